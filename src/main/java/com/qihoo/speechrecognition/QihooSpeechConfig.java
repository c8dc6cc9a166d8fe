/*
 * Recognition settings serialized into the listening Intent; the audio source defaults to
 * Constants.AUDIO_SOURCE and endpoint detection stays off until setmBUseEndPoint(true).
 */
package com.qihoo.speechrecognition;

import java.io.Serializable;

/**
 * 识别配置，随startListening的Intent传给识别服务
 */
public class QihooSpeechConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 录音来源，见 MediaRecorder.AudioSource */
	public int mAudioSource = Constants.AUDIO_SOURCE;

	/** 是否由端点检测自动结束录音 */
	public boolean mBUseEndPoint = false;

	public void setmBUseEndPoint(boolean bUseEndPoint) {
		mBUseEndPoint = bUseEndPoint;
	}
}
