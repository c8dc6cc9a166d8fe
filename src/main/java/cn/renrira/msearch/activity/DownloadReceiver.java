/*
 * Broadcast receiver for the app-info screen that redraws the app's card when a download broadcast
 * is about the app on screen.
 */
package cn.renrira.msearch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearchpublic.util.Logger;

final class DownloadReceiver extends BroadcastReceiver {
    final AppInfoActivity activity;

    DownloadReceiver(AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logInfo(action);
        // Only the fixed download action is handled; any other action is just logged.
        if (action.equals("brocast_download")) {
            DownloadBean b = intent
                    .getParcelableExtra("id_bean");
            // Matching by download URL ignores broadcasts for other apps; the holder redraws the
            // card into the root view group.
            if (b != null && b.url.equals(activity.mApp.down_url)) {
                activity.mHolder.getView(0, activity.mRootViewGroup, activity.mRootViewGroup,
                        activity.mApp);
            }
        }

    }
}
