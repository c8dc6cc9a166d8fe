/*
 * Runs an HTTP GET off the main thread. doInBackground asks the subclass for a URL, fetches the
 * body with httpGet, and passes a non-null body to parse. onPostExecute then hands the parsed
 * object to the listener on the main thread. The object is null when there was no URL, a non-200
 * status or an I/O error, or when parse returned null.
 */
package com.qihoo.videomini.httpservices;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台执行的HTTP请求：子类给出请求地址并解析返回内容，结果在主线程交给OnRecivedDataListener
 */
public abstract class AsyncRequest extends AsyncTask<Object, Integer, Object> {

	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final int READ_TIMEOUT_MS = 15000;

	protected Context mContext;
	private OnRecivedDataListener mListener;

	public interface OnRecivedDataListener {
		void OnRecivedData(AsyncRequest request, Object obj);
	}

	public AsyncRequest(Context context) {
		mContext = context;
	}

	public void setOnRecivedDataListener(OnRecivedDataListener listener) {
		mListener = listener;
	}

	/**
	 * 在线程池中执行（多个请求可以并行）
	 *
	 * @param params 第一个参数为请求地址，其余参数交给子类
	 */
	public void executeOnPoolExecutor(Object... params) {
		// THREAD_POOL_EXECUTOR lets several requests run at once, unlike the serial executor used
		// by plain execute().
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	/**
	 * @return 请求地址，null表示无法请求
	 */
	protected abstract String getRequestUrl(Object... params);

	/**
	 * 把返回内容解析成结果对象
	 */
	protected abstract Object parse(String body);

	@Override
	protected Object doInBackground(Object... params) {
		String url = getRequestUrl(params);
		if (url == null) {
			return null;
		}
		String body = httpGet(url);
		return body == null ? null : parse(body);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mListener != null) {
			mListener.OnRecivedData(this, result);
		}
	}

	protected static String httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			// Any status other than 200 yields null, including other 2xx codes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				int n;
				// Copies the body in 4096-byte chunks until read reports end of stream.
				while ((n = in.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return bos.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
