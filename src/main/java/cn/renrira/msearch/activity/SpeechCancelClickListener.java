/*
 * Handles the voice-input cancel button. It cancels the recognizer if there is one, calls
 * initMode, then closes the activity.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class SpeechCancelClickListener implements View.OnClickListener {
  final SpeechActivity activity;
  SpeechCancelClickListener(SpeechActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.sSpeechRecognizer != null) {
      activity.sSpeechRecognizer.cancel();
    }
    activity.initMode();
    activity.finish();
  }
}
