package cn.renrira.msearch.core.util;

import java.util.Calendar;

/**
 * Lunar date text of a day, as Lunar gives it.
 */
public final class CalendarDisplay {

    private final Lunar lunar;

    public CalendarDisplay(Calendar calendar) {
        lunar = new Lunar(calendar);
    }

    @Override
    public String toString() {
        return lunar.toString();
    }
}
