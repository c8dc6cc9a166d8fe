/*
 * Click handler that takes clicks and does nothing with them; the stored window is not read.
 */
package cn.renrira.floatwin.view;

import android.view.View;

final class EmptyClickListener
  implements View.OnClickListener
{
  final QuickSearchWindow window;

  EmptyClickListener(QuickSearchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
