/*
 * Date helpers that compare days against the current time and check the hour of day, all in the
 * default time zone.
 */
package cn.renrira.msearch.util;

import cn.renrira.msearchpublic.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtil {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static boolean isYesterday(final Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // The given date is moved one day forward; it was yesterday when the moved date falls on
        // today. Example: 23:30 on the previous day becomes 23:30 today, which matches.
        calendar.add(Calendar.DATE, 1);
        return isSameDay(new Date(), calendar.getTime());
    }

    public static boolean isToday(final Date date) {
        return isSameDay(date, new Date());
    }

    private static boolean isSameDay(final Date date1, final Date date2) {
        // Day of month, month and year come from the deprecated Date getters, which use the
        // default time zone, and the time of day is ignored.
        return date1.getDate() == date2.getDate() && date1.getMonth() == date2.getMonth()
                && date1.getYear() == date2.getYear();
    }

    /**
     * 当前时间是否在6点到20点之间
     */
    public static boolean isDaytime() {
        boolean isDayTime = true;
        try {
            SimpleDateFormat f = new SimpleDateFormat("HH");
            String dateStr = f.format(new Date());
            Integer hours = Integer.valueOf(dateStr);
            // Hours 6 through 19 count as daytime, so 20:00 onward and anything before 06:00
            // return false. On a parse error, the default true is kept.
            if (hours > 5 && hours < 20) {
                isDayTime = true;
            } else {
                isDayTime = false;
            }
        } catch (final Exception e) {
            Logger.logException(e);
        }
        return isDayTime;
    }
}
