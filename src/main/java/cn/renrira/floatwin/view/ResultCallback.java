/*
 * Search listener and load callback of the search box, sending every result to submitQuery and
 * closing the window on onReady.
 */
package cn.renrira.floatwin.view;

import android.text.TextUtils;

import cn.renrira.floatwin.image.LoadCallback;

final class ResultCallback implements LoadCallback, QuickSearchView.OnSearchListener {
    final QuickSearchWindow owner;

    ResultCallback(QuickSearchWindow quicksearchwindow) {
        owner = quicksearchwindow;
    }

    public final void onReady() {
        owner.hide();
    }

    public final void onResult(String s, String s1) {
        // A null or empty tag, as onSearch passes, keeps the current inputSourceTag.
        if (!TextUtils.isEmpty(s1))
            owner.inputSourceTag = s1;
        owner.submitQuery(s);
    }

    /**
     * The search button of the box: searches with the current source tag.
     */
    public final void onSearch(String query) {
        onResult(query, null);
    }
}
