/*
 * Fetches a count from the URL passed to execute on a background thread, and shows the refresh
 * badge if the count is positive.
 */
package cn.renrira.mshaking.sdk;

import android.os.AsyncTask;

import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.mshaking.sdk.tools.NetworkClient;

import org.json.JSONObject;

final class CountFetchTask extends AsyncTask {

	final ShakingHomeActivity activity;

	private String url;

	CountFetchTask(ShakingHomeActivity shakingActivity) {
		super();
		url = null;
		activity = shakingActivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return fetchCount((String[]) aobj);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer i = (Integer) result;
		if (i.intValue() > 0) {
			activity.refreshNewBadge.setVisibility(0);
		}
	}

	private Integer fetchCount(String as[]) {
		url = as[0];
		String statusCode[] = new String[1];
		String content[] = new String[1];
		NetworkClient.fetchFocusPictures(url, statusCode, content);
		String response = content[0];
		Integer count;
		try {
			// A missing data.count gives -1, and a null response or missing data object throws and
			// also ends as -1, e.g. {"data":{"count":3}} shows the badge while {} does not.
			count = new JSONObject(response).optJSONObject("data").optInt("count", -1);
		}
		catch (Exception exception1) {
			Logger.logError(exception1);
			count = -1;
		}
		return count;
	}
}
