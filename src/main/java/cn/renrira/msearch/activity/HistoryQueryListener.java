/*
 * Takes each history entry delivered by the query and sorts it into one of the load thread's three
 * lists by date: today, yesterday, or everything else.
 */
package cn.renrira.msearch.activity;

import cn.renrira.msearch.bean.HistorySearchBean;
import cn.renrira.msearch.db.SearchHistoryDBHelper.HistoryDate;
import cn.renrira.msearch.db.SearchHistoryDBHelper.QueryListener;

final class HistoryQueryListener implements QueryListener {
	final HistoryLoadThread loader;

    HistoryQueryListener(HistoryLoadThread historyLoadThread) {
        loader = historyLoadThread;
    }

    /**
     * Any date other than Today or Yesterday, null included, lands in the third group.
     */
    public final void OnQuery(HistoryDate date, HistorySearchBean bean) {
        if (date == HistoryDate.Today) {
            loader.firstGroupItems.add(bean);
        } else if (date == HistoryDate.Yesterday) {
            loader.secondGroupItems.add(bean);
        } else {
            loader.thirdGroupItems.add(bean);
        }
    }
}
