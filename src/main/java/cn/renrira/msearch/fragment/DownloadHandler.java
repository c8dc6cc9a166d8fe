/*
 * Handler that refreshes the in-progress download page on message 0. It creates and attaches the
 * adapter the first time, shows the clear button or the empty view depending on whether any
 * downloads remain, and tells the adapter to redraw. Other message codes do nothing here. Every
 * message is passed on to SafeHandler afterwards.
 */
package cn.renrira.msearch.fragment;

import android.content.Context;
import android.os.Message;
import android.view.View;

import cn.renrira.msearch.handler.SafeHandler;

final class DownloadHandler extends SafeHandler {

    final DownloadFragment fragment;

    DownloadHandler(DownloadFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if (fragment.mAdapter == null) {
                fragment.mAdapter = new DownloadAdapter(fragment);
                fragment.mDownloadListView.setAdapter(fragment.mAdapter);
            }
            if (fragment.mDownloadManager.getDownloadingCount() == 0) {
                fragment.mCleanButton.setVisibility(View.GONE);
                fragment.mEmptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.mCleanButton.setVisibility(View.VISIBLE);
                fragment.mEmptyView.setVisibility(View.GONE);
            }
            fragment.mAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }

}
