/*
 * Launches the speech activity through an implicit intent carrying the window's voice source tag,
 * then hides the window.
 */
package cn.renrira.floatwin.view;

import android.content.Intent;
import android.view.View;

final class VoiceSearchClickListener
  implements View.OnClickListener
{
  final QuickSearchWindow window;

  VoiceSearchClickListener(QuickSearchWindow quickSearchWindow)
  {
    this.window = quickSearchWindow;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent("cn.renrira.msearch.speech");
    // NEW_TASK lets the start succeed from a non-Activity context; CLEAR_TOP reuses an existing
    // speech activity in that task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("src", window.voiceSourceTag);
    window.context.startActivity(intent);
    window.hide();
  }
}
