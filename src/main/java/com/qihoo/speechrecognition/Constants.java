/*
 * Defines the fixed PCM format (16 kHz, mono, 16-bit), the detection parameter strings, and
 * helpers that let a properties file on external storage override the server address or name a
 * path for saving PCM data. Each lookup reopens and rereads that file, so edits take effect on the
 * next call without a restart.
 */
package com.qihoo.speechrecognition;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Environment;

import cn.renrira.msearchpublic.util.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Properties;

class Constants {
	public static final boolean DEBUG = false;
	public static final boolean MT_DEBUG = false;
	public static final boolean SD_DEBUG = false;
	public static final String TAG = "QihooSpeechRecognition";
	public static final int SAMPLE_RATE = 16000;
	public static final int SAMPLE_BYTES = 2;
	public static final int CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	public static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
	/**
	 * 16000 samples per second times 2 bytes per sample gives 32000 bytes per second; the recorder
	 * sizes its buffers from this value.
	 */
	public static final int AUDIO_BYTES_PER_SECOND = SAMPLE_RATE * SAMPLE_BYTES;
	public static final float MIN_SPEECH_S = 0.3f;
	public static final float MAX_MIDDLE_SIL_S = 0.5f;
	public static final float MAX_BEGIN_SIL_S = 3f;
	public static final float VADER_TRAILER_S = 0f;
	private static final String CONFIG_FILE_NAME = "qihoospeech.cfg";
	private static final String KEY_SERVER_URL = "server_url";
	private static final String KEY_SAVE_PCM_PATH = "save_pcm_path";
	/**
	 * JSON object text with the same keys as NOEND_POINT_VAD_PARAMS; the two differ only in
	 * delta_speech, delta_sil and sil_onset.
	 */
	public static final String END_POINT_VAD_PARAMS = "{\"min_noise\":20,\"delta_speech\":10,\"speech_onset\":7,\"delta_sil\":10,\"sil_onset\":12,\"leader\":5,\"trailer\":15,\"adapt_rate\":0.0}";
	public static final String NOEND_POINT_VAD_PARAMS="{\"min_noise\":20,\"delta_speech\":5,\"speech_onset\":7,\"delta_sil\":5,\"sil_onset\":15,\"leader\":5,\"trailer\":15,\"adapt_rate\":0.0}";
	public static final SimpleDateFormat DATA_FORMATOR = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss:SSS");
	public static final String SERVER_URL = "http://voice.speech.example/voice?method=vr&nocheckmd5=1";
	
	public static String SDK_VERSION = "0.0.4.6";
	
	/**
	 * Returns null when the file is missing or unreadable, because the IOException is swallowed,
	 * or when the key is absent; the stream is closed whenever it was opened.
	 */
	private static String getProperty(String key) {
		String value = null;
		String filename = Environment.getExternalStorageDirectory().getPath()
				+ "/" + CONFIG_FILE_NAME;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filename);
			Properties properties = new Properties();
			properties.load(inputStream);
			value = properties.getProperty(key);
		} catch (IOException e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return value;
	}

	public static String getServerUrl() {
		// Falls back to the built-in SERVER_URL whenever the config file gives no value.
		String ret = getProperty(KEY_SERVER_URL);
		if (ret == null) {
			ret = SERVER_URL;
		}
		LogUtils.d(TAG, "use server url: " + ret);
		return ret;
	}

	public static String getSavePcmPath() {
		return getProperty(KEY_SAVE_PCM_PATH);
	}

}
