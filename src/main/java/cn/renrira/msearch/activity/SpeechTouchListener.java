/*
 * Implements push-to-talk. Pressing down starts recognition unless a session is already listening;
 * lifting the finger stops listening and calls initMode.
 */
package cn.renrira.msearch.activity;

import android.view.MotionEvent;
import android.view.View;

final class SpeechTouchListener implements View.OnTouchListener {
  final SpeechActivity activity;
  SpeechTouchListener(SpeechActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      if (!activity.sIsListenering) {
    	activity.start2Speech();
    	System.currentTimeMillis();
      }
      break;
    case MotionEvent.ACTION_UP:
    	activity.stopListening();
    	activity.initMode();
    	break;
    }
    // Returning true for every event keeps the view receiving the gesture after ACTION_DOWN, and
    // ACTION_UP depends on that.
    return true;
  }
}
