/*
 * Pass-through link: it overrides nothing, so blocks reach the successor unchanged.
 */
package com.qihoo.speechrecognition;

/**
 * 处理链中的收集音频数据环节（当前处理链未使用，数据原样传递）
 */
class AudioDataCollector extends AudioDataConsumer {

	AudioDataCollector(RecognitionServiceListener listener) {
		super(listener);
	}
}
