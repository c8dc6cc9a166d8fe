/*
 * Relays recognition events from an engine to the client callback held by QihooRecognitionService,
 * forwarding each event only when it belongs to the service's current request. Every event method
 * first runs validate against the service's mCurrentRequestId and mCallback, then calls the
 * matching method on mCallback. Any RemoteException from that call is logged and swallowed. End of
 * speech stops listening. Error and final results cancel listening and then clear mCallback, so
 * any later event for the same request fails validation.
 */
package com.qihoo.speechrecognition;

import android.os.Bundle;
import android.os.RemoteException;
import android.speech.SpeechRecognizer;

import cn.renrira.msearchpublic.util.LogUtils;

import java.util.ArrayList;
import java.util.UUID;

public class RecognitionServiceListener {

	/**
	 * Shared with the service, whose mCurrentRequestId and mCallback fields this class reads, and
	 * in the error and results paths writes.
	 */
	final QihooRecognitionService service;
	
	public RecognitionServiceListener(QihooRecognitionService recognitionService) {
		this.service = recognitionService;
	}

	/**
	 * 可以说话时调用
	 * 
	 * @param params
	 */
	public void onReadyForSpeech(UUID reqId, Bundle params) {
		LogUtils.i("QihooRecognitionService", "RecognitionServiceListener.onReadyForSpeech get called");

		try {
			// Events for an older request or for a session whose callback is already cleared are
			// dropped here rather than sent to the client.
			if (validate(reqId)) {
				service.mCallback.readyForSpeech(params);
			}
		} catch (RemoteException e) {
			LogUtils.e("QihooRecognitionService",
					"RemoteException was thrown in onReadyForSpeech: "
							+ e.toString());
		}

	}

	/**
	 * 
	 * 检测到语音输入的开始
	 * 
	 * @param reqId
	 */
	public void onBeginningOfSpeech(UUID reqId) {
		LogUtils.i("QihooRecognitionService",
				"RecognitionServiceListener.onBeginningOfSpeech get called");

		try {
			if (validate(reqId))
				service.mCallback.beginningOfSpeech();
		} catch (RemoteException e) {
			LogUtils.e("QihooRecognitionService",
					"RemoteException was thrown in onBeginningOfSpeech: "
							+ e.toString());
		}
	}

	/**
	 * 
	 * 回调的输入语音RIS值，单位是分贝
	 * 
	 * @param reqId
	 * @param rmsdB
	 */
	public void onRmsChanged(UUID reqId, float rmsdB) {
		LogUtils.i("QihooRecognitionService", "RecognitionServiceListener.onRmsChanged get called");
		try {
			if (validate(reqId)) {
				service.mCallback.rmsChanged(rmsdB);

			}
		} catch (RemoteException e) {
			LogUtils.e("QihooRecognitionService",
					"RemoteException was thrown in onRmsChanged: "
							+ e.toString());
		}
	}

	/**
	 * 
	 * @param reqId
	 * @param buffer
	 *            语音数据内容，一般置为null
	 */
	public void onBufferReceived(UUID reqId, final byte[] buffer) {
		LogUtils.i("QihooRecognitionService",
				"RecognitionServiceListener.onBufferReceived get called");
		try {
			if (validate(reqId)) {
				service.mCallback.bufferReceived(buffer);
			}
		} catch (RemoteException e) {
			LogUtils.e("QihooRecognitionService",
					"RemoteException was thrown in onBufferReceived: "
							+ e.toString());
		}
	}

	/**
	 * 
	 * 检测到语音输入结束
	 * 
	 * @param reqId
	 * 
	 */
	public void onEndOfSpeech(UUID reqId) {
		LogUtils.i("QihooRecognitionService", "RecognitionServiceListener.onEndOfSpeech get called");

		try {
			if (validate(reqId)) {
				// Listening is stopped before the client is told, so the engine stops capturing
				// once speech has ended.
				service.stopListening();
				// mCallback is checked again because stopListening runs between validation and
				// this call.
				if (service.mCallback != null) {
					service.mCallback.endOfSpeech();
				}
			}
		} catch (RemoteException e) {
			LogUtils.e("QihooRecognitionService",
					"RemoteException was thrown in onEndOfSpeech: "
							+ e.toString());
		}
	}

	/**
	 * 执行发生错误
	 * 
	 * @param reqId
	 * @param error
	 */
	public void onError(UUID reqId, int error) {
		LogUtils.i("QihooRecognitionService", "RecognitionServiceListener.onError get called");

		try {
			if (validate(reqId)) {
				LogUtils.w("QihooRecognitionService", "onError called with error = " + error);

				// Cancelling first ends the engine session before the client sees the error.
				service.cancelListening();
				if (service.mCallback != null) {
					service.mCallback.error(error);
				}
				// Clearing the callback makes validate reject every later event for this request,
				// so at most one error reaches the client.
				service.mCallback = null;
			}
		} catch (RemoteException e) {
			LogUtils.e("QihooRecognitionService",
					"RemoteException was thrown in OnError: " + e.toString());
		}
	}

	/**
	 * 识别结果
	 * 
	 * @param reqId
	 * @param results
	 */
	public void onResults(UUID reqId, Bundle results) {
		LogUtils.i("QihooRecognitionService", "RecognitionServiceListener.onResults get called");
		// The top candidate is logged before validation, so results from a stale request are still
		// logged even though they are not forwarded.
		if (results != null) {
			ArrayList<String> result = results
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			if (result != null && result.size() > 0) {
				LogUtils.i("QihooRecognitionService", "recognition result = " + result.get(0));
			} else {
				LogUtils.i("QihooRecognitionService", "no recognition result");
			}
		}

		try {
			if (validate(reqId)) {
				// cancelListening ends the session once final results arrive. The same
				// clear-after-deliver step as in onError then makes results terminal.
				service.cancelListening();
				if (null != service.mCallback) {
					service.mCallback.results(results);
				}
				service.mCallback = null;
			}
		} catch (RemoteException e) {
			LogUtils.e("QihooRecognitionService", "RemoteException was thrown: " + e.toString());
		}
	}

	/**
	 * 部分结果
	 * 
	 * @param reqId
	 * @param partialResults
	 */
	public void onPartialResults(UUID reqId, final Bundle partialResults) {
		LogUtils.i("QihooRecognitionService", "onPartialResults(reqId=" + reqId + "partialResults="
				+ (partialResults == null ? "null" : partialResults.toString())
				+ ")");

		if (partialResults != null) {
			ArrayList<String> pr = partialResults
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			if (pr != null && pr.size() > 0) {
				LogUtils.i("QihooRecognitionService", "partialResults:" + pr.get(0));
			} else {
				LogUtils.i("QihooRecognitionService", "no partialResults");
			}
		}

		try {
			if (validate(reqId)) {
				// Unlike results, partial results leave the callback in place so that more
				// partials and the final result can follow.
				service.mCallback.partialResults(partialResults);
			}
		} catch (RemoteException e) {
			LogUtils.e("QihooRecognitionService", "RemoteException was thrown: " + e.toString());
		}
	}

	/**
	 * 保留扩展
	 * 
	 * @param reqId
	 * @param eventType
	 * @param params
	 */
	public void onEvent(UUID reqId, int eventType, Bundle params) {
		// Only logged. No event is forwarded to the client.
		LogUtils.i("QihooRecognitionService", "RecognitionServiceListener.onEvent get called");
	}

	/**
	 * Returns true only when reqId is non-null, equals the current request id and a callback is
	 * set. For example, if request A was replaced by request B, a late event tagged A gives false
	 * and is ignored.
	 */
	private boolean validate(UUID reqId) {
		boolean ret = false;
		LogUtils.i("QihooRecognitionService", "reqId = " + reqId + " mCurrentRequestId = "
				+ service.mCurrentRequestId);
		if (reqId == null || !reqId.equals(service.mCurrentRequestId)) {
			LogUtils.i("QihooRecognitionService", "callback received on an obsolete request");
		} else if (service.mCallback == null) {
			LogUtils.i("QihooRecognitionService", "mCallback is null, but callback received");
		} else {
			ret = true;
		}
		return ret;
	}
	
}
