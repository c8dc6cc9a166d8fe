/*
 * Image-load listener for the list's shared render surface. The cover view is shown when loading
 * starts and again on completion, when the loaded bitmap and its path are handed to the surface.
 */
package cn.renrira.mshaking.sdk;

import android.graphics.Bitmap;
import android.view.View;

import cn.renrira.mshaking.sdk.tools.imageloader.ImageLoadListener;

final class ListImageLoadCallback implements cn.renrira.mshaking.sdk.tools.imageloader.ImageLoadListener

{
    final ShakingLocalListActivity listActivity;
    final String imagePath;

    ListImageLoadCallback(ShakingLocalListActivity activity, String path) {
        this.listActivity = activity;
        this.imagePath = path;
    }

    @Override
    public final void onLoadComplete(Bitmap bitmap) {
        // The cover stays visible after loading; ListTickCallback and ListMessageHandler hide it
        // later, once the list is idle.
        if (this.listActivity.surfaceView.coverView != null) {
            this.listActivity.surfaceView.coverView.setVisibility(View.VISIBLE);
        }
        this.listActivity.surfaceView.setParam(this.imagePath);
        this.listActivity.surfaceView.setBitmap(bitmap);
    }

    @Override
    public final void onLoadStart() {
        if (this.listActivity.surfaceView.coverView != null) {
            this.listActivity.surfaceView.coverView.setVisibility(View.VISIBLE);
        }
    }
}
