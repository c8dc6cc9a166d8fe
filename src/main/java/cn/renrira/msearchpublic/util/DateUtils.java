package cn.renrira.msearchpublic.util;

/**
 * Date strings for once-a-day checks.
 */
public final class DateUtils {

    /** Today as yyyy-MM-dd. */
    public static String currentDate() {
        return DateUtil.currentDate();
    }
}
