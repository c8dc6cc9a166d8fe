/*
 * Volley error callback for stats requests; it ignores failures, so the caller's listener never
 * hears about them.
 */
package cn.renrira.floatwin.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CountErrorListener implements Response.ErrorListener {
	final StatsReporter owner;

	CountErrorListener(StatsReporter owner) {
		this.owner = owner;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
	}
}
