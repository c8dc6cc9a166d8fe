/*
 * Collects every block of a request and forwards nothing until the block with negative seq
 * arrives. That block is then replaced by the whole recording. startNewRequest and reset both
 * empty the buffer.
 */
package com.qihoo.speechrecognition;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * 缓存一次请求的全部音频，收到最后一块后把整段音频作为最后一块交给下一环
 */
class AudioDataRetBuffer extends AudioDataConsumer {

	private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

	AudioDataRetBuffer(RecognitionServiceListener listener) {
		super(listener);
	}

	@Override
	public void startNewRequest(UUID reqId, QihooSpeechConfig qsc) {
		synchronized (mBuffer) {
			mBuffer.reset();
		}
		super.startNewRequest(reqId, qsc);
	}

	@Override
	public void bufferReceived(byte[] buffer, int length, int seq) {
		byte[] whole = null;
		synchronized (mBuffer) {
			if (length > 0) {
				mBuffer.write(buffer, 0, length);
			}
			if (seq < 0) {
				whole = mBuffer.toByteArray();
				mBuffer.reset();
			}
		}
		// Forwarding happens outside the lock, so the successor never runs while mBuffer is held.
		if (whole != null) {
			super.bufferReceived(whole, whole.length, seq);
		}
	}

	@Override
	public void reset() {
		synchronized (mBuffer) {
			mBuffer.reset();
		}
		super.reset();
	}
}
