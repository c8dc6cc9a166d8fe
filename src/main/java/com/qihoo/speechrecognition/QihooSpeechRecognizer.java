/*
 * Client-side facade that drives QihooRecognitionService through the platform SpeechRecognizer
 * bound to that component. Each start packs the current QihooSpeechConfig into the intent extra
 * the service reads back, while stop, cancel and destroy pass straight through. The app id and
 * secret are static, so the most recent createSpeechRecognizer call sets them for every instance.
 */
package com.qihoo.speechrecognition;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import cn.renrira.msearchpublic.util.LogUtils;

public class QihooSpeechRecognizer {

    private SpeechRecognizer mRecognizer;

    static String mAppId;
    static String mAppSecret;

    private static final String TAG = "QihooSpeechRecognizer";

    // private constructor
    private QihooSpeechRecognizer(Context context) {

        ComponentName cn = new ComponentName(
                context.getApplicationContext(),
                QihooRecognitionService.class);
        
        // Binding by ComponentName makes the platform route requests to this app's service instead
        // of the system default recognizer.
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(context, cn);
    }

    public static QihooSpeechRecognizer createSpeechRecognizer(Context context, String appId, String appSecret) {
        
        mAppId = appId;
        mAppSecret = appSecret;

        return new QihooSpeechRecognizer(context);

    }

    /**
     * set recognition listener
     * 
     * @param listener
     */
    public void setRecognitionListener(RecognitionListener listener) {
        LogUtils.d(TAG, "setRecognitionListener get called with listener=" + listener);
        mRecognizer.setRecognitionListener(listener);
    }

    private QihooSpeechConfig qsc = new QihooSpeechConfig();

    public void setConfig(QihooSpeechConfig qihooSpeechConfig) {

        // A null config is ignored, keeping the previous one.
        if (qihooSpeechConfig != null) {
            qsc = qihooSpeechConfig;
        }

    }

    // start listening
    public void startListening() {

        LogUtils.d(TAG, "startListening get called");
        // A new intent is built per call, so the config as it stands at this call is what the
        // service gets for that request.
        Intent intent = new Intent();
        
        Bundle bundle = new Bundle();
        bundle.putSerializable("qihooSpeechConfig", qsc);
        intent.putExtras(bundle);

        mRecognizer.startListening(intent);
    }

    public void stopListening() {
        LogUtils.d(TAG, "stopListening get called");
        mRecognizer.stopListening();
    }

    public void cancel() {
        LogUtils.d(TAG, "cancel get called");
        mRecognizer.cancel();
    }

    public void destroy() {
        LogUtils.d(TAG, "destroy get called");
        mRecognizer.destroy();
    }

    public static String getSDKVersion() {
        return Constants.SDK_VERSION;
    }

	public void SetBUsedEndPoint(boolean bUsedEndPoint) {
		// Changes the current config object in place, so if setConfig was given an object, the
		// caller's object changes too.
		qsc.setmBUseEndPoint(bUsedEndPoint);
		
	}

}
