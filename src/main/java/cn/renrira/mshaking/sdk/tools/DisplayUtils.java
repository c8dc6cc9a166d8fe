/*
 * Caches the screen size and density metrics from the first Activity passed to init, and converts
 * between dp, sp and pixels with them. It also sets Bobo's static path prefix according to screen
 * width. Every getter and converter returns 0 until init has run.
 */
package cn.renrira.mshaking.sdk.tools;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.renrira.mshaking.sdk.model.Bobo;

public final class DisplayUtils {

	private static float mDensity;
	private static int mDensityDpi;

	private static int mScreenWidth = 0;
	private static int mScreenHeight = 0;

	private static float mScaledDensity;

	public static void init(final Activity activity) {
		// Runs only while the width is still 0, so later calls keep the first metrics.
		if (mScreenWidth == 0) {
			final WindowManager wManager = activity.getWindowManager();
			final Display display = wManager.getDefaultDisplay();
			final DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			// Stores the short side as the width and the long side as the height, whatever the
			// current orientation.
			if (metrics.widthPixels > metrics.heightPixels) {
				// 横屏
				mScreenWidth = metrics.heightPixels;
				mScreenHeight = metrics.widthPixels;
			} else {
				// 竖屏
				mScreenWidth = metrics.widthPixels;
				mScreenHeight = metrics.heightPixels;
			}
			mDensity = metrics.density;
			mDensityDpi = metrics.densityDpi;
			mScaledDensity = metrics.scaledDensity;
			// Chooses one of three prefixes by the short side: below 720, 720 to 1079, or 1080 and
			// up. A 1080x1920 screen gets the third, and a zero width gets the middle one.
			if(mScreenWidth == 0){
				Bobo.dRString = "dr/1200_1200_75/";
			}else{
				if(mScreenWidth <720){
					Bobo.dRString = "dr/800_800_75/";
				}else if(mScreenWidth >=720 && mScreenWidth <1080){
					Bobo.dRString = "dr/1200_1200_75/";
				}else{
					Bobo.dRString = "dr/1500_1500_75/";
				}
			}
		}
	}

	private DisplayUtils() {
		// Disable
	}

	public static float density() {
		return mDensity;
	}

	public static int densityDpi() {
		return mDensityDpi;
	}

	public static int screenWidth() {
		return mScreenWidth;
	}

	public static int screenHeight() {
		return mScreenHeight;
	}

	public static int toPixel(float dp) {
		// Truncates toward zero: density 3 and 10.5dp give 31.
		return (int) (mDensity * dp);
	}

	public static float toTextSize(float textSize) {
		return mScaledDensity * textSize;
	}
	public static int px2sp(int px) {
		// Adding 0.5 before the int cast rounds to the nearest whole value, e.g. sp2px(14) at
		// scaled density 2.75 is 39.
		return (int) (px / mScaledDensity + 0.5f);
	}
	public static int sp2px(int sp){
		return (int) (sp * mScaledDensity + 0.5f);
	}
}
