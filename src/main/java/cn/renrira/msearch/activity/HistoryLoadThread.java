package cn.renrira.msearch.activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.renrira.msearch.bean.HistorySearchBean;

/**
 * Reloads history off the UI thread: an optional delete runs first, then three new group lists are
 * filled and handed to historyLoader with message 0, so the lists the adapter reads are never
 * changed off the UI thread.
 */
final class HistoryLoadThread extends Thread {
	final HistoryActivity activity;

    boolean deleteRequested = false;

    HistorySearchBean pendingBean;

    final List<HistorySearchBean> firstGroupItems = new ArrayList<HistorySearchBean>();
    final List<HistorySearchBean> secondGroupItems = new ArrayList<HistorySearchBean>();
    final List<HistorySearchBean> thirdGroupItems = new ArrayList<HistorySearchBean>();

    HistoryLoadThread(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    @Override
    public final void run() {
        if (deleteRequested) {
            // When deletion is requested, a null bean clears all history instead of one entry.
            if (pendingBean == null) {
                activity.dbHelper.cleanAllHistory();
            } else {
                activity.dbHelper.remove(pendingBean);
                activity.selectedBean = null;
            }
        }

        // 查询历史
        activity.dbHelper.QueryVisitHistory(new HistoryQueryListener(this));
        activity.historyLoader.obtainMessage(0,
                Arrays.asList(firstGroupItems, secondGroupItems, thirdGroupItems)).sendToTarget();
    }

    /**
     * A Thread can be started only once, so each instance serves a single reload.
     */
    final void reload(boolean remove, HistorySearchBean bean) {
        deleteRequested = remove;
        pendingBean = bean;
        start();
    }
}
