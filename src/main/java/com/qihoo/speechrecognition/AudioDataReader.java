/*
 * Reports the decibel level of each block holding at least one sample through onRmsChanged, then
 * forwards the block unchanged. rmsDb is also used by the energy detector.
 */
package com.qihoo.speechrecognition;

import java.util.UUID;

/**
 * 读取每块PCM数据，计算音量（分贝）通知给客户端
 */
class AudioDataReader extends AudioDataConsumer {

	AudioDataReader(RecognitionServiceListener listener) {
		super(listener);
	}

	@Override
	public void bufferReceived(byte[] buffer, int length, int seq) {
		UUID reqId = mRequestId;
		if (reqId != null && length >= Constants.SAMPLE_BYTES) {
			mListener.onRmsChanged(reqId, rmsDb(buffer, length));
		}
		super.bufferReceived(buffer, length, seq);
	}

	/**
	 * 16位小端PCM的均方根音量，单位分贝
	 */
	static float rmsDb(byte[] buffer, int length) {
		int samples = length / Constants.SAMPLE_BYTES;
		if (samples == 0) {
			return 0f;
		}
		double sum = 0;
		for (int i = 0; i < samples; i++) {
			// The low byte is masked and the high byte keeps its sign, so bytes 0x00, 0x80 give
			// -32768; a trailing odd byte is ignored.
			short s = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
			sum += (double) s * s;
		}
		double rms = Math.sqrt(sum / samples);
		// Below an RMS of 1 the level is 0 instead of a negative or infinite logarithm; an RMS of
		// 1000 gives 60 dB.
		return rms < 1 ? 0f : (float) (20 * Math.log10(rms));
	}
}
