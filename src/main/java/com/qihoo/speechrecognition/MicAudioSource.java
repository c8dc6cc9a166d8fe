/*
 * Captures microphone PCM on its own HandlerThread and pushes it downstream in 100 ms blocks.
 * initialize must run first: it sizes the buffers and starts the thread whose handler startRecord
 * posts the read loop to. stopRecord only clears the flag and stops the recorder; the loop then
 * drains what is left, sends a final block marked by a negative sequence number, and releases the
 * AudioRecord. Failures found while reading go to the service listener rather than being returned.
 */
package com.qihoo.speechrecognition;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.speech.SpeechRecognizer;

import cn.renrira.msearchpublic.util.LogUtils;

import java.util.UUID;

class MicAudioSource implements AudioDataSource {

	private static final String TAG = "MicAudioSource";
	private static final int AUDIO_SEND_BUFFER_IN_MILLIS = 100;
	private static final int AUDIO_RECORD_BUFFER_IN_SECOND = 8;

	private RecognitionServiceListener mServiceListener;
	private AudioDataConsumer mAudioDataConsumer;
	private AudioRecord mAudioRecord;
	private UUID mCurrentRequestId;
	private int mRecordBufferSize;
	private int mReadBufferSize;
	private byte[] mReadBuffer;
	private HandlerThread mRecordingThread;
	private Handler mRecordingHandler;
	private volatile boolean mIsRecording;

	// runs on the recording thread
	private Runnable mReadAudioDataRunnable = new Runnable() {

		@Override
		public void run() {
			boolean success = true;
			int sizeReadInTotal = 0;
			int seq = 1; // the sequence number for the data sent
			while (mAudioRecord != null) {
				if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					success = false;
					break;
				} else {
					// Reads into the rest of the shared buffer, so a short read is topped up on
					// the next pass instead of being sent as a partial block.
					int sizeRead = mAudioRecord.read(mReadBuffer,
							sizeReadInTotal, mReadBufferSize - sizeReadInTotal);
					LogUtils.d(TAG, "request len = "
							+ (mReadBufferSize - sizeReadInTotal)
							+ " Size read from AudioRecord = " + sizeRead);
					if (sizeRead > 0) {
						sizeReadInTotal += sizeRead;
						if (sizeReadInTotal == mReadBufferSize) {
							// Full blocks carry ascending positive sequence numbers from 1, and
							// the buffer is then refilled from offset 0, so the consumer must be
							// done with its contents before returning.
							mAudioDataConsumer.bufferReceived(mReadBuffer,
									sizeReadInTotal, seq++);
							sizeReadInTotal = 0;
						}
					}

					// After stop is requested the loop keeps reading until a read yields zero or
					// less, so audio still buffered in the recorder is delivered rather than
					// dropped.
					if (mIsRecording == false) {
						if (sizeRead <= 0) {
							break; 
						}
					}
				}
			}

			// send the last block of data
			LogUtils.d(TAG, "Last block size = " + sizeReadInTotal);

			if (success) {
				// The tail goes out with the sequence negated: after three full blocks seq is 4,
				// so this call carries -4 with whatever partial size remains, possibly 0.
				mAudioDataConsumer.bufferReceived(mReadBuffer,
						sizeReadInTotal, -seq);
			} else {
				mServiceListener.onError(mCurrentRequestId,
						SpeechRecognizer.ERROR_AUDIO);
			}
			if (mAudioRecord != null) {
				mAudioRecord.release();
				mAudioRecord = null;
			}
		}
	};

	public MicAudioSource(RecognitionServiceListener serviceListener) {
		mServiceListener = serviceListener;
	}

	public boolean initialize() {
		int tmpRecordBufferSize = AudioRecord.getMinBufferSize(
				Constants.SAMPLE_RATE, Constants.CHANNELS,
				Constants.AUDIO_ENCODING);

		if (AudioRecord.ERROR_BAD_VALUE == tmpRecordBufferSize
				|| AudioRecord.ERROR == tmpRecordBufferSize) {
			LogUtils.w("MicAudioSource", "AudioRecord.getMinBufferSize error");
			return false;
		}

		// 8 s times 32000 bytes per second is 256000 bytes, used unless the platform minimum is
		// larger.
		int supposedBufferSize = AUDIO_RECORD_BUFFER_IN_SECOND
				* Constants.AUDIO_BYTES_PER_SECOND;
		mRecordBufferSize = Math.max(tmpRecordBufferSize, supposedBufferSize);
		// 100 ms times 32 bytes per millisecond gives 3200 bytes, that is 1600 16-bit samples per
		// block.
		mReadBufferSize = AUDIO_SEND_BUFFER_IN_MILLIS
				* (Constants.AUDIO_BYTES_PER_SECOND / 1000);
		// allocate the reusable buffer
		mReadBuffer = new byte[mReadBufferSize];

		mRecordingThread = new HandlerThread("MicAudioSource Thread");
		mRecordingThread.start();
		mRecordingHandler = new Handler(mRecordingThread.getLooper());
		return true;
	}

	/**
	 * @param audioDataConsumer
	 * @return 0 success >0 failure
	 */
	public int startRecord(UUID reqId, AudioDataConsumer audioDataConsumer,
			QihooSpeechConfig qsc) {

		// The request config supplies the audio source, so Constants.AUDIO_SOURCE plays no part
		// here; returns 0 on success and SpeechRecognizer.ERROR_AUDIO on any failure.
		mAudioDataConsumer = audioDataConsumer;
		try {

			// Construct an AudioRecord object for reading PCM data from
			// the microphone
			mAudioRecord = new AudioRecord(qsc.mAudioSource,
					Constants.SAMPLE_RATE, Constants.CHANNELS,
					Constants.AUDIO_ENCODING, mRecordBufferSize);
			// A constructed but uninitialized recorder is released at once so no native handle is
			// kept.
			if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				LogUtils.w("MicAudioSource", "initialize audio device error");
				mAudioRecord.release();
				mAudioRecord = null;
				return SpeechRecognizer.ERROR_AUDIO;
			}

			mAudioRecord.startRecording();
			mCurrentRequestId = reqId;

			mIsRecording = true;
			mRecordingHandler.post(mReadAudioDataRunnable);

		} catch (IllegalStateException e) {
			if (mAudioRecord != null) {
				mAudioRecord.release();
				mAudioRecord = null;
			}
			LogUtils.w("MicAudioSource", "Audio recording error" + e);
			return SpeechRecognizer.ERROR_AUDIO;
		} catch (IllegalArgumentException e) {
			LogUtils.w("MicAudioSource", "illegal argument exception" + e);
			return SpeechRecognizer.ERROR_AUDIO;
		}

		return 0;
	}

	public void stopRecord() {
		LogUtils.i(TAG, "befor stopRecord");
		if (mAudioRecord != null && mIsRecording) {
			mIsRecording = false;
			try {
				mAudioRecord.stop();
			} catch (IllegalStateException e) {
				LogUtils.w(TAG, "stopRecord throw IllegalStateException!");
			}
		}
		mIsRecording = false;
	}

	public void release(){
	    LogUtils.i(TAG, "release");
	    if(mIsRecording){
	        stopRecord();
	    }
	    
	    if(null != mRecordingThread){
	        final HandlerThread thread = mRecordingThread;
	        // Teardown is queued on the recording thread's own handler, so it runs only after any
	        // read loop already posted there has finished, and then quits that thread.
	        mRecordingHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                if (mAudioRecord != null) {
	                    mAudioRecord.release();
	                    mAudioRecord = null;
	                }
	                thread.quit();
	            }
	        });
	        mRecordingThread = null;
	    }
	    mRecordingHandler = null;
	}
}
