/*
 * Hides the soft keyboard whenever the web view is touched, and returns false so the web view
 * still handles the event itself.
 */
package cn.renrira.floatwin.view;

import android.view.MotionEvent;
import android.view.View;

import cn.renrira.msearchpublic.util.Logger;

final class WebViewTouchListener
  implements View.OnTouchListener
{
  final QuickSearchWindow window;

  WebViewTouchListener(QuickSearchWindow window)
  {
    this.window = window;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    Logger.logInfo("onTouch webview.........................");
    window.hideKeyboard(window.context);
    return false;
  }
}
