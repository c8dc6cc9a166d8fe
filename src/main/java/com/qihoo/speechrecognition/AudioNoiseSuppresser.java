/*
 * Pass-through link: it overrides nothing, so every block goes to the successor unchanged.
 */
package com.qihoo.speechrecognition;

/**
 * 处理链中的降噪环节（当前处理链未使用，数据原样传递）
 */
class AudioNoiseSuppresser extends AudioDataConsumer {

	AudioNoiseSuppresser(RecognitionServiceListener listener) {
		super(listener);
	}
}
