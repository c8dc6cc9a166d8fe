/*
 * Load callback for quick search: a result submits its normal text as a search while send is
 * ignored, and readiness hides the keyboard and closes the activity.
 */
package cn.renrira.msearch.activity;

import cn.renrira.floatwin.image.LoadCallback;
import cn.renrira.msearch.util.UiUtils;

final class QuickSearchCallback implements LoadCallback {

	QuickSearchCallback(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final void onResult(String normal, String send) {
		activity.submitSearch(normal);
	}

	public final void onReady() {
		UiUtils.hideKeyboard(activity);
		activity.finish();
	}

	final QuickSearchActivity activity;
}
