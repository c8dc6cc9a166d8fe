/*
 * Holds one sdk rule: its inclusive version range and the raw rule text in item. The text stays
 * unsplit until parseRules is called with a string, which builds the list of RuleGroup rows. The
 * range setters are package-private, so only parsing code in this package sets them.
 */
package cn.renrira.msearch.config;

import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于某个系统版本范围（minSdk 到 maxSdk，含两端）的导航规则。规则原文 item 中各行以 ";" 分隔，
 * 行内频道序号以 "," 分隔，例如 "1,2,3,4,5;6,7,8"。
 */
public class SdkItem {

    public String item;
    private int minSdk;
    private int maxSdk = Integer.MAX_VALUE;
    /**
     * Null until parseRules is first called; each call replaces the whole list.
     */
    private List<RuleGroup> rules;

    public int getMinSdk() {
        return minSdk;
    }

    void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }

    public int getMaxSdk() {
        return maxSdk;
    }

    void setMaxSdk(int maxSdk) {
        this.maxSdk = maxSdk;
    }

    public List<RuleGroup> getRules() {
        return rules;
    }

    public void parseRules(String text) {
        List<RuleGroup> groups = new ArrayList<RuleGroup>();
        // Null or empty text gives an empty list, not null.
        if (!TextUtils.isEmpty(text)) {
            // split drops trailing empty strings, so "1,2;" gives one row, while "1;;2" keeps an
            // empty row in the middle.
            for (String line : text.split(";")) {
                RuleGroup group = new RuleGroup();
                for (String index : line.split(",")) {
                    String value = index.trim();
                    // Blank entries, as from ",," or spaces, are skipped, and a non-number is
                    // logged and dropped, so "1, x,3" gives [1, 3].
                    if (value.length() > 0) {
                        try {
                            group.indices.add(Integer.valueOf(value));
                        } catch (NumberFormatException e) {
                            Logger.logException(e);
                        }
                    }
                }
                groups.add(group);
            }
        }
        rules = groups;
    }
}
