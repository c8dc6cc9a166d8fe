/*
 * Handler that refreshes the completed-downloads page on message 0. It creates the adapter once
 * and attaches it to the list on every refresh. It shows the empty view and hides the clear button
 * when the manager reports no completed items, then redraws. Each fragment field is null-checked,
 * so a message that arrives while the views are absent does not throw.
 */
package cn.renrira.msearch.fragment;

import android.content.Context;
import android.os.Message;
import android.view.View;

import cn.renrira.msearch.handler.SafeHandler;

final class DownloadManagerHandler extends SafeHandler {

    final DownloadManagerFragment fragment;

    DownloadManagerHandler(DownloadManagerFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if (fragment.mAdapter == null) {
                fragment.mAdapter = new DownloadManagerAdapter(fragment);
            }
            if (fragment.mDownloadListView != null) {
                fragment.mDownloadListView.setAdapter(fragment.mAdapter);
            }
            // A null manager takes the else branch, so the page is shown as non-empty.
            if (fragment.mManager != null && fragment.mManager.getCompletedCount() == 0) {
                if (fragment.mCleanButton != null) {
                    fragment.mCleanButton.setVisibility(View.GONE);
                }
                if (fragment.mEmptyView != null) {
                    fragment.mEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (fragment.mCleanButton != null) {
                    fragment.mCleanButton.setVisibility(View.VISIBLE);
                }
                if (fragment.mEmptyView != null) {
                    fragment.mEmptyView.setVisibility(View.GONE);
                }
            }
            if (fragment.mDownloadListView != null) {
                fragment.mAdapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }

}
