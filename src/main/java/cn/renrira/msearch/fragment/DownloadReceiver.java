/*
 * Broadcast receiver that ignores the intent's content and asks for a download page refresh by
 * sending message 0 to the fragment's handler.
 */
package cn.renrira.msearch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {

    final DownloadFragment fragment;

    DownloadReceiver(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.mHandler.sendEmptyMessage(0);
    }

}
