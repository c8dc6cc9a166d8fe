/*
 * Runs a hold-to-talk voice search screen. Pressing the mic image starts the recognizer and three
 * staggered pulsing rings, and releasing it stops listening and resets the UI through initMode.
 * The recognizer reports back through mListener: end of speech shows a loading overlay, and a
 * final result starts BrowserActivity with the recognized text as the query before this screen
 * closes. The sIsListenering flag and the recognizer field are shared by the touch handler, the
 * callbacks and the lifecycle methods, and releaseRecognizer tears the recognizer down on finish
 * or destroy.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.util.ActivityBuilder;
import cn.renrira.msearch.util.WidgetUtils;
import cn.renrira.msearchpublic.util.LogUtils;

import com.qihoo.speechrecognition.QihooSpeechRecognizer;

import java.util.ArrayList;

public class SpeechActivity extends BaseActivity {
    private ImageView sMicButton;
    ImageView sRecognizeImgage;
    ImageView sRecognizeImgage2;
    ImageView sRecognizeImgage3;
    TextView mStatusTextView;
    private ImageView mCloseButton;
    private View mLoadingDialogLayout;
    private ImageView mLoadingGif;
    private AnimationDrawable mAnimationDrawable;
    private TextView mTipTextView;
    public QihooSpeechRecognizer sSpeechRecognizer;

    /**
     * Passed, together with APP_SECRECT, to the recognizer factory in initViews.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRECT = "YOUR_APP_SECRET";
    /**
     * Stops ACTION_DOWN from restarting a session that is already running. It is set only after
     * startListening returns, and it is cleared on end of speech, on results, on stop and in
     * initMode.
     */
    public boolean sIsListenering = false;
    private Animation sBreathAnimation;
    private Animation sBreathAnimation2;
    private Animation sBreathAnimation3;
    private int mDelayDuration;
    /**
     * Tag sent as the "src" parameter to BrowserActivity. It is re-read from the intent on every
     * resume, and onResults falls back to a default when it is empty.
     */
    String mSrc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        initViews();
        mStatusTextView.setText(R.string.dialog_speech_tips);
    }

    private void initViews() {
        // The three rings share one animation resource and are offset by 0, d and 2d. For example,
        // with d = 300 ms they begin pulsing at 0, 300 and 600 ms, which gives a ripple.
        mDelayDuration = getResources().getInteger(R.integer.breath_delay_duration);
        sBreathAnimation = AnimationUtils.loadAnimation(this,
                R.anim.breath);
        sBreathAnimation2 = AnimationUtils.loadAnimation(this,
                R.anim.breath);
        sBreathAnimation2.setStartOffset(mDelayDuration);
        sBreathAnimation3 = AnimationUtils.loadAnimation(this,
                R.anim.breath);
        sBreathAnimation3.setStartOffset(mDelayDuration * 2);
        sRecognizeImgage = (ImageView) findViewById(R.id.mic_recognize_img);
        sRecognizeImgage2 = (ImageView) findViewById(R.id.mic_recognize_img2);
        sRecognizeImgage3 = (ImageView) findViewById(R.id.mic_recognize_img3);
        mStatusTextView = (TextView) findViewById(R.id.speech_status_textview);
        sMicButton = (ImageView) findViewById(R.id.imageview_mic);
        mCloseButton = (ImageView) findViewById(R.id.speech_close_btn);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any recognition in progress before the UI is reset, so no late callback
                // acts on a closing screen.
                if (sSpeechRecognizer != null)
                    sSpeechRecognizer.cancel();
                initMode();
                finish();
            }
        });

        mLoadingGif = (ImageView) findViewById(R.id.loading_gif);
        mTipTextView = (TextView) findViewById(R.id.loading_text);
        mLoadingDialogLayout = findViewById(R.id.loading_dialog_layout);
        mAnimationDrawable = (AnimationDrawable) mLoadingGif.getDrawable();

        mStatusTextView.setTextColor(Color.parseColor("#666666"));
        mTipTextView.setTextColor(Color.parseColor("#666666"));

        // The recognizer is created only when the field is null. After releaseRecognizer sets it
        // to null, this activity instance has no recognizer, and start2Speech and stopListening
        // then skip their recognizer calls.
        if (sSpeechRecognizer == null) {
            sSpeechRecognizer = QihooSpeechRecognizer.createSpeechRecognizer(SpeechActivity.this, APP_ID, APP_SECRECT);
            sSpeechRecognizer.setRecognitionListener(mListener);
        }


        findViewById(R.id.speech_layout);
        sMicButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event consumes ACTION_DOWN, which makes the view
                // receive the matching ACTION_UP or ACTION_CANCEL. Releasing or cancelling the
                // press always stops listening and restores the idle UI.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!sIsListenering) {
                            start2Speech();
                            System.currentTimeMillis();
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopListening();
                        initMode();
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }

    private RecognitionListener mListener = new RecognitionListener() {
        // Uses only the first (best) candidate. A null or empty list, or an empty first string, is
        // shown as "not recognized". In either case the rings are stopped and the listening flag
        // is cleared.
        @Override
        public void onResults(Bundle results) {
            if (results != null) {
                ArrayList<String> strList = results
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (strList != null && strList.size() > 0 && !TextUtils.isEmpty(strList.get(0))) {
                    String result = strList.get(0);
                    unShowDialogLoading();
                    mStatusTextView.setText(result);
                    if (!TextUtils.isEmpty(result)) {
                        if (TextUtils.isEmpty(mSrc)) {
                            mSrc = "msearch_app_destop_voice";
                        }
                        // FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the application
                        // context rather than this activity. The query is sent together with
                        // fromvoice=1 and the src tag.
                        new ActivityBuilder(getApplicationContext())
                                .setTargetClass(BrowserActivity.class)
                                .setFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addParam("query", result)
                                .addParam("fromvoice", "1")
                                .addParam("src", mSrc)
                                .start();
                        // The screen closes 500 ms after the browser is launched, not at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }
                } else {
                    unShowDialogLoading();
                    mStatusTextView.setText(R.string.dialog_speech_error_no_reconized);
                    LogUtils.d("no recognition result");
                }
                sIsListenering = false;
                // Null checks are needed because finish() clears these view fields, and a callback
                // can still arrive after that.
                if (sRecognizeImgage != null) {
                    sRecognizeImgage.clearAnimation();
                }
                if(sRecognizeImgage2 != null) {
                    sRecognizeImgage2.clearAnimation();
                }
                if(sRecognizeImgage3 != null) {
                    sRecognizeImgage3.clearAnimation();
                }

            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            mStatusTextView.setText(R.string.dialog_speech_on_listening);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            // Each partial hypothesis is shown only as a long toast and is logged. It does not
            // change the status text or the listening state.
            ArrayList<String> strList = partialResults
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (strList != null && strList.size() > 0) {

                String result = strList.get(0);
                LogUtils.d("recognition partial result = " + result);
                Toast.makeText(SpeechActivity.this, result,
                        Toast.LENGTH_LONG).show();
            } else {
                LogUtils.d("no recognition partial result");
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        @Override
        public void onError(int error) {
            LogUtils.d("Error return from service, No. = " + error);
            // Any code not matched below keeps the generic "unknown" message. Network timeout and
            // general network errors both map to the same over-time text.
            int errorResId = R.string.dialog_speech_error_unkown;
            switch (error) {
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
					errorResId = R.string.dialog_speech_error_over_time;
                    break;

                case SpeechRecognizer.ERROR_NETWORK:
					errorResId = R.string.dialog_speech_error_over_time;
                    break;

                case SpeechRecognizer.ERROR_AUDIO:
					errorResId = R.string.dialog_speech_error_recognized;
                    break;

                case SpeechRecognizer.ERROR_SERVER:
					errorResId = R.string.dialog_speech_error_server;
                    break;

                case SpeechRecognizer.ERROR_CLIENT:
					errorResId = R.string.dialog_speech_error_client;
                    break;

                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
					errorResId = R.string.dialog_speech_error_timeout;
                    break;

                case SpeechRecognizer.ERROR_NO_MATCH:
					errorResId = R.string.dialog_speech_error_no_reconized;
                    break;

                default:
                    break;
            }
            // initMode hides the loading overlay and makes the status view visible again, so the
            // error text set next can be seen.
            initMode();
            mStatusTextView.setText(errorResId);
        }

        @Override
        public void onEndOfSpeech() {
            // Replaces the status line with the spinner overlay while the final result is
            // computed. The rings stop because audio capture has ended.
            showDialogLoading(R.string.dialog_speech_on_recoginzed);
            sIsListenering = false;
            if (sRecognizeImgage != null) {
                sRecognizeImgage.clearAnimation();
            }
            if(sRecognizeImgage2 != null) {
                sRecognizeImgage2.clearAnimation();
            }
            if(sRecognizeImgage3 != null) {
                sRecognizeImgage3.clearAnimation();
            }
            mStatusTextView.setText(R.string.dialog_speech_on_recoginzed);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onBeginningOfSpeech() {
            mStatusTextView.setText(R.string.dialog_speech_on_listening);
        }
    };

    /**
     * Asks the recognizer to finish the current utterance. Results still arrive later through
     * mListener, and cancel would discard them. Exceptions are logged and not rethrown.
     */
    public void stopListening() {
        try {
            if (sSpeechRecognizer != null) {
                sSpeechRecognizer.stopListening();
            }
            sIsListenering = false;
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Cancels any earlier session first so that only one recognition runs at a time. It then shows
     * and animates the rings, switches the mic to its pressed image and starts listening. If
     * startListening throws, the flag stays false, so the next press can retry.
     */
    public void start2Speech() {
        try {
            if (sSpeechRecognizer != null) {
                sSpeechRecognizer.cancel();
            }

            if (sRecognizeImgage != null) {
                sRecognizeImgage.setVisibility(View.VISIBLE);
                sRecognizeImgage.startAnimation(sBreathAnimation);
            }
            if(sRecognizeImgage2 != null) {
                sRecognizeImgage2.setVisibility(View.VISIBLE);
                sRecognizeImgage2.startAnimation(sBreathAnimation2);
            }
            if(sRecognizeImgage3 != null) {
                sRecognizeImgage3.setVisibility(View.VISIBLE);
                sRecognizeImgage3.startAnimation(sBreathAnimation3);
            }
            if (sSpeechRecognizer != null) {
                sMicButton.setImageResource(R.drawable.menubar_mic_p);
            }

            if (sSpeechRecognizer != null) {
                sSpeechRecognizer.startListening();
                sIsListenering = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Returns the screen to idle: mic selector image, rings hidden and stopped, flag cleared,
     * loading overlay hidden. It is called on close, on touch release, on error and on pause.
     */
    void initMode() {
        if (sMicButton != null) {
            sMicButton.setImageResource(R.drawable.mic_selector);
        }

        if (sRecognizeImgage != null) {
            sRecognizeImgage.setVisibility(View.INVISIBLE);
            sRecognizeImgage.clearAnimation();
        }
        if(sRecognizeImgage2 != null) {
            sRecognizeImgage2.setVisibility(View.INVISIBLE);
            sRecognizeImgage2.clearAnimation();
        }
        if(sRecognizeImgage3 != null) {
            sRecognizeImgage3.setVisibility(View.INVISIBLE);
            sRecognizeImgage3.clearAnimation();
        }
        sIsListenering = false;
        unShowDialogLoading();
    }

    /**
     * The overlay takes the place of the status text. The frame animation and a reversing 360°
     * rotation run together on the same loading image.
     */
    public void showDialogLoading(int text) {
        mStatusTextView.setVisibility(View.GONE);
        mTipTextView.setText(text);
        mLoadingDialogLayout.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
        Animation mRotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.rotate360);
        mRotateAnimation.setRepeatMode(Animation.REVERSE);
        mLoadingGif.startAnimation(mRotateAnimation);
    }

    /**
     * Resets the tip text to the generic loading string, so the next showDialogLoading always sets
     * its own text.
     */
    public void unShowDialogLoading() {
        mLoadingDialogLayout.setVisibility(View.GONE);
        mStatusTextView.setVisibility(View.VISIBLE);
        mTipTextView.setText(R.string.loading);
    }

    @Override
    public void onPause() {
        // Resets the UI on pause so that rings or the overlay are not left showing when the screen
        // returns.
        initMode();
        super.onPause();
    }

    @Override
    public void finish() {
        // Releases the recognizer before the views and animations are set to null, and the later
        // callback null checks rely on this. The fade transition must follow super.finish() to
        // apply to this exit.
        releaseRecognizer();
        sRecognizeImgage = null;
        sRecognizeImgage2 = null;
        sRecognizeImgage3 = null;
        sBreathAnimation = null;
        sBreathAnimation2 = null;
        sBreathAnimation3 = null;
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // Also releases the recognizer here for the case where the activity is destroyed without
        // finish(). Calling it twice does nothing more, because of the null check.
        releaseRecognizer();
        super.onDestroy();
    }

    /**
     * Cancel runs before destroy so that any pending session is dropped. Setting the field to null
     * makes this method idempotent and turns later recognizer calls into no-ops.
     */
    private void releaseRecognizer() {
        if (sSpeechRecognizer != null) {
            sSpeechRecognizer.cancel();
            sSpeechRecognizer.destroy();
            sSpeechRecognizer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if(intent != null) {
            mSrc = intent.getStringExtra("src");
            // The status bar is collapsed only when the quick_search extra holds exactly the
            // string "quick_search". A missing or empty extra leaves it alone.
            String quick_search = intent.getStringExtra("quick_search");
            if(!TextUtils.isEmpty(quick_search) && quick_search.equals("quick_search")) {
                WidgetUtils.collapseStatusBar(this);
            }
        }
    }
}
