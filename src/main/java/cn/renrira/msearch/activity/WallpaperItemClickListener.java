/*
 * On a gallery click, loads the full wallpaper image through the shared Volley ImageLoader. The
 * result goes to WallpaperPreviewImageListener, which shows it scaled in the preview.
 */
package cn.renrira.msearch.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.bean.WallpaperBean;

import com.android.volley.toolbox.ImageLoader;

final class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
    final WallpaperDetailsActivity activity;

    WallpaperItemClickListener(WallpaperDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long longPosition) {
        // The item comes from the gallery's selected view tag, not from the clicked position; a
        // view without a tag ends the click.
        ViewHolder holder = (ViewHolder) activity.mGallery.getSelectedView().getTag();
        if (holder == null) {
            return;
        }
        WallpaperBean.WallpaperItem item = holder.item;
        activity.recycleTempBitmap();
        //根据图片url下载图片并取回
        ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
        // Without an ImageLoader nothing is loaded and no message is shown, although the temporary
        // bitmap has already been recycled.
        if (imageLoader != null) {
            imageLoader.get(item.getUrl(), new WallpaperPreviewImageListener(this));
        }
    }
}
