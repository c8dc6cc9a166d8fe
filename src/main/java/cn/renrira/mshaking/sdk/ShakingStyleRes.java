package cn.renrira.mshaking.sdk;

/**
 * Style ids. Like the string ids, they are inlined into callers at compile time.
 */
public final class ShakingStyleRes {
    // Application theme.
    public static final int AppBaseTheme = 0x7f080000;
    public static final int AppTheme = 0x7f080001;
    public static final int DIALOG_TRANSPARENCY = 0x7f080002;
    public static final int QihooProgressbarFooter = 0x7f080003;
    public static final int VideoProgressBar = 0x7f080004;
    public static final int MyCheckBox = 0x7f080019;
}
