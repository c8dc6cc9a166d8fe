package cn.renrira.msearch.core.util;

/**
 * Text helpers for search URLs.
 */
public final class SearchTextUtil {

    /** The text with every occurrence of target replaced; a null text or empty target gives the text back. */
    public static String replace(String text, String target, String replacement) {
        if (text == null || target == null || target.length() == 0) {
            return text;
        }
        return text.replace(target, replacement == null ? "" : replacement);
    }
}
