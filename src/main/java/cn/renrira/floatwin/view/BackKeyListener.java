/*
 * Hides the quick search window when the back key goes down and consumes that event; other keys
 * and the key-up event pass through.
 */
package cn.renrira.floatwin.view;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener
  implements View.OnKeyListener
{
  final QuickSearchWindow window;

  BackKeyListener(QuickSearchWindow window)
  {
    this.window = window;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent keyEvent)
  {
    boolean handled = false;
    if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
    {
      window.hide();
      handled = true;
    }
    return handled;
  }
}
