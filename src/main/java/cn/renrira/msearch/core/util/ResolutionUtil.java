package cn.renrira.msearch.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size conversions.
 */
public final class ResolutionUtil {

    /** Width in pixels of the screen the layouts were drawn for. */
    private static final int STANDARD_WIDTH = 720;

    /** Screens at most this many pixels wide count as low resolution. */
    private static final int LOW_PIXEL_WIDTH = 480;

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /** True on a screen whose shorter side is at most 480 pixels. */
    public static boolean isLowPixel(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) <= LOW_PIXEL_WIDTH;
    }

    /** Scales a pixel size meant for a 720-pixel-wide screen to this screen's width. */
    public static int pxStand2Local(Context context, int standardPx) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        return (int) (standardPx * (float) width / STANDARD_WIDTH + 0.5f);
    }
}
