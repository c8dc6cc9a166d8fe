package com.qihoo.speechrecognition;

import java.util.UUID;

/**
 * 去掉录音开始时设备送来的全零数据块
 */
class AudioDataRmZeroer extends AudioDataConsumer {

	private volatile boolean mNonZeroSeen;

	AudioDataRmZeroer(RecognitionServiceListener listener) {
		super(listener);
	}

	@Override
	public void startNewRequest(UUID reqId, QihooSpeechConfig qsc) {
		mNonZeroSeen = false;
		super.startNewRequest(reqId, qsc);
	}

	@Override
	public void bufferReceived(byte[] buffer, int length, int seq) {
		if (!mNonZeroSeen) {
			for (int i = 0; i < length; i++) {
				if (buffer[i] != 0) {
					mNonZeroSeen = true;
					break;
				}
			}
		}
		// the last block always passes so that the end of the request reaches the uploader
		if (mNonZeroSeen || seq < 0) {
			super.bufferReceived(buffer, mNonZeroSeen ? length : 0, seq);
		}
	}
}
