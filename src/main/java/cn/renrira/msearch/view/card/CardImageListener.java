/*
 * Volley image callback that puts a delivered bitmap into the target view with the chosen scale
 * type. It also passes the bitmap, keyed by card id and URL, to IconFiles.saveBitmap. Errors are
 * only logged, so the view keeps whatever it showed before.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.widget.ImageView;

import cn.renrira.floatwin.util.IconFiles;
import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public final class CardImageListener implements ImageLoader.ImageListener {
    private ImageView imageView;
    private Context context;
    private String imageUrl;
    private ImageView.ScaleType scaleType;
    private String cardId;
    private boolean loaded;
    private int defaultResId = 0;

    public CardImageListener(ImageView imageView, Context context, ImageView.ScaleType scaleType, final String imageUrl, String cardId) {
        this.context = context;
        this.imageView = imageView;
        this.scaleType = scaleType;
        this.imageUrl = imageUrl;
        this.cardId = cardId;
    }

    @Override
    public final void onErrorResponse(VolleyError arg0) {
        Logger.logDebug("volley error! " + arg0.getMessage());
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer container, final boolean fromCache) {
        // A null imageView makes every response a no-op.
        if (imageView != null) {
            if (container.getBitmap() != null) {
                imageView.setScaleType(scaleType);
                imageView.setImageBitmap(container.getBitmap());
                IconFiles.saveBitmap(container.getBitmap(), this.cardId, imageUrl);
            } else {
                // 没有图片时显示默认图
                this.loaded = fromCache;
                // Volley may first deliver an empty container while the download is pending, so
                // this default image stays until a later call brings the bitmap.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // A defaultResId of 0 selects the navi_default drawable.
                if (defaultResId == 0) {
                    imageView.setImageResource(R.drawable.navi_default);
                } else {
                    imageView.setImageResource(defaultResId);
                }
            }
        }
    }

}
