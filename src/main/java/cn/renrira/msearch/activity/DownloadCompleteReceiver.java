/*
 * Broadcast receiver that asks its DownloadActivity to recount the download items on every
 * broadcast it receives, without reading the intent or its extras.
 */
package cn.renrira.msearch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadActivity activity;
    DownloadCompleteReceiver(DownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshDownloadItemsNum();
    }
}
