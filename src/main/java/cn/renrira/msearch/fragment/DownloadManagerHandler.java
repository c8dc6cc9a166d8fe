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
        // Same refresh as DownloadHandler, but for completed downloads, and it tolerates any of
        // the fragment's views or its manager being null.
        switch (msg.what) {
        case 0:
            if (fragment.adapter == null) {
                fragment.adapter = new DownloadManagerAdapter(fragment);
            }
            if (fragment.listView != null) {
                // The adapter is set on the list on every refresh, not only when it is created.
                fragment.listView.setAdapter(fragment.adapter);
            }
            // With no download manager the else branch runs and the clean button is shown.
            if (fragment.downloadManager != null && fragment.downloadManager.getCompletedCount() == 0) {
                if (fragment.cleanButton != null) {
                    fragment.cleanButton.setVisibility(View.GONE);
                }
                if (fragment.emptyView != null) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (fragment.cleanButton != null) {
                    fragment.cleanButton.setVisibility(View.VISIBLE);
                }
                if (fragment.emptyView != null) {
                    fragment.emptyView.setVisibility(View.GONE);
                }
            }
            if (fragment.listView != null) {
                fragment.adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }

}
