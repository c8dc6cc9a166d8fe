/*
 * Converts a Gregorian Calendar to ICU's ChineseCalendar once, in the constructor, and keeps the
 * month, day and leap flag; dayName and toString turn those numbers into traditional Chinese text.
 */
package cn.renrira.msearch.core.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day; toString gives it in Chinese, e.g. "正月初一" or "闰四月十五".
 */
public final class Lunar {

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int month;
    private final int day;
    private final boolean leapMonth;

    public Lunar(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
        // ICU months are zero-based, so 1 is added, and toString indexes MONTH_NAMES with month -
        // 1.
        month = chinese.get(ChineseCalendar.MONTH) + 1;
        day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    /** Lunar month, 1 to 12. */
    public int getMonth() {
        return month;
    }

    /** Day of the lunar month, 1 to 30. */
    public int getDay() {
        return day;
    }

    public boolean isLeapMonth() {
        return leapMonth;
    }

    public static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Day 15 gives DAY_TENS[1] + DIGITS[4], 十五; day 21 gives 廿一. The multiples of ten are
        // handled above because day % 10 - 1 would be -1 for them.
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }

    @Override
    public String toString() {
        return (leapMonth ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName(day);
    }
}
