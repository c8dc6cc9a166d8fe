/*
 * Base of a singly linked processing chain. Each default method does its own work, if any, then
 * forwards the same call to mSuccessor; a link with no successor ends the chain. Subclasses
 * override a method and call super to keep forwarding.
 */
package com.qihoo.speechrecognition;

import java.util.UUID;

/**
 * 音频数据处理链的一环。默认把数据原样交给下一环；
 * seq为负数的块是本次请求的最后一块。
 */
abstract class AudioDataConsumer {

	protected final RecognitionServiceListener mListener;
	protected AudioDataConsumer mSuccessor;
	/**
	 * Null means no request is active. It is set by startNewRequest and cleared by reset, and it
	 * is volatile so the thread delivering buffers sees the latest value.
	 */
	protected volatile UUID mRequestId;
	protected volatile QihooSpeechConfig mConfig;

	AudioDataConsumer(RecognitionServiceListener listener) {
		mListener = listener;
	}

	public void setSuccessor(AudioDataConsumer successor) {
		mSuccessor = successor;
	}

	public void startNewRequest(UUID reqId, QihooSpeechConfig qsc) {
		mRequestId = reqId;
		mConfig = qsc;
		if (mSuccessor != null) {
			mSuccessor.startNewRequest(reqId, qsc);
		}
	}

	public void bufferReceived(byte[] buffer, int length, int seq) {
		if (mSuccessor != null) {
			mSuccessor.bufferReceived(buffer, length, seq);
		}
	}

	public void reset() {
		mRequestId = null;
		if (mSuccessor != null) {
			mSuccessor.reset();
		}
	}

	public void release() {
		if (mSuccessor != null) {
			mSuccessor.release();
		}
	}
}
