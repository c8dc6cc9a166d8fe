/*
 * Handles messages for the history screen. Message 0 rebuilds the expandable list from the
 * activity's three group lists, expands the first group, and shows the clean button only when
 * there is any history.
 */
package cn.renrira.msearch.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;

import cn.renrira.msearch.handler.SafeHandler;

final class HistoryMessageHandler extends SafeHandler {
    final HistoryActivity activity;
    HistoryMessageHandler(HistoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A new adapter is set on each message 0 so that the list reflects the group lists
                // as they are now. Only group 0 is expanded by default.
                activity.historyListView.setAdapter(new HistoryExpandableAdapter(activity));
                activity.historyListView.expandGroup(0);
                // The clean button is hidden only when all three groups are empty; one entry in
                // any group makes it visible.
                if(activity.firstGroupItems.size() == 0 && activity.secondGroupItems.size() == 0 && activity.thirdGroupItems.size() == 0){
                    activity.cleanButton.setVisibility(View.GONE);
                }else{
                    activity.cleanButton.setVisibility(View.VISIBLE);
                }
                break;
        }
        // The message is still passed to SafeHandler after the history-specific handling,
        // including for message codes other than 0.
        super.dispatchMessage(msg);
    }
}
