/*
 * Click handler that hides the quick search window it was built with, whatever view is clicked.
 */
package cn.renrira.floatwin.view;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  final QuickSearchWindow window;

  CloseClickListener(QuickSearchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void onClick(View view)
  {
    window.hide();
  }
}
