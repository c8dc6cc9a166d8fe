/*
 * Eases progress as 1 + (t - 1)^5, rising fast and then slowing: t = 0.5 gives 0.96875 and t = 1
 * gives 1.
 */
package cn.renrira.msearch.view;

import android.view.animation.Interpolator;

/**
 * 五次方缓出插值器
 * 
 */
final class QuinticEaseOutInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float t) {
		t -= 1.0F;
		return 1.0F + (float) Math.pow(t, 5D);
	}
}
