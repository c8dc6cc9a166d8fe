/*
 * Opens the multi-mode settings screen in mode 2, with the float-window title given as a resource
 * id, then calls the listener's onReady.
 */
package cn.renrira.floatwin.suggest;

import android.content.Intent;
import android.view.View;

import cn.renrira.floatwin.StringRes;

final class SettingsClickListener
  implements View.OnClickListener
{
  final SuggestAdapter adapter;

  SettingsClickListener(SuggestAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public final void onClick(View view)
  {
	Intent intent = new Intent("cn.renrira.msearch.settingMultiMode");
    intent.putExtra("mode", 2);
    intent.putExtra("title", StringRes.set_float_win);
    // NEW_TASK lets startActivity run from a non-Activity context, and CLEAR_TOP closes activities
    // above an existing instance of the screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    adapter.context.startActivity(intent);
    adapter.listener.onReady();
  }
}
