/*
 * Drives the voice search screen through Robolectric's recognizer: a touch-down on the mic starts
 * recognition, then the test feeds results or errors through the recognizer's shadow and checks
 * what the activity starts and shows. pressMic runs first in each test, because it creates the
 * activity and the recognizer that ShadowSpeechRecognizer.getLatestSpeechRecognizer then returns.
 * Most steps that post work to the main looper are followed by an idle, so the posted callbacks
 * run before the assertions.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import cn.renrira.msearch.R;

/**
 * J29 voice search: pressing the mic starts QihooSpeechRecognizer; its first result opens the
 * browser with the query. (Robolectric's SpeechRecognizer stands in for the binding to
 * QihooRecognitionService; the service's server upload is in AudioDataUploaderTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechActivityTest {

    /**
     * Creates, starts and resumes the activity, then sends only an ACTION_DOWN at (0, 0) to the
     * mic view. Recognition is expected to start on the press itself, with no matching ACTION_UP
     * or click.
     */
    private SpeechActivity pressMic(Intent intent) {
        SpeechActivity a = Robolectric.buildActivity(SpeechActivity.class, intent).setup().get();
        long t = SystemClock.uptimeMillis();
        a.findViewById(R.id.imageview_mic).dispatchTouchEvent(
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Packs the words as the recognizer's result list under RESULTS_RECOGNITION, in the given
     * order. For example, results("a", "b") gives [a, b], and index 0 is the entry the activity
     * uses.
     */
    private static Bundle results(String... words) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
        return b;
    }

    @Test
    public void firstResultOpensTheBrowserWithTheQuery() {
        SpeechActivity a = pressMic(new Intent().putExtra("src", "msearch_app_notify_voice"));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The recognizer intent must carry the qihooSpeechConfig extra, which shows the activity
        // configured the recognition it started.
        assertNotNull(shadowOf(recognizer).getLastRecognizerIntent().getSerializableExtra("qihooSpeechConfig"));

        // Two candidates are offered. Only the first, "weather beijing", must become the query;
        // "whether" is ignored.
        shadowOf(recognizer).triggerOnResults(results("weather beijing", "whether"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("weather beijing", started.getStringExtra("query"));
        assertEquals("1", started.getStringExtra("fromvoice"));
        assertEquals("msearch_app_notify_voice", started.getStringExtra("src"));
        assertEquals("weather beijing", ((TextView) a.findViewById(R.id.speech_status_textview)).getText().toString());

        // Finishing is delayed. Advancing the clock 600 ms lets the delayed finish run, and it
        // must also destroy the recognizer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(recognizer).isDestroyed());
    }

    @Test
    public void withoutSrcTheDesktopVoiceSourceIsSent() {
        pressMic(new Intent());
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results("news"));
        shadowOf(Looper.getMainLooper()).idle();
        // With no src extra, the default source string is sent, spelled exactly as
        // msearch_app_destop_voice.
        assertEquals("msearch_app_destop_voice",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("src"));
    }

    @Test
    public void errorsAndEmptyResultsShowAMessageAndOpenNothing() {
        SpeechActivity a = pressMic(new Intent());
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        TextView status = (TextView) a.findViewById(R.id.speech_status_textview);

        // A network error maps to the over-time message. The text is checked before any idle, so
        // it is set within the error callback itself.
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals(a.getString(R.string.dialog_speech_error_over_time), status.getText().toString());

        // A result list holding only an empty string counts as nothing recognized. The
        // no_reconized message appears and getNextStartedActivity returns null, so no browser
        // opens.
        shadowOf(recognizer).triggerOnResults(results(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.dialog_speech_error_no_reconized), status.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
