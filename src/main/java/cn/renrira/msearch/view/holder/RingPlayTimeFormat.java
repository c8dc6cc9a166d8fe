/*
 * Turns a millisecond duration into text, either clock style such as 03:07 or with the words hour,
 * minute and second after each number. playTimeFormatProper picks the shortest pattern that still
 * shows the first nonzero hour or minute part. It then passes that pattern to playTimeFormat(int,
 * String), which splits the value with the private second, minute and hour helpers and pads each
 * part through addLeadingZero.
 */
package cn.renrira.msearch.view.holder;

import cn.renrira.msearchpublic.util.LogUtils;

/**
 * 格式化时间, 时间格式支持中文和符号两种方式，对于mm为0,hh为0的不显示。中文格式首位不补0
 * 如："ss:cn"
 * 
 */
public class RingPlayTimeFormat {

	/**
	 * Zero or negative input gives "unknown". Example: 3725000 ms is 3725 s, so hh is 1, mm is 2
	 * and ss is 5. That chooses hh:mm:ss and gives "01:02:05", or "1hour2minute5second" when isCn
	 * is set.
	 */
	public static String playTimeFormatProper(int playTime, boolean isCn) {
		if (playTime <= 0) {
			return "unknown";
		} else {
			String format = "ss";
			//对于mm为0，或hh为0的不显示
			int mm = (playTime / 1000 / 60) % 60;
			// Taken modulo 24, so exactly one day (86400000 ms) counts as zero hours and zero
			// minutes and falls back to the seconds-only pattern, giving "00".
			int hh = (playTime / 1000 / 60 / 60) % 24;
			
			if (isCn) {
				format = "ss:cn";
			} 
			if(hh > 0) {
				if (isCn) {
					format = "hh:mm:ss:cn";
				} else {
					format = "hh:mm:ss";
				}
			} else if(mm > 0) {
				if (isCn) {
					format = "mm:ss:cn";
				} else {
					format = "mm:ss";
				}
			}
			LogUtils.d("format = " + format);
			LogUtils.d("playTime = " + playTime);
			return playTimeFormat(playTime, format);
		}
	}
	
	/**
	 * 按"mm:ss"格式格式化时间
	 */
	public static String playTimeFormat(int playTime) {
		return playTimeFormat(playTime, "mm:ss");
	}
	
	/**
	 * 根据不同的format格式格式化时间
	 * 
	 * @param playTime 毫秒
	 * @param format 以":cn"结尾时使用中文单位
	 * @return
	 */
	public static String playTimeFormat(int playTime, String format) {
		StringBuffer formatTime = new StringBuffer();
		// Lower-casing lets callers pass MM:SS. The prefix checks below try ss, then mm:ss, then
		// hh:mm:ss, and any other pattern gives an empty string.
		format = format.toLowerCase();
		LogUtils.d("format = " + format);
		boolean isCn = false; 
		if (format.endsWith(":cn")) {
			isCn = true;
		}
		if (format.startsWith("ss")) {
			formatTime.append(addLeadingZero(playTimeFormatSecond(playTime), isCn)).append((isCn ? "second" : ""));
		} 
		else if (format.startsWith("mm:ss")) {
			formatTime.append(addLeadingZero(playTimeFormatMinute(playTime), isCn)).append((isCn ? "minute" : ":"))
					.append(addLeadingZero(playTimeFormatSecond(playTime), isCn)).append((isCn ? "second" : ""));
		}
		else if (format.startsWith("hh:mm:ss")) {
			formatTime.append(addLeadingZero(playTimeformatHours(playTime), isCn)).append((isCn ? "hour" : ":"))
					.append(addLeadingZero(playTimeFormatMinute(playTime), isCn)).append((isCn ? "minute" : ":"))
					.append(addLeadingZero(playTimeFormatSecond(playTime), isCn)).append((isCn ? "second" : ""));
		}
		
		LogUtils.d("formatTime = " + formatTime.toString());
		return formatTime.toString();
	}

	/**
	 * 如果时间不足两位数。高位补0（中文格式不补）
	 * 
	 * @param time
	 * @param isCn
	 * @return
	 */
	private static String addLeadingZero(int time, boolean isCn) {
		// With unit words there is no padding, so 5 stays "5". Otherwise 5 becomes "05", and
		// values of 10 or more are unchanged.
		if (isCn) {
			return time + "";
		}
		if (time < 10) {
			return "0" + time;
		}
		return time + "";
	}

	private static int playTimeFormatSecond(int playTime) {
		return (playTime / 1000) % 60;
	}

	private static int playTimeFormatMinute(int playTime) {
		return (playTime / 1000 / 60) % 60;
	}

	private static int playTimeformatHours(int playTime) {
		return (playTime / 1000 / 60 / 60) % 24;
	}
}
