/*
 * Broadcast receiver tied to a SlidingDrawer: on each broadcast it records whether any download is
 * still running and refreshes the drawer's menu adapter.
 */
package cn.renrira.msearch.view.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.renrira.msearch.download.DownloadManager;

final class DownloadReceiver extends BroadcastReceiver {
    final SlidingDrawer drawer;

    DownloadReceiver(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    	drawer.hasDownloads = DownloadManager.getInstance().getDownloadingCount() > 0;
    	drawer.refreshAdapter();
    }
}
