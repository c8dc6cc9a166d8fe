package cn.renrira.msearch.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.launcher.util.PinyinUtil;

import java.util.regex.Pattern;

/**
 * Text helpers for local search matching.
 */
public final class StringUtil {

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    public static boolean isContainChinese(String text) {
        return !TextUtils.isEmpty(text) && CHINESE.matcher(text).find();
    }

    /** The text with every blank removed, full-width spaces included. */
    public static String removeAllBlank(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("[\\s\u3000]+", "");
    }

    /**
     * The initials of the pinyin of each Chinese character, with zh, ch and sh kept whole, e.g.
     * "张三丰" gives "zhsf". Letters and digits are kept in lower case; other characters are left out.
     */
    public static String toFirstHanziPinyin(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String s = String.valueOf(c);
            if (CHINESE.matcher(s).matches()) {
                String py = PinyinUtil.toPinyin(context, s).trim();
                if (py.length() == 0) {
                    continue;
                }
                if (py.length() > 1 && (py.startsWith("zh") || py.startsWith("ch") || py.startsWith("sh"))) {
                    sb.append(py, 0, 2);
                } else {
                    sb.append(py.charAt(0));
                }
            } else if (Character.isLetterOrDigit(c) && c < 128) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
