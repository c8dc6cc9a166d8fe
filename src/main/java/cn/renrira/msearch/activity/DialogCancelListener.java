/*
 * Handles cancelling a dialog on the wallpaper details screen. It resets both the
 * isSettingWallpaper and isSharingWallpaper flags on the activity, then dismisses the dialog.
 */
package cn.renrira.msearch.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final WallpaperDetailsActivity activity;

    DialogCancelListener(WallpaperDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    /**
     * 点返回按钮是退出设置壁纸模式
     */
    public final void onCancel(DialogInterface dialog) {
        activity.isSettingWallpaper = false;
        activity.isSharingWallpaper = false;
        dialog.dismiss();
    }
}
