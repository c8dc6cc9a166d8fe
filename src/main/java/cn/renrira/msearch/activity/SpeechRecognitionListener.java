/*
 * Drives the voice search screen from SpeechRecognizer callbacks. The ready and
 * beginning-of-speech callbacks show the listening text. End of speech switches to a loading
 * dialog and stops the three animations. Errors are mapped to a message after initMode. Results
 * take the top candidate, open BrowserActivity with it and finish the activity half a second
 * later. sIsListenering is cleared both at end of speech and on results, and SpeechTouchListener
 * starts a new session only while it is false.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;

import cn.renrira.msearch.R;
import cn.renrira.msearch.util.IntentBuilder;
import cn.renrira.msearchpublic.util.Logger;

import java.util.ArrayList;

final class SpeechRecognitionListener implements RecognitionListener {
  final SpeechActivity activity;
  SpeechRecognitionListener(SpeechActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onBeginningOfSpeech() {
	// 开始识别
	activity.mStatusTextView.setText(R.string.dialog_speech_on_listening);
  }

  @Override
  public final void onBufferReceived(byte[] arg0) {
  }

  @Override
  public final void onEndOfSpeech() {
	// 结束说话
	activity.showDialogLoading(R.string.dialog_speech_on_recoginzed);
	
	// Clearing the flag lets the next touch-down start recognition again; each image is
	// null-checked before its animation is cleared.
	activity.sIsListenering = false;
	if (activity.sRecognizeImgage != null) {  
		activity.sRecognizeImgage.clearAnimation();
	}  
	if (activity.sRecognizeImgage2 != null) {  
		activity.sRecognizeImgage2.clearAnimation();
	}  
	if (activity.sRecognizeImgage3 != null) {  
		activity.sRecognizeImgage3.clearAnimation();
	}
	activity.mStatusTextView.setText(R.string.dialog_speech_on_recoginzed);
  }

  @Override
  public final void onError(int error) {
	// 识别错误
	Logger.logInfo("Error return from service, No. = " + error);
	// Any code not listed below keeps the unknown message; network and network-timeout errors
	// share one message.
	int errId = R.string.dialog_speech_error_unkown;
    switch (error) {
    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
    case SpeechRecognizer.ERROR_NETWORK:
      errId = R.string.dialog_speech_error_over_time; break;
    case SpeechRecognizer.ERROR_AUDIO:
 	  errId = R.string.dialog_speech_error_recognized; break;
    case SpeechRecognizer.ERROR_SERVER: 
      errId = R.string.dialog_speech_error_server; break;
    case SpeechRecognizer.ERROR_CLIENT:
      errId = R.string.dialog_speech_error_client; break;
    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
      errId = R.string.dialog_speech_error_timeout; break;
    case SpeechRecognizer.ERROR_NO_MATCH:
      errId = R.string.dialog_speech_error_no_reconized; break;
      default:
        break;
    }
    activity.initMode();
    activity.mStatusTextView.setText(errId);
  }

  @Override
  public final void onEvent(int arg0, Bundle arg1) {
  }

  @Override
  public final void onPartialResults(Bundle partialResults) {
  }

  @Override
  public final void onReadyForSpeech(Bundle arg0) {
	// 准备识别
	activity.mStatusTextView.setText(R.string.dialog_speech_on_listening);
  }

  @Override
  public final void onResults(Bundle results) {
	// 识别结束
	if (results != null) {
      ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
      String req_id = results.getString("results_requestid");
      // Only the first candidate, the highest ranked, is used; an empty list or an empty first
      // string goes to the no-match branch.
      if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0))) {
        String query = list.get(0);
        activity.unShowDialogLoading();
        activity.mStatusTextView.setText(query);
        if (!TextUtils.isEmpty(query)) {
          // A missing src falls back to the voice source tag.
          if (TextUtils.isEmpty(activity.mSrc)) {
        	activity.mSrc = "msearch_app_index_voice";
          }
          // Appends the request id and voice flag, for example
          // msearch_app_index_voice&req_id=42&voice=1; a missing results_requestid gives
          // req_id=null.
          activity.mSrc += "&req_id=" + req_id + "&voice=1";
          
		  // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
		  // context rather than an activity.
		  new IntentBuilder(activity.getApplicationContext())
		 		  .setTargetClass(BrowserActivity.class)
                  .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                  .putExtra("query", query)
                  .putExtra("fromvoice", "1")
                  .putExtra("src", activity.mSrc)
                  .start();
          // finish the activity after 500ms
          Handler handler = new Handler();
          // Handler() binds to the looper of the thread running this callback.
          handler.postDelayed(new FinishActivityRunnable(this), 500);
        }
      } else {
    	activity.unShowDialogLoading();
    	activity.mStatusTextView.setText(R.string.dialog_speech_error_no_reconized);
    	Logger.logInfo("no recognition result");
      }

	  // Runs after both the found and no-match branches, but not when results is null.
	  activity.sIsListenering = false;
	  if (activity.sRecognizeImgage != null) {  
		  activity.sRecognizeImgage.clearAnimation();
	  }  
	  if (activity.sRecognizeImgage2 != null) {  
		  activity.sRecognizeImgage2.clearAnimation();
	  }  
	  if (activity.sRecognizeImgage3 != null) {  
		  activity.sRecognizeImgage3.clearAnimation();
	  }
	}
  }

  @Override
  public final void onRmsChanged(float rmsdB) {
  }
}
