/*
 * Sends HTTP requests for question lookup: a plain GET, and a multipart POST of the cropped
 * question picture that returns the result page. Both return the body decoded as UTF-8, or an
 * empty string on any error or non-200 status, so callers test for "". The running POST is kept in
 * a static field so that stop can disconnect it from another thread.
 */
package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 拍照搜题的网络请求：上传裁剪后的题目图片取得匹配结果页，以及普通的GET请求
 */
public class RecognitionService {
	private static final String TAG = "RecognitionService";
	private static final String BOUNDARY = "----XuebaHelpFormBoundary";

	// 正在进行的识别请求，stop()时断开
	private static volatile HttpURLConnection sRecognitionConnection = null;

	/**
	 * GET请求
	 *
	 * @return 返回内容；失败时返回""
	 */
	public static String fetchUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(Constants.OCR_CONNECT_TIMEOUT);
			conn.setReadTimeout(Constants.OCR_READ_TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "fetchUrl http " + conn.getResponseCode() + ": " + url);
				return "";
			}
			return readAll(conn.getInputStream());
		} catch (IOException e) {
			Log.e(TAG, "fetchUrl: " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把裁剪后的题目图片（RecognitionContext.getCropImagePath()）以multipart表单POST到识别服务器，
	 * 表单带上机器码、设备信息、内部版本和渠道
	 *
	 * @return 结果页HTML；失败时返回""
	 */
	public static String doRegReal() {
		HttpURLConnection conn = null;
		try {
			File image = new File(RecognitionContext.getCropImagePath());
			if (!image.isFile()) {
				Log.e(TAG, "doRegReal: no crop image");
				return "";
			}
			// The whole body is built in memory first, so its exact length is known for the
			// fixed-length streaming below.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			writeField(body, "mid", RecognitionContext.getMid());
			writeField(body, "info", RecognitionContext.getUniqueId());
			writeField(body, Constants.INTERNAL_VERSION_KEY, Constants.INTERNAL_VERSION);
			writeField(body, Constants.APP_CHANNEL_KEY, Constants.APP_CHANNEL);
			// File part: boundary line, headers, a blank line, then the raw image bytes.
			body.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"upfile\"; filename=\"" + image.getName() + "\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(image);
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));

			conn = (HttpURLConnection) new URL(Constants.OCR_URL).openConnection();
			// Published before the request is sent, so stop can cut it off; the blocked call then
			// throws and is caught below, returning "".
			sRecognitionConnection = conn;
			conn.setConnectTimeout(Constants.OCR_CONNECT_TIMEOUT);
			conn.setReadTimeout(Constants.OCR_READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			conn.setFixedLengthStreamingMode(body.size());
			OutputStream out = conn.getOutputStream();
			body.writeTo(out);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "doRegReal http " + conn.getResponseCode());
				return "";
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			Log.e(TAG, "doRegReal: " + e);
			return "";
		} finally {
			// Cleared on every exit, so stop never disconnects a finished request.
			sRecognitionConnection = null;
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 中止正在进行的识别请求
	 */
	public static void stop(Context context) {
		HttpURLConnection conn = sRecognitionConnection;
		if (conn != null) {
			// Does nothing when no recognition request is running.
			conn.disconnect();
		}
	}

	/**
	 * 计算解码图片的采样率（2的幂，大于8时为8的倍数），使像素数不超过maxNumOfPixels、
	 * 短边不小于minSideLength；-1表示不限制
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Small sizes round up to a power of two: 3 becomes 4 and 5 becomes 8. Larger ones round
		// up to a multiple of 8: 9 becomes 16 and 17 becomes 24.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// Smallest sample size that keeps the pixel count within the limit: a 4000 x 3000 image
		// with a limit of 2,073,600 gives ceil(sqrt(5.79)) = 3.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// Largest sample size that keeps the shorter decoded side at least minSideLength; with no
		// side limit, 128 is the cap.
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two limits cannot both be met, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			// With both limits set and compatible, the largest allowed size is chosen, which gives
			// the smallest picture.
			return upperBound;
		}
	}

	/**
	 * Writes one text part: boundary line, Content-Disposition header, blank line, value and CRLF;
	 * a null value is sent as an empty field.
	 */
	private static void writeField(ByteArrayOutputStream body, String name, String value) throws IOException {
		body.write(("--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			copy(in, bos);
		} finally {
			// The stream is closed even when copying fails; the bytes are decoded as UTF-8 only
			// after all of them are read.
			in.close();
		}
		return bos.toString("UTF-8");
	}
}
