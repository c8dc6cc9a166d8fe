package cn.renrira.msearch.activity;

import cn.renrira.msearch.bean.HistorySearchBean;

/**
 * Reloads history off the UI thread: an optional delete runs first, then the three group lists are
 * refilled and historyLoader receives message 0.
 */
final class HistoryLoadThread extends Thread {
	final HistoryActivity activity;

    boolean deleteRequested = false;

    HistorySearchBean pendingBean;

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

        activity.firstGroupItems.clear();
        activity.secondGroupItems.clear();
        activity.thirdGroupItems.clear();

        // 查询历史
        activity.dbHelper.QueryVisitHistory(new HistoryQueryListener(this));
        activity.historyLoader.sendEmptyMessage(0);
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
