/*
 * Static helpers around video addresses: a process-wide record of recently failed addresses with a
 * ten-minute expiry, configured-site lookups delegated to VideoPluginUtils, and a plain
 * query-string splitter. reportPlayFailure writes the failure record and isRecentlyFailed reads
 * it; both lock the same map, so either can be called from any thread.
 */
package cn.renrira.msearch.player;

import android.text.TextUtils;

import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.video.VideoPluginUtils;
import cn.renrira.msearchpublic.util.LogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频链接的工具方法：匹配配置中的视频网站，记录最近播放失败的地址
 */
public final class VideoUrlUtils {

    private static final String TAG = "VideoUrlUtils";
    /** 播放失败的地址在这段时间内不再交给播放插件 */
    private static final long FAILURE_EXPIRE_MS = 10 * 60 * 1000L;

    /**
     * Maps an address to the time of its last failure in milliseconds; entries leave only on a
     * later success or when found expired.
     */
    private static final Map<String, Long> recentFailures = new HashMap<String, Long>();

    private VideoUrlUtils() {
    }

    /**
     * 记录一次播放结果：失败的地址记为最近失败，成功则清除失败记录
     */
    public static void reportPlayFailure(String url, boolean success, boolean force, String source, ReportReason reason) {
        LogUtils.d(TAG, "play " + (success ? "success" : "failure") + " url=" + url + " force=" + force
                + " source=" + source + " reason=" + reason);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (recentFailures) {
            if (success) {
                recentFailures.remove(url);
            } else {
                // A repeated failure overwrites the time, restarting the ten-minute window.
                recentFailures.put(url, System.currentTimeMillis());
            }
        }
    }

    public static boolean isRecentlyFailed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        synchronized (recentFailures) {
            Long time = recentFailures.get(url);
            if (time == null) {
                return false;
            }
            // Expired entries are dropped lazily here, e.g. a failure at t checked at t+600001 ms
            // returns false and removes the entry.
            if (System.currentTimeMillis() - time > FAILURE_EXPIRE_MS) {
                recentFailures.remove(url);
                return false;
            }
            return true;
        }
    }

    /**
     * 配置中不拦截的地址
     */
    public static boolean isIgnoredUrl(String url) {
        return VideoPluginUtils.isIgnoreHitBeforeLoad(url);
    }

    /**
     * 配置中能播放这个地址的视频网站，没有时为null
     */
    public static MsoConfig.VideoWebsite findVideoWebsite(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return VideoPluginUtils.isHitVideoWebsite(url);
    }

    /**
     * 地址中的查询参数（不解码），没有值的参数为""
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        // The fragment after '#' is cut off before splitting, e.g. "p?a=1&b&&c=x=y#f" gives a="1",
        // b="", c="x=y". Empty pairs are skipped, and a repeated key takes the later value but
        // keeps its first position.
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
