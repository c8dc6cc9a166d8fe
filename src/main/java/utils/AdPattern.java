package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.renrira.msearch.activity.SettingsActivity;

/**
 * Ad filter switches of the browser, kept in the default preferences: the on/off switch and the
 * tips switch. GetTotalCount, the number of requests blocked since the process started, stays 0:
 * no built class filters requests.
 */
public class AdPattern {

    public static final String KEY_IS_ADFILTER_TIPS_OPEN = "is_adfilter_tips_open";

    private static AdPattern sInstance;

    private final Context mContext;
    private int mTotalCount = 0;

    public static synchronized AdPattern get(Context context) {
        if (sInstance == null) {
            sInstance = new AdPattern(context.getApplicationContext());
        }
        return sInstance;
    }

    private AdPattern(Context context) {
        mContext = context;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public void setAdBlockOn(boolean on) {
        prefs().edit().putBoolean(SettingsActivity.KEY_IS_ADBLOCK_OPEN, on).commit();
    }

    public void SetAdFilterTipsOn(boolean on) {
        prefs().edit().putBoolean(KEY_IS_ADFILTER_TIPS_OPEN, on).commit();
    }

    public synchronized int GetTotalCount() {
        return mTotalCount;
    }
}
