/*
 * Keeps the title text in step with the gallery. Each selection change reads the selected
 * WallpaperItem and shows its title; a null item leaves the old title, and clearing the selection
 * changes nothing.
 */
package cn.renrira.msearch.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.renrira.msearch.bean.WallpaperBean;

final class WallpaperItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final WallpaperDetailsActivity activity;

    WallpaperItemSelectedListener(WallpaperDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        WallpaperBean.WallpaperItem item = (WallpaperBean.WallpaperItem) activity.mGallery.getSelectedItem();
        if (item != null) {
            activity.titleTextView.setText(item.getTitle());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
