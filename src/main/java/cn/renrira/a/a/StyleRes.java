/*
 * Copies five int constants from the same-named fields of the framework library's R.style. Each is
 * a plain static final assignment, and the class has no other members or behaviour.
 */
package cn.renrira.a.a;

public final class StyleRes {
	public static final int AppBaseTheme = cn.renrira.allways.framework.library.R.style.AppBaseTheme;
	public static final int AppTheme = cn.renrira.allways.framework.library.R.style.AppTheme;
	public static final int DIALOG_TRANSPARENCY = cn.renrira.allways.framework.library.R.style.DIALOG_TRANSPARENCY;
	public static final int QihooProgressbarFooter = cn.renrira.allways.framework.library.R.style.QihooProgressbarFooter;
	public static final int VideoProgressBar = cn.renrira.allways.framework.library.R.style.VideoProgressBar;

	
}
