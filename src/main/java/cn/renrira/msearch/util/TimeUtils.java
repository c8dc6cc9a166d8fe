/*
 * Date helpers in the device's default time zone: the current time as text, the current hour and
 * minute, whether a date is today, yesterday or two or more days back, and a daytime check.
 */
package cn.renrira.msearch.util;

import cn.renrira.msearchpublic.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {

	/**
	 * A single shared static formatter, used by every getCurrentTime call.
	 */
	public static SimpleDateFormat dateFormat_mm_dd_hh_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * 当前时间 yyyy-MM-dd HH:mm
	 */
	public static String getCurrentTime(){
		return dateFormat_mm_dd_hh_mm.format(new Date());
	}
	
	public static int getCurrentMinute(){
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
	
	public static int getCurrentHour(){
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	
	
	/**
	 * @return  前天及更早的日期返回true
	 */
	public static boolean isBeforeYestoryDay(Date date){
		// Truncates the date to midnight and adds two days. For example, Monday 15:00 becomes
		// Wednesday 00:00, so the result is true from Wednesday midnight onward and false through
		// Tuesday.
		Calendar nowCalendar = new GregorianCalendar();
		Calendar cpCalendar = new GregorianCalendar();
		cpCalendar.setTime(date);
		cpCalendar.set(Calendar.HOUR_OF_DAY, 0);
		cpCalendar.set(Calendar.MINUTE, 0);
		cpCalendar.set(Calendar.SECOND, 0);
		cpCalendar.set(Calendar.MILLISECOND, 0);
		cpCalendar.add(Calendar.DAY_OF_MONTH, 2);
		if(cpCalendar.compareTo(nowCalendar) <= 0) return true;
		return false;
	}
	
	public static boolean isYestoryDay(Date date){
		Calendar newcal = new GregorianCalendar();
		newcal.setTime(date);
		// Adding a day rolls across month and year ends, so the last day of a month is compared as
		// the first of the next.
		newcal.add(Calendar.DAY_OF_MONTH, 1);
		return isSameDay(new Date(), newcal.getTime());
	}
	
	public static boolean isToday(Date date){
		return isSameDay(date, new Date());
	}
	
	public static boolean isSameDay(Date date, Date date2){
		// getDate is the day of the month, getMonth is zero-based and getYear counts from 1900;
		// only equality is tested, so these offsets cancel out.
		if(date.getDate() == date2.getDate() && isSameMonth(date, date2) && isSameYear(date, date2))
			return true;
		return false;
	}
	public static boolean isSameMonth(Date date, Date date2){
		if(date.getMonth() == date2.getMonth()) return true;
		return false;
	}
	public static boolean isSameYear(Date date, Date date2){
		if(date.getYear() == date2.getYear()) return true;
		return false;
	}
	
	public static boolean isMorning() {
		Calendar current = new GregorianCalendar();
		int type = current.get(Calendar.AM_PM);
		return type == Calendar.PM ? true : false;
	}
	
	public static boolean isDay(){
		try {
			SimpleDateFormat dateFormat_hh = new SimpleDateFormat("HH");
			String current = dateFormat_hh.format(new Date());
			int hour = Integer.valueOf(current);
			// True for hours 6 through 19; for example 5:59 and 20:00 both give false, and a parse
			// failure falls back to true.
			if (5 < hour && hour < 20)
				return true;
			return false;
		} catch (Exception e) {
			LogUtils.e(e);
		}
		return true;
	}
}
