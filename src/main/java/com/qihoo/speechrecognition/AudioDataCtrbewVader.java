/*
 * Cuts incoming PCM into 10 ms frames, turns each frame into a decibel level with
 * AudioDataReader.rmsDb, and feeds that level to a per-request state machine that moves from
 * silence to speech to done. startNewRequest reloads the parameters and clears all frame state.
 * detect fills frames under the object lock and notifies the listener only after releasing it.
 * Every buffer is forwarded unchanged to the successor, whatever the detector decides.
 */
package com.qihoo.speechrecognition;

import android.speech.SpeechRecognizer;

import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 基于能量的端点检测：发现语音开始时通知onBeginningOfSpeech；
 * 使用端点检测时，语音后静音足够长则通知onEndOfSpeech，开头静音太久则报ERROR_SPEECH_TIMEOUT。
 * 检测参数取自 Constants.END_POINT_VAD_PARAMS / NOEND_POINT_VAD_PARAMS，帧长10毫秒。
 */
class AudioDataCtrbewVader extends AudioDataConsumer {

	private static final String TAG = "AudioDataCtrbewVader";
	private static final int FRAME_MS = 10;
	/**
	 * Bytes in one frame; at 32000 bytes per second, for example, this is 320.
	 */
	private static final int FRAME_BYTES = Constants.AUDIO_BYTES_PER_SECOND * FRAME_MS / 1000;

	private static final int STATE_SILENCE = 0;
	private static final int STATE_SPEECH = 1;
	private static final int STATE_DONE = 2;

	// parameters
	private double mMinNoise;
	private double mDeltaSpeech;
	private int mSpeechOnset;
	private double mDeltaSil;
	private int mSilOnset;
	private int mLeader;
	private double mAdaptRate;
	private boolean mUseEndPoint;

	// per request state
	private int mState;
	private int mFrameCount;
	private double mNoise;
	private double mLeaderSum;
	private int mSpeechRun;
	private int mSilRun;
	private int mSpeechStartFrame;
	private final byte[] mFrame = new byte[FRAME_BYTES];
	private int mFrameFill;

	AudioDataCtrbewVader(RecognitionServiceListener listener) {
		super(listener);
	}

	@Override
	public synchronized void startNewRequest(UUID reqId, QihooSpeechConfig qsc) {
		// A null config counts as no end point, and then only the speech-begin event can fire.
		mUseEndPoint = qsc != null && qsc.mBUseEndPoint;
		loadParams(mUseEndPoint ? Constants.END_POINT_VAD_PARAMS : Constants.NOEND_POINT_VAD_PARAMS);
		mState = STATE_SILENCE;
		mFrameCount = 0;
		// The noise floor starts at min_noise and is then re-estimated from the leader frames.
		mNoise = mMinNoise;
		mLeaderSum = 0;
		mSpeechRun = 0;
		mSilRun = 0;
		mSpeechStartFrame = 0;
		mFrameFill = 0;
		super.startNewRequest(reqId, qsc);
	}

	private void loadParams(String json) {
		try {
			JSONObject o = new JSONObject(json);
			mMinNoise = o.getDouble("min_noise");
			mDeltaSpeech = o.getDouble("delta_speech");
			mSpeechOnset = o.getInt("speech_onset");
			mDeltaSil = o.getDouble("delta_sil");
			mSilOnset = o.getInt("sil_onset");
			mLeader = o.getInt("leader");
			mAdaptRate = o.getDouble("adapt_rate");
		} catch (JSONException e) {
			// Fields read before the failing key are updated; the rest keep their values from the
			// previous request.
			LogUtils.w(TAG, "bad vad params: " + e);
		}
	}

	@Override
	public void bufferReceived(byte[] buffer, int length, int seq) {
		// The id is read once, so the whole buffer is reported under one request even if reset
		// clears the field meanwhile.
		UUID reqId = mRequestId;
		if (reqId != null) {
			detect(reqId, buffer, length);
		}
		super.bufferReceived(buffer, length, seq);
	}

	private void detect(UUID reqId, byte[] buffer, int length) {
		boolean began = false;
		int event = 0; // 2 end, 3 timeout
		synchronized (this) {
			int offset = 0;
			// Once done, the rest of the buffer is not analysed, but super still forwards all of
			// it.
			while (offset < length && mState != STATE_DONE) {
				int n = Math.min(FRAME_BYTES - mFrameFill, length - offset);
				System.arraycopy(buffer, offset, mFrame, mFrameFill, n);
				mFrameFill += n;
				offset += n;
				// A frame split across buffers stays in mFrame and is completed by the next call.
				if (mFrameFill == FRAME_BYTES) {
					mFrameFill = 0;
					int e = onFrame(AudioDataReader.rmsDb(mFrame, FRAME_BYTES));
					// When one buffer completes several frames, a begin is kept along with the
					// latest end or timeout, and the begin is reported first.
					if (e == 1) {
						began = true;
					} else if (e != 0) {
						event = e;
					}
				}
			}
		}
		// The listener is called after the lock is released, so callbacks never run while this
		// object is locked.
		if (began) {
			mListener.onBeginningOfSpeech(reqId);
		}
		if (event == 2) {
			mListener.onEndOfSpeech(reqId);
		} else if (event == 3) {
			mListener.onError(reqId, SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
		}
	}

	/**
	 * @return 0 无事件，1 语音开始，2 语音结束，3 开头静音超时
	 */
	private int onFrame(double energy) {
		mFrameCount++;
		// During the first leader frames the floor is their running mean, kept at least min_noise.
		// With leader 3 and energies 30, 40, 50 it moves 30, 35, 40.
		if (mFrameCount <= mLeader) {
			// the first frames give the background noise level
			mLeaderSum += energy;
			mNoise = Math.max(mMinNoise, mLeaderSum / mFrameCount);
		}
		int framesPerSecond = 1000 / FRAME_MS;
		if (mState == STATE_SILENCE) {
			if (energy > mNoise + mDeltaSpeech) {
				mSpeechRun++;
				if (mSpeechRun >= mSpeechOnset) {
					mState = STATE_SPEECH;
					// The start is dated back to the first frame of the run: onset 5 reached at
					// frame 20 gives a start frame of 15.
					mSpeechStartFrame = mFrameCount - mSpeechRun;
					mSilRun = 0;
					return 1;
				}
			} else {
				mSpeechRun = 0;
				if (mFrameCount > mLeader) {
					// After the leader, quiet frames pull the floor toward their own level by
					// adapt_rate: floor 40, energy 50 and rate 0.1 give 41.
					mNoise = Math.max(mMinNoise, mNoise + mAdaptRate * (energy - mNoise));
				}
			}
			// The begin timeout counts every frame since the request started and fires only while
			// still in silence, at MAX_BEGIN_SIL_S times 100 frames.
			if (mUseEndPoint && mFrameCount >= Constants.MAX_BEGIN_SIL_S * framesPerSecond) {
				mState = STATE_DONE;
				return 3;
			}
		} else if (mState == STATE_SPEECH) {
			if (energy < mNoise + mDeltaSil) {
				mSilRun++;
			} else {
				mSilRun = 0;
			}
			// The trailing silence needed is the larger of sil_onset and MAX_MIDDLE_SIL_S
			// converted to frames.
			int silFrames = Math.max(mSilOnset, (int) (Constants.MAX_MIDDLE_SIL_S * framesPerSecond));
			// Speech length leaves out the current silence run, so an end needs at least
			// MIN_SPEECH_S of speech before that silence.
			int speechFrames = mFrameCount - mSilRun - mSpeechStartFrame;
			if (mUseEndPoint && mSilRun >= silFrames
					&& speechFrames >= Constants.MIN_SPEECH_S * framesPerSecond) {
				mState = STATE_DONE;
				return 2;
			}
		}
		return 0;
	}
}
