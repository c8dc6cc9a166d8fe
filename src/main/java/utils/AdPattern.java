package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import cn.renrira.msearch.activity.SettingsActivity;
import cn.renrira.msearchpublic.constant.PublicConstant;
import cn.renrira.msearchpublic.util.StorageHelper;

/**
 * Ad filter of the browser. The patterns are the saved cloud file ad_filters.json
 * (PublicConstant.V5_ADFILTER_FILE): a JSON array of regular expressions, each looked for in a
 * request url. The on/off switch and the tips switch are kept in the default preferences; the
 * number of requests blocked since the process started is counted for the exit toast.
 */
public class AdPattern {

    public static final String KEY_IS_ADFILTER_TIPS_OPEN = "is_adfilter_tips_open";

    private static AdPattern sInstance;

    private final Context mContext;
    private final List<Pattern> mPatterns = new ArrayList<Pattern>();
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

    /**
     * Reads the saved pattern file again; a missing or broken file leaves no pattern, and an entry
     * that is no valid expression is left out.
     */
    public synchronized void initAdPatterns() {
        mPatterns.clear();
        String json = new StorageHelper(mContext).readFile(PublicConstant.V5_ADFILTER_FILE);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String entry = array.optString(i);
                if (TextUtils.isEmpty(entry)) {
                    continue;
                }
                try {
                    mPatterns.add(Pattern.compile(entry));
                } catch (PatternSyntaxException e) {
                }
            }
        } catch (JSONException e) {
        }
    }

    public boolean isAdBlockOn() {
        return prefs().getBoolean(SettingsActivity.KEY_IS_ADBLOCK_OPEN, true);
    }

    public void setAdBlockOn(boolean on) {
        prefs().edit().putBoolean(SettingsActivity.KEY_IS_ADBLOCK_OPEN, on).commit();
    }

    public void SetAdFilterTipsOn(boolean on) {
        prefs().edit().putBoolean(KEY_IS_ADFILTER_TIPS_OPEN, on).commit();
    }

    /**
     * True when filtering is on and the url matches a pattern; each such url counts as one
     * blocked request.
     */
    public synchronized boolean isAd(String url) {
        if (TextUtils.isEmpty(url) || !isAdBlockOn()) {
            return false;
        }
        for (Pattern pattern : mPatterns) {
            if (pattern.matcher(url).find()) {
                mTotalCount++;
                return true;
            }
        }
        return false;
    }

    public synchronized int GetTotalCount() {
        return mTotalCount;
    }
}
