/*
 * Copies the cycle and myanim fields of this package's R.anim into constants.
 */
package cn.renrira.floatwin;

public final class FloatAnimRes {
	
	   public static final int cycle = R.anim.cycle;
	   public static final int myanim = R.anim.myanim;

}
