/*
 * Hides the soft keyboard through the window when the input view loses focus; gaining focus does
 * nothing.
 */
package cn.renrira.floatwin.view;

import android.view.View;

final class InputFocusListener
  implements View.OnFocusChangeListener
{
  final QuickSearchWindow window;

  InputFocusListener(QuickSearchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (!hasFocus)
      window.hideKeyboard(window.context);
  }
}
