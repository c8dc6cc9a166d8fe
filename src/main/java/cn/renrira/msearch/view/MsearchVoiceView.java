/*
 * Shows an animated microphone panel that runs a speech recognizer and passes recognized text to
 * an OnSpeechListener. show() plays a scale-in animation whose start callback makes the view
 * visible and calls start2Speech, which creates the recognizer on first use, restarts listening
 * and sets three staggered breathing rings going. The callbacks in mListener update a status
 * label, swap the rings for rotating progress images once speech ends, and on results or error
 * reset the visuals through initMode and call onSpeechEnd. mIsListenering is the shared listening
 * flag: start2Speech sets it, and stopListening, onEndOfSpeech and onResults clear it.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.LogUtils;

import com.qihoo.speechrecognition.QihooSpeechRecognizer;

import java.util.ArrayList;

public class MsearchVoiceView extends RelativeLayout {


    private ImageView mMicButton;
    private TextView mToasTextView;

    private ImageView mMicBgImageView1;
    private ImageView mMicBgImageView2;
    private ImageView mMicBgImageView3;

    private ImageView mProgressImgage1;
    private ImageView mProgressImgage2;
    private ImageView mProgressImgage3;

    private QihooSpeechRecognizer mSpeechRecognizer;

    /**
     * Passed with APP_SECRECT to createSpeechRecognizer when start2Speech first builds the
     * recognizer.
     */
    private final String APP_ID = "YOUR_APP_ID";
    private final String APP_SECRECT = "YOUR_APP_SECRET";

    /**
     * True from a successful start2Speech until stopListening, onEndOfSpeech or a non-null
     * onResults; exposed through isListerning.
     */
    private boolean mIsListenering = false;

    private Animation mScaleInAnimation;
    private Animation sBreathAnimation;
    private Animation sBreathAnimation2;
    private Animation sBreathAnimation3;
    private Animation mRotateAnimation;
    private Animation mRotateAnimation2;
    /**
     * Start offset in milliseconds read from resources: the second ring waits one delay and the
     * third waits two, so the rings pulse in sequence. For example, a delay of 300 gives offsets
     * 0, 300 and 600.
     */
    private int mDelayDuration;

    private OnSpeechListener mSpeechListener;

    /**
     * onRecognize receives the first entry of a non-empty result list, and only when that entry is
     * non-empty; onSpeechEnd follows every non-null results bundle and every error.
     */
    public static interface OnSpeechListener {
        public void onRecognize(String text);

        public void onSpeechEnd();
    }

    public MsearchVoiceView(Context context) {
        super(context);
        init();
    }

    public MsearchVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsearchVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        mDelayDuration = getResources().getInteger(R.integer.breath_delay_duration);

        sBreathAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.msearch_voice_breath);
        sBreathAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.msearch_voice_breath);
        sBreathAnimation2.setStartOffset(mDelayDuration);

        sBreathAnimation3 = AnimationUtils.loadAnimation(getContext(), R.anim.msearch_voice_breath);
        sBreathAnimation3.setStartOffset(mDelayDuration * 2);

        mScaleInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.msearch_voice_scale_in);

        // Recognition starts when the scale-in animation starts rather than when it ends, so
        // listening overlaps the entrance animation.
        mScaleInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(View.VISIBLE);
                start2Speech();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        mRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.msearch_voice_rotate1);
        mRotateAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.msearch_voice_rotate2);

        // Inflating with this as root adds the layout's children to this view, so the findViewById
        // lookups below must run after it.
        inflate(getContext(), R.layout.msearch_voice_view, this);

        mMicButton = (ImageView) findViewById(R.id.msearch_voice_mic);

        mToasTextView = (TextView) findViewById(R.id.msearch_voice_text);

        mMicBgImageView1 = (ImageView) findViewById(R.id.msearch_voice_bg1);
        mMicBgImageView2 = (ImageView) findViewById(R.id.msearch_voice_bg2);
        mMicBgImageView3 = (ImageView) findViewById(R.id.msearch_voice_bg3);

        mProgressImgage1 = (ImageView) findViewById(R.id.msearch_voice_progress1);
        mProgressImgage2 = (ImageView) findViewById(R.id.msearch_voice_progress2);
        mProgressImgage3 = (ImageView) findViewById(R.id.msearch_voice_progress3);

        // Tapping the mic only stops the current capture; it never starts a new session.
        mMicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopListening();
            }
        });

    }

    /**
     * Posted to the view's queue so recognizer callbacks can update the label safely.
     * mToasTextView is read when the runnable runs, so a setToastTextTop call made in between
     * sends the text to the newly chosen label.
     */
    private void showToast(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                mToasTextView.setText(text);
                mToasTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showToast(int text) {
        showToast(getResources().getString(text));
    }

    /**
     * The flag is cleared even when no recognizer exists. If the recognizer's stopListening
     * throws, the exception is logged and the flag stays set.
     */
    public void stopListening() {
        try {
            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.stopListening();
            }
            mIsListenering = false;
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Drops the recognizer so the next start2Speech builds and registers a new one; mIsListenering
     * is not changed here.
     */
    public void cancel() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer = null;
        }
    }

    public void destroy(){
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
    }

    public boolean isListerning() {
        return mIsListenering;
    }

    /**
     * Builds the recognizer once, registers mListener and turns on its end-point option. Every
     * call cancels any running session before startListening, so a repeated show() restarts
     * capture instead of overlapping it. The visuals are then reset to listening mode: rings shown
     * and breathing, progress images hidden and stopped. Any exception is swallowed and leaves the
     * flag as it was.
     */
    public void start2Speech() {
        try {
            if (mSpeechRecognizer == null) {
                mSpeechRecognizer = QihooSpeechRecognizer.createSpeechRecognizer(getContext(), APP_ID, APP_SECRECT);
                mSpeechRecognizer.setRecognitionListener(mListener);
                mSpeechRecognizer.SetBUsedEndPoint(true);
            }
            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.cancel();
                mSpeechRecognizer.startListening();


                mMicBgImageView1.setVisibility(View.VISIBLE);
                mMicBgImageView2.setVisibility(View.VISIBLE);
                mMicBgImageView3.setVisibility(View.VISIBLE);

                mProgressImgage1.setVisibility(View.INVISIBLE);
                mProgressImgage2.setVisibility(View.INVISIBLE);
                mProgressImgage3.setVisibility(View.INVISIBLE);
                mProgressImgage1.clearAnimation();
                mProgressImgage2.clearAnimation();
                mProgressImgage3.clearAnimation();

                mMicBgImageView1.startAnimation(sBreathAnimation);
                mMicBgImageView2.startAnimation(sBreathAnimation2);
                mMicBgImageView3.startAnimation(sBreathAnimation3);
                mIsListenering = true;
            }
        } catch (Exception e) {

        }
    }

    public void setOnSpeechListener(OnSpeechListener l) {
        mSpeechListener = l;
    }

    /**
     * Hides the current label before switching, so at most one of the two is visible; the new
     * label stays hidden until showToast makes it visible. True selects msearch_voice_text and
     * false selects msearch_voice_bottom_text.
     */
    public void setToastTextTop(boolean stats) {
        mToasTextView.setVisibility(View.INVISIBLE);
        if (stats) {
            mToasTextView = (TextView) findViewById(R.id.msearch_voice_text);
        } else {
            mToasTextView = (TextView) findViewById(R.id.msearch_voice_bottom_text);
        }
    }

    public void show() {
        startAnimation(mScaleInAnimation);
    }


    /**
     * Only y is used, compared with 45dp converted to pixels. At density 2.0 the threshold is
     * 90px, so y = 60 selects the bottom label and y = 120 selects the top one.
     */
    public void setVoiceViewXY(float x, float y) {
        if (y < 45 * getResources().getDisplayMetrics().density) {
            setToastTextTop(false);
        } else {
            setToastTextTop(true);
        }
    }

    private RecognitionListener mListener = new RecognitionListener() {

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onResults(Bundle results) {
            // A null bundle does nothing at all, so the flag, animations and listener are left as
            // they are. A missing or empty list shows the not-recognized message, and an empty
            // first entry is skipped silently; after either case the view resets and onSpeechEnd
            // fires.
            if (results != null) {
                ArrayList<String> strList = results
                        .getStringArrayList("results_recognition");
                if (strList != null && strList.size() > 0) {
                    final String result = strList.get(0);
                    if (!TextUtils.isEmpty(result)) {
                        showResultPage(result);
                    }
                } else {
                    showToast(R.string.dialog_speech_error_no_reconized);
                }
                mIsListenering = false;
                initMode();
                if (mSpeechListener != null) {
                    mSpeechListener.onSpeechEnd();
                }
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            showToast(R.string.dialog_speech_on_listening);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            // Shows the current best partial guess live in the status label.
            ArrayList<String> strList = partialResults
                    .getStringArrayList("results_recognition");

            if (strList != null && strList.size() > 0) {
                final String result = strList.get(0);
                showToast(result);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onError(int error) {
            int messageId = R.string.dialog_speech_error_unkown;
            // Codes 1 and 2 share the over-time message, and any code outside 1 to 7 keeps the
            // unknown-error message. The message is shown as a long system Toast, separate from
            // the in-view label that initMode has just reset to the listening prompt.
            switch (error) {
                case 1:
                    messageId = R.string.dialog_speech_error_over_time;
                    break;
                case 2:
                    messageId = R.string.dialog_speech_error_over_time;
                    break;
                case 3:
                    messageId = R.string.dialog_speech_error_recognized;
                    break;
                case 4:
                    messageId = R.string.dialog_speech_error_server;
                    break;
                case 5:
                    messageId = R.string.dialog_speech_error_client;
                    break;
                case 6:
                    messageId = R.string.dialog_speech_error_timeout;
                    break;
                case 7:
                    messageId = R.string.dialog_speech_error_no_reconized;
                    break;
            }

            initMode();

            Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();

            if (mSpeechListener != null) {
                mSpeechListener.onSpeechEnd();
            }
        }

        // End of speech clears the flag and swaps the breathing rings for the rotating progress
        // images while the final result is awaited.
        @Override
        public void onEndOfSpeech() {
            mIsListenering = false;

            showToast(R.string.dialog_speech_on_recoginzed);

            start2Regconize();
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onBeginningOfSpeech() {
            showToast(R.string.dialog_speech_on_listening);
        }
    };

    /**
     * Returns to the idle look, with one static ring and no progress images. The label text is
     * reset, but the label's visibility is left unchanged.
     */
    private void initMode() {
        mMicBgImageView1.clearAnimation();
        mMicBgImageView2.clearAnimation();
        mMicBgImageView3.clearAnimation();
        mToasTextView.setText(R.string.dialog_speech_on_listening);
        mMicBgImageView1.setVisibility(View.VISIBLE);
        mMicBgImageView2.setVisibility(View.INVISIBLE);
        mMicBgImageView3.setVisibility(View.INVISIBLE);
        mProgressImgage1.setVisibility(View.INVISIBLE);
        mProgressImgage2.setVisibility(View.INVISIBLE);
        mProgressImgage3.setVisibility(View.INVISIBLE);
    }

    /**
     * The second and third progress images share the same mRotateAnimation2 instance.
     */
    private void start2Regconize() {
        mMicBgImageView1.setVisibility(View.INVISIBLE);
        mMicBgImageView2.setVisibility(View.INVISIBLE);
        mMicBgImageView3.setVisibility(View.INVISIBLE);
        mProgressImgage1.setVisibility(View.VISIBLE);
        mProgressImgage2.setVisibility(View.VISIBLE);
        mProgressImgage3.setVisibility(View.VISIBLE);
        mProgressImgage1.startAnimation(mRotateAnimation);
        mProgressImgage2.startAnimation(mRotateAnimation2);
        mProgressImgage3.startAnimation(mRotateAnimation2);
    }

    /**
     * Does nothing when no listener is set.
     */
    private void showResultPage(String query) {
        if (mSpeechListener != null) {
            mSpeechListener.onRecognize(query);
        }
    }
}
