/*
 * Final link of the chain: it acts only on the last block of a request. It copies that block and
 * posts it from a new thread, so the thread delivering blocks does not wait on the network. The
 * response becomes onResults, or onError with a server, no-match, network or timeout code. An
 * empty last block is reported as a speech timeout without any upload.
 */
package com.qihoo.speechrecognition;

import android.content.Context;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 处理链的最后一环：收到一次请求的整段音频（最后一块）后，
 * 以16k 16位单声道PCM POST到识别服务器，把返回的识别结果交给客户端。
 * 服务器地址取自 Constants.getServerUrl()，返回形如 {"errno":0,"result":["..."]} 的JSON。
 */
class AudioDataUploader extends AudioDataConsumer {

	private static final String TAG = "AudioDataUploader";
	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final int READ_TIMEOUT_MS = 15000;

	private final Context mContext;

	AudioDataUploader(Context context, RecognitionServiceListener listener) {
		super(listener);
		mContext = context;
	}

	@Override
	public void bufferReceived(byte[] buffer, int length, int seq) {
		final UUID reqId = mRequestId;
		// Only the last block matters; with no request id, as after reset, it is dropped.
		if (seq >= 0 || reqId == null) {
			return;
		}
		if (length <= 0) {
			// nothing but silence (or no data) was recorded
			mListener.onError(reqId, SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
			return;
		}
		// The upload thread works on its own copy of exactly length bytes.
		final byte[] audio = new byte[length];
		System.arraycopy(buffer, 0, audio, 0, length);
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload(reqId, audio);
			}
		}, "QihooSpeechUploader").start();
	}

	private void upload(UUID reqId, byte[] audio) {
		HttpURLConnection conn = null;
		try {
			// The parameters are joined with '&' straight onto the server URL, and the request id
			// goes in as the UUID's standard string form.
			String url = Constants.getServerUrl()
					+ "&appid=" + URLEncoder.encode(String.valueOf(QihooSpeechRecognizer.mAppId), "UTF-8")
					+ "&sid=" + reqId
					+ "&rate=" + Constants.SAMPLE_RATE
					+ "&version=" + Constants.SDK_VERSION;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// Fixed-length mode declares the size up front and streams the body instead of
			// buffering it again.
			conn.setFixedLengthStreamingMode(audio.length);
			OutputStream out = conn.getOutputStream();
			out.write(audio);
			out.close();

			int code = conn.getResponseCode();
			// Any status other than 200 is reported as a server error, and the body is not read.
			if (code != HttpURLConnection.HTTP_OK) {
				LogUtils.w(TAG, "server returned http " + code);
				mListener.onError(reqId, SpeechRecognizer.ERROR_SERVER);
				return;
			}
			String body = readAll(conn.getInputStream());
			// A null result means a server error; an empty list means no match.
			ArrayList<String> results = parseResults(body);
			if (results == null) {
				mListener.onError(reqId, SpeechRecognizer.ERROR_SERVER);
			} else if (results.isEmpty()) {
				mListener.onError(reqId, SpeechRecognizer.ERROR_NO_MATCH);
			} else {
				Bundle bundle = new Bundle();
				bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, results);
				mListener.onResults(reqId, bundle);
			}
		} catch (SocketTimeoutException e) {
			LogUtils.w(TAG, "upload timeout: " + e);
			mListener.onError(reqId, SpeechRecognizer.ERROR_NETWORK_TIMEOUT);
		} catch (IOException e) {
			LogUtils.w(TAG, "upload failed: " + e);
			mListener.onError(reqId, SpeechRecognizer.ERROR_NETWORK);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 only after it has been fully read, so multi-byte characters
		// are not split across reads.
		return bos.toString("UTF-8");
	}

	/**
	 * @return 识别结果列表；errno非0或内容无法解析时返回null
	 */
	static ArrayList<String> parseResults(String body) {
		try {
			JSONObject o = new JSONObject(body);
			// A missing errno counts as 0, that is, success.
			if (o.optInt("errno", 0) != 0) {
				return null;
			}
			ArrayList<String> results = new ArrayList<String>();
			// result may be an array or a single string, and empty items are dropped.
			// {"errno":0,"result":["a",""]} gives [a], and {"errno":0} gives an empty list.
			JSONArray arr = o.optJSONArray("result");
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					String s = arr.optString(i);
					if (s != null && s.length() > 0) {
						results.add(s);
					}
				}
			} else {
				String s = o.optString("result", "");
				if (s.length() > 0) {
					results.add(s);
				}
			}
			return results;
		} catch (JSONException e) {
			LogUtils.w(TAG, "bad response: " + e);
			return null;
		}
	}
}
