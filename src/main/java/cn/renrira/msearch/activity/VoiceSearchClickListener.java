/*
 * Starts SpeechActivity with src set to msearch_app_notify_voice when clicked; the quick search
 * activity is not finished.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.util.IntentBuilder;

final class VoiceSearchClickListener implements View.OnClickListener {

	VoiceSearchClickListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final void onClick(View view) {
		new IntentBuilder(activity)
        .setTargetClass(SpeechActivity.class)
        .putExtra("src", "msearch_app_notify_voice")
        .start();
	}

	final QuickSearchActivity activity;
}
