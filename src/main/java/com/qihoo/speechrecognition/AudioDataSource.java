/*
 * Operations a recorder offers; startRecord takes the request id, the consumer that receives the
 * blocks and the config.
 */
package com.qihoo.speechrecognition;

import java.util.UUID;

/**
 * 音频数据来源：把录到的数据按块交给AudioDataConsumer
 */
interface AudioDataSource {

	boolean initialize();

	/**
	 * @return 0 成功，否则为SpeechRecognizer的错误码
	 */
	int startRecord(UUID reqId, AudioDataConsumer audioDataConsumer, QihooSpeechConfig qsc);

	void stopRecord();

	void release();
}
