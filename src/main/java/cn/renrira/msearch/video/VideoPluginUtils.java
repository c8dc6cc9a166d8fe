/*
 * Matches page urls against regular expressions from the network config returned by
 * QihooApplication. One method finds the configured video website whose pattern matches a url. The
 * other tells whether a url matches the list of sites to ignore. Both return the negative answer
 * when there is no config or no patterns.
 */
package cn.renrira.msearch.video;

import android.text.TextUtils;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.bean.MsoConfig;

import java.util.regex.Pattern;

public class VideoPluginUtils {
    /**
     * Returns the first website whose whole pattern matches docUrl, or null. Patterns that are
     * empty are skipped.
     */
    public static MsoConfig.VideoWebsite isHitVideoWebsite(String docUrl) {
        MsoConfig config = QihooApplication.getInstance().GetNetCofig();
        if (config != null) {
            MsoConfig.VideoWebsite[] websites = config.getVideo_websites();
            if (!(websites == null || websites.length <= 0)) {
                for (MsoConfig.VideoWebsite webSite : websites) {
                    String pattern = webSite.getPattern();
                    if (!TextUtils.isEmpty(pattern)) {
                        if (Pattern.compile(pattern).matcher(docUrl).matches()) {
                            return webSite;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true if any pattern fully matches url. An empty url, a missing config or an empty
     * list all give false.
     */
    public static boolean isIgnoreHitBeforeLoad(String url) {
        boolean result = false;
        MsoConfig config = QihooApplication.getInstance().GetNetCofig();
        if (!TextUtils.isEmpty(url) && config != null) {
            String[] ignoreList = config.getIgnore_hit_website_list();
            if (!(ignoreList == null || ignoreList.length <= 0)) {
                for (String pattern : ignoreList) {
                    if (!TextUtils.isEmpty(pattern)) {
                        if (Pattern.compile(pattern).matcher(url).matches()) {
                            return true;
                        }
                    }
                }
            }
        }
        return result;
    }
}
