/*
 * Gathers style resource ids as public int constants. VideoProgressBar reads cn.renrira.msearch.R,
 * while every other value reads this package's R class, so editing that style means editing the
 * other module.
 */
package cn.renrira.mshaking.sdk;

public final class ShakingStyleRes {
    // Application theme.
    public static final int AppBaseTheme = R.style.AppBaseTheme;
    public static final int AppTheme = R.style.AppTheme;
    public static final int DIALOG_TRANSPARENCY = R.style.DIALOG_TRANSPARENCY;
    public static final int QihooProgressbarFooter = R.style.QihooProgressbarFooter;
    public static final int VideoProgressBar = cn.renrira.msearch.R.style.VideoProgressBar;
    public static final int MyCheckBox = R.style.MyCheckBox;
}
