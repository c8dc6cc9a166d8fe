/*
 * Runs the platform recognition service: on creation it sets up the microphone source, a network
 * watcher and a singly linked chain of audio consumers, and each start request streams recorded
 * audio into the head of that chain. A state field gates requests: UNINIT when setup failed, IDLE
 * between requests, RECORDING after a successful start. Only stop or cancel move RECORDING back to
 * IDLE, so a start arriving while still RECORDING is refused as busy. Errors and readiness go out
 * through a RecognitionServiceListener built around this service.
 */
package com.qihoo.speechrecognition;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import cn.renrira.msearchpublic.util.LogUtils;

import java.util.ArrayList;
import java.util.UUID;

public class QihooRecognitionService extends RecognitionService {

    public final static int STATE_UNINIT    =   0;
    public final static int STATE_IDLE      =   1;
    public final static int STATE_RECORDING =   2;
      
    UUID mCurrentRequestId;
    Callback mCallback;
    private AudioDataSource mAudioDataSource = null;
    private AudioDataConsumer mAudioDataConsumer = null;
    private NetworkConnectivityListener mNetworkConnectivityListener = null;
    private NetworkConnectivityListener.State mNetworkState = null;
    private RecognitionServiceListener mRecognitionServiceListener = null;
    
    private static final String TAG = "QihooRecognitionService";
    private AudioDataCollector audioDataCollector;
    private AudioDataRmZeroer audioDataRmZeroer;
    private AudioDataCtrbewVader audioCtrbewVader;
    private AudioSphinxVader audioSphinxVader;
    private AudioDataRetBuffer audioDataRetBuffer;
    private AudioDataUploader audioDataUploader;
    private AudioNoiseSuppresser audioNoiseSuppresser;
    private QihooSpeechConfig qsc;
    private AudioDataConsumer mTmpPre;
    private int state = STATE_UNINIT;
    
    @Override
    public void onCreate() {
        super.onCreate();

        //创建listener
        mRecognitionServiceListener = new RecognitionServiceListener(this);

        // load        
        // No Java code here calls into the native library: the pipeline below is pure Java, so it
        // runs on without it.
        if(!loadLibaray()){
            LogUtils.w(TAG, "load lib error!");
        }
        
        // 创建audio data source       
        mAudioDataSource = new MicAudioSource(mRecognitionServiceListener);
        // If the microphone source cannot be set up, state stays UNINIT and neither the network
        // watcher nor the consumer chain is built, so every later start is answered with
        // ERROR_AUDIO.
        if (mAudioDataSource.initialize() != true) {
            LogUtils.w(TAG, "mAudioDataSource init error!");
            state = STATE_UNINIT;
            return;
        }

        // 获取当前网络状态
        mNetworkConnectivityListener = new NetworkConnectivityListener();
        mNetworkConnectivityListener.startListening(getApplicationContext());
        // Seeds the cached network state that getNetworkConnState falls back on.
        mNetworkState = mNetworkConnectivityListener.getState();

        // 创建audio data consumer链表  
        AudioDataIniter audioDataIniter = new AudioDataIniter(mRecognitionServiceListener);
        // mTmpPre tracks the current tail; each new consumer is linked as its successor and then
        // becomes the tail, giving the order AudioDataIniter, AudioDataReader, AudioDataRmZeroer,
        // AudioDataCtrbewVader, AudioDataRetBuffer, AudioDataUploader.
        mTmpPre = audioDataIniter;
        
        AudioDataReader audioDataReader = new AudioDataReader(mRecognitionServiceListener);
        mTmpPre.setSuccessor(audioDataReader);
        mTmpPre = audioDataReader;
        
        mTmpPre.setSuccessor( audioDataRmZeroer = new AudioDataRmZeroer(mRecognitionServiceListener));
        mTmpPre = audioDataRmZeroer;

        mTmpPre.setSuccessor( audioCtrbewVader = new AudioDataCtrbewVader(mRecognitionServiceListener));
        mTmpPre = audioCtrbewVader;

        mTmpPre.setSuccessor( audioDataRetBuffer = new AudioDataRetBuffer(mRecognitionServiceListener));
        mTmpPre = audioDataRetBuffer;
        
        // data uploader
        audioDataUploader = new AudioDataUploader(
                getApplicationContext(), mRecognitionServiceListener);
        mTmpPre.setSuccessor(audioDataUploader);
        mTmpPre = audioDataUploader;

        // Only the head is kept; reset, startNewRequest and release are all called on it.
        mAudioDataConsumer = audioDataIniter;

        state = STATE_IDLE;
    }

    @Override
    protected void onStartListening(Intent recognizerIntent, Callback listener) {

        mCallback = listener;
        // A fresh id is made before any check so even a rejected request reports its error under
        // its own id.
        mCurrentRequestId = UUID.randomUUID();

        // check state
        if (state == STATE_UNINIT) {
            LogUtils.w(TAG, "init error");
            mRecognitionServiceListener.onError(mCurrentRequestId,
                    SpeechRecognizer.ERROR_AUDIO);
            return;
        }

        // check network
        if (getNetworkConnState() == NetworkConnectivityListener.State.NOT_CONNECTED) {
            LogUtils.w(TAG, "network not connected!");
            mRecognitionServiceListener.onError(mCurrentRequestId,
                    SpeechRecognizer.ERROR_NETWORK);
            return;
        }

        if (state == STATE_UNINIT) {
            LogUtils.w(TAG, "Recognition service not initialized successfully");
            mRecognitionServiceListener.onError(mCurrentRequestId,
                    SpeechRecognizer.ERROR_NETWORK);
            return;
        } else if (STATE_RECORDING == state) {

            LogUtils.w(TAG, "recorder busy!");
            mRecognitionServiceListener.onError(mCurrentRequestId,
                    SpeechRecognizer.ERROR_RECOGNIZER_BUSY);

            return;
        }

        int ret = 0;

        // 获取配置信息
        qsc = (QihooSpeechConfig) recognizerIntent
                .getSerializableExtra("qihooSpeechConfig");

        // Start recording
        // 将 request id通知给 audio data consumers
        mAudioDataConsumer.reset();
        // The chain is reset and given the new id and config before recording starts, so the first
        // audio block already arrives under the new request.
        mAudioDataConsumer.startNewRequest(mCurrentRequestId, qsc);
        ret = mAudioDataSource.startRecord(mCurrentRequestId,
                mAudioDataConsumer, qsc);

        if (ret != 0) {

            // recorder failed.
            LogUtils.w(TAG, "recorder error!");
            mRecognitionServiceListener.onError(mCurrentRequestId,
                    SpeechRecognizer.ERROR_AUDIO);

        } else {

            mRecognitionServiceListener.onReadyForSpeech(mCurrentRequestId,
                    null);
            // State moves to RECORDING only once the source has started; on failure it stays IDLE.
            state = STATE_RECORDING;
        }
    }

    void stopListening() {

        // Stop only halts the microphone; the consumer chain is left alone so the final drained
        // block still flows through it.
        synchronized (this) {

            if (state == STATE_UNINIT)
                return;

            if (state == STATE_RECORDING) {
                
                // stop recording                  
                if (mAudioDataSource != null)
                    mAudioDataSource.stopRecord();

            }

            state = STATE_IDLE;
        }
    }

    void cancelListening() {
        
        // Do nothing if service not initialized successfully
        synchronized (this) {
            
            if (state == STATE_UNINIT)
                return;

            // Unlike stop, cancel resets the consumer chain before stopping the source, and it
            // also clears the request id.
            if (state == STATE_RECORDING) {

                // stop recording                              
                if (mAudioDataConsumer != null)
                    mAudioDataConsumer.reset();

                if (mAudioDataSource != null)
                    mAudioDataSource.stopRecord();

            }

            mCurrentRequestId = null;
            
            state = STATE_IDLE;
        }
    }
    
    @Override
    protected void onStopListening(Callback listener) {
        stopListening();
    }

    @Override
    protected void onCancel(Callback listener) {
        cancelListening();
    }

    @Override
    public void onDestroy() {

        // The source's release quits its recording thread after any pending read loop, the chain
        // is released through its head, and the network watcher is unregistered.
        if (mAudioDataSource != null) {
            mAudioDataSource.release();
            mAudioDataSource = null;
        }
        
        if (mAudioDataConsumer != null) {
            mAudioDataConsumer.release();
            mAudioDataConsumer = null;
        }
        
        if (mNetworkConnectivityListener != null) {
            mNetworkConnectivityListener.stopListening();
            mNetworkConnectivityListener = null;
        }

        super.onDestroy();
    }

    /**
     * clear reference to RecognitionService.Callback instance
     */
    private void clearReference() {
        mCallback = null;
    }
    
    /**
     * Reads the boolean extra bendpoint, defaulting to false, into a new DataConsumerParam.
     */
    private DataConsumerParam GetParam(Intent recognizerIntent)
    {
        DataConsumerParam dcp = new DataConsumerParam();
        dcp.bUsedEndPoint =         recognizerIntent.getBooleanExtra("bendpoint", false);
        return dcp;
    }
    
    private boolean isNetworkConnected() {
        ConnectivityManager mConnMgr = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = mConnMgr.getActiveNetworkInfo();
        // No active network counts as not connected.
        if (networkInfo == null)
            return false;
        else
            return networkInfo.isConnected();
    }

    /**
     * Prefers the watcher's current state and caches it. When the watcher reports UNKNOWN, the
     * cache is returned as is unless it is also UNKNOWN; then ConnectivityManager is asked and its
     * answer cached, so UNKNOWN from both plus an active connected network yields CONNECTED.
     */
    private NetworkConnectivityListener.State getNetworkConnState() {
            
        NetworkConnectivityListener.State ret = mNetworkConnectivityListener.getState();
        
        if (ret != NetworkConnectivityListener.State.UNKNOWN) {
            mNetworkState = ret;
        } else {
            if (mNetworkState == NetworkConnectivityListener.State.UNKNOWN) {
                mNetworkState = isNetworkConnected()? 
                    NetworkConnectivityListener.State.CONNECTED: NetworkConnectivityListener.State.NOT_CONNECTED;
            }
        }       
                
        return this.mNetworkState;           
    }
    
    private boolean loadLibaray() {
        
        boolean ret = true;
        
        try
        {
            // Failure is reported only by the false return; onCreate logs it and carries on.
            System.loadLibrary("qihoospeech");
        }
        catch(java.lang.UnsatisfiedLinkError e)
        {
            ret = false;
            e.printStackTrace();
        }
        catch(Exception e)
        {
            ret = false;
            e.printStackTrace();
        }
        
        return ret;
    }
}
