/*
 * Caches display metrics from the first activity passed to init and serves them statically. The
 * side getters, dpToPx and getScaledDensity return 0 until init has run. init also picks Bobo's
 * dRString from the screen's short side.
 */
package cn.renrira.mshaking.sdk.tools;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.renrira.mshaking.sdk.model.Bobo;

public final class ScreenMetrics {
    private static int shortSide = 0;
    private static int longSide = 0;

    private static float density;
    private static int densityDpi;
    private static float scaledDensity;


    public static void init(Activity activity) {
        // use shortSide check to avoid duplicate init
        if (shortSide == 0) {

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);


            // Sides are stored independent of orientation, so rotating the device does not change
            // them.
            if (metrics.widthPixels > metrics.heightPixels) {
                shortSide = metrics.heightPixels;
                longSide = metrics.widthPixels;
            } else {
                shortSide = metrics.widthPixels;
                longSide = metrics.heightPixels;
            }

            density = metrics.density;
            densityDpi = metrics.densityDpi;
            scaledDensity = metrics.scaledDensity;


            // On the short side, below 720 picks the 800 string, below 1080 the first 1200 string,
            // and anything larger the 1500 string, so a 1080x1920 screen gets the 1500 one. A zero
            // side gets the 1200 string, and because shortSide stays 0, the next init call
            // measures again.
            if (shortSide == 0) {
                Bobo.dRString = "dr/1200_1200_75/";
            } else if (shortSide < 720) {
                Bobo.dRString = "dr/800_800_75/";
            } else if (shortSide < 1080) {
                Bobo.dRString =  "dr/1200_1200_75/";
            } else {
                Bobo.dRString = "dr/1500_1500_75/";
            }
        }
    }

    /**
     * @return the short side of the screen
     */
    public static int getShortSide() {
        return shortSide;
    }

    /**
     * @return the long side of the screen
     */
    public static int getLongSide() {
        return longSide;
    }

    /**
     * Get a value of dp units for the current device
     */
    public static int dpToPx(float dp) {
        // Truncates toward zero: 3 dp at density 1.5 gives 4.5, which is returned as 4.
        return (int) (dp * density);
    }

    public static float getScaledDensity(float textSize) {
        // The argument does not affect the result, which is the cached scaled density.
        final float screenDensity = 1.0f;
        return screenDensity * scaledDensity;
    }
}
