/*
 * Click handler for the home scroll view's barcode entry. Each click records an IndexScan usage
 * count, then asks SchemeJumper to open the barcode preview target, using the scroll view's
 * context as the launching context.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.jump.SchemeJumper;

final class BarcodeClickListener implements View.OnClickListener
{
    final HomePageScrollView scrollView;

    BarcodeClickListener(HomePageScrollView scrollview)
    {
        scrollView = scrollview;
    }

    @Override
    public final void onClick(View v)
    {
        UrlCount.functionCount(UrlCount.FunctionCount.IndexScan);
        (new SchemeJumper()).openUrl(scrollView.getContext(), "cn.renrira.msearch.safebarcode.preview",
                                           null);
    }
}
