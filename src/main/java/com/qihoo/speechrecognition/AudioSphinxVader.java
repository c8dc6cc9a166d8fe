/*
 * Pass-through link: it overrides nothing, so blocks reach the successor as they came.
 */
package com.qihoo.speechrecognition;

/**
 * 处理链中的基于sphinx的端点检测环节（当前处理链未使用，数据原样传递）
 */
class AudioSphinxVader extends AudioDataConsumer {

	AudioSphinxVader(RecognitionServiceListener listener) {
		super(listener);
	}
}
