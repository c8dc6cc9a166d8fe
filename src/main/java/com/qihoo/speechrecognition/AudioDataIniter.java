/*
 * Gate at the head of the chain. startNewRequest opens it; reset, or forwarding a block with
 * negative seq, closes it, so later blocks stop here.
 */
package com.qihoo.speechrecognition;

import java.util.UUID;

/**
 * 处理链的入口：只在请求进行中放行数据，请求被重置或最后一块数据通过后不再放行
 */
class AudioDataIniter extends AudioDataConsumer {

	private volatile boolean mActive;

	AudioDataIniter(RecognitionServiceListener listener) {
		super(listener);
	}

	@Override
	public void startNewRequest(UUID reqId, QihooSpeechConfig qsc) {
		mActive = true;
		super.startNewRequest(reqId, qsc);
	}

	@Override
	public void bufferReceived(byte[] buffer, int length, int seq) {
		if (!mActive) {
			return;
		}
		// Closing before forwarding lets the final block through while dropping any that follow
		// it.
		if (seq < 0) {
			mActive = false;
		}
		super.bufferReceived(buffer, length, seq);
	}

	@Override
	public void reset() {
		mActive = false;
		super.reset();
	}
}
