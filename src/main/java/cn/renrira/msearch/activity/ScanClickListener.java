/*
 * Counts the scan function use, opens the barcode scan preview through SchemeJumper, then hides
 * the keyboard, leaving the quick search activity open.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.jump.SchemeJumper;
import cn.renrira.msearch.util.UiUtils;

final class ScanClickListener implements View.OnClickListener {

	ScanClickListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final void onClick(View view) {
		// Counted before the jump, so the count is recorded even if opening the preview fails.
		UrlCount.functionCount(UrlCount.FunctionCount.NotifyScan);
		SchemeJumper schemeJumper = new SchemeJumper();
		schemeJumper.openUrl(activity, "cn.renrira.msearch.safebarcode.preview", null);
		UiUtils.hideKeyboard(activity);
	}

	final QuickSearchActivity activity;
}
