/*
 * Click handler for the scan entry. It records a WinScan function count, opens the scan preview
 * through SchemeJumper using the window's context, and then hides the window.
 */
package cn.renrira.floatwin.view;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.funccount.UrlCount.FunctionCount;
import cn.renrira.msearch.jump.SchemeJumper;

final class SafeScanClickListener
  implements View.OnClickListener
{
  final QuickSearchWindow window;

  SafeScanClickListener(QuickSearchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void onClick(View view)
  {
    UrlCount.functionCount(UrlCount.FunctionCount.WinScan);
    new SchemeJumper().openUrl(this.window.getContext(), "cn.renrira.msearch.safebarcode.preview", null);
    this.window.hide();
  }
}
