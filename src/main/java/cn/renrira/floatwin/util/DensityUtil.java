package cn.renrira.floatwin.util;

import android.content.Context;

import cn.renrira.floatwin.utils.UIUtils;
import cn.renrira.msearch.core.util.DensityUtils;

/**
 * Size and text helpers of the float window and message views; both hand on to the shared
 * helpers.
 */
public final class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return DensityUtils.dpToPx(context, dpValue);
	}

	/**
	 * Full-width form of the text (see UIUtils.ToDBC), so message snippets wrap evenly.
	 */
	public static String formatText(String text) {
		return UIUtils.ToDBC(text);
	}
}
