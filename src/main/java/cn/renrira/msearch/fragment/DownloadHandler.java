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
        // Only message 0 is handled. It builds and binds the adapter on first use, then shows the
        // clean button or the empty view by downloading count.
        switch (msg.what) {
        case 0:
            if (fragment.adapter == null) {
                fragment.adapter = new DownloadAdapter(fragment);
                // listView must already exist when the first message arrives.
                fragment.listView.setAdapter(fragment.adapter);
            }
            if (fragment.downloadManager.getDownloadingCount() == 0) {
                fragment.cleanButton.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.cleanButton.setVisibility(View.VISIBLE);
                fragment.emptyView.setVisibility(View.GONE);
            }
            fragment.adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
        // super runs for every message, handled or not.
        super.handleMessage(msg);
    }

}
