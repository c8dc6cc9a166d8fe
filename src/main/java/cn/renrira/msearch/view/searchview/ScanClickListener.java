/*
 * On click, counts a result-scan use and asks SchemeJumper to open the barcode preview scheme with
 * the search view's context and no extra data.
 */
package cn.renrira.msearch.view.searchview;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.jump.SchemeJumper;

final class ScanClickListener implements View.OnClickListener {
    final QihooSearchView searchView;

    ScanClickListener(QihooSearchView paramQihooSearchView) {
        searchView = paramQihooSearchView;
    }

    public final void onClick(View v) {
        UrlCount.functionCount(UrlCount.FunctionCount.ResultScan);
        new SchemeJumper().openUrl(searchView.getContext(), "cn.renrira.msearch.safebarcode.preview", null);
    }
}
