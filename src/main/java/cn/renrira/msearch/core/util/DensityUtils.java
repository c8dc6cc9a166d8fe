/*
 * Converts dp to pixels using the screen density and rounds half away from zero: at density 1.5,
 * 10dp gives 15 and -3dp gives -5.
 */
package cn.renrira.msearch.core.util;

import android.content.Context;

public final class DensityUtils {

	public static int dpToPx(final Context context, final float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f * (dp >= 0 ? 1 : -1));
	}
	
	public static int dpToPxDefault(final Context context, final int defDp) {
		int dp = defDp;
		return dpToPx(context, dp);
	}

}
