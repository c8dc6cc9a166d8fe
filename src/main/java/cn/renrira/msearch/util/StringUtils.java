/*
 * String helpers: BOM stripping, ASCII letter and digit tests, case-insensitive containment, file
 * extensions, icon URLs looked up from resource arrays, and readable file sizes.
 */
package cn.renrira.msearch.util;

import android.content.Context;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.LogUtils;

import java.text.DecimalFormat;

public class StringUtils {
	
	private static DecimalFormat s_decimal2Format = new DecimalFormat("#.0");
	
	/**
	 * 去掉开头的BOM，避免影响JSONTokener的逻辑
	 */
	public static String JSONTokener(String in) {
		return (in != null && in.startsWith("\ufeff")) ? in.substring(1) : in;
	}
	
	public static boolean isLetter(char ch) {
		return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
	}
	public static boolean isNumber(char ch) {
		return ch >= '0' && ch <= '9';
	}
	
	/**
	 * Both sides are lowercased with the default locale; a null argument throws.
	 */
	public static boolean containtsWithoutCase(String s1, String s2) {
		return s1.toLowerCase().contains(s2.toLowerCase());
	}
	
	public static String getFileType(String filePath){
		// split drops trailing empty pieces, so "a.tar.gz" gives "gz", while "file." and "noext"
		// both give "".
		String[] typeArray = filePath.split("\\.");
		if(typeArray.length < 2) 
			return "";
		else 
			return typeArray[typeArray.length - 1];
	}

	private static String[] res_type;	
	private static String[] res_urls;
	
	/**
	 * res_type and res_urls are parallel arrays, loaded once and cached statically.
	 * res_urls[res_type.length - 1] is the fallback, so the loop never tests the last type, and
	 * res_urls needs at least as many entries as res_type.
	 */
	public static String getFileType(Context con, String filePath){
		String url = "";
		LogUtils.d("download filePath = " + filePath);
		if (res_type == null || res_type.length == 0) {
			res_type = con.getResources().getStringArray(R.array.download_icon);
			
		}

		if (res_urls == null || res_urls.length == 0) {
			res_urls = con.getResources().getStringArray(R.array.download_icon_url);
			
		}

		for (int i = 0; i < res_type.length - 1; i++) {
			// A suffix test on the lowercased path, so entries are matched in lowercase; the first
			// hit wins.
			if (filePath.toLowerCase().endsWith(res_type[i])) {
				url = res_urls[ i];
				
				return url;
			}
		}
		url = res_urls[res_type.length - 1];
		return url;
	}
	
	/**
	 * 接近0-> 返回未知大小;
	 * 小于1KB->返回 xxByte;
	 * 小于1MB->返回 xxKB;
	 * 小于1GB->返回 xxMB;
	 * 小于1TB->返回 xxGB;
	 * 其余->返回 xxTB;
	 */
	public static String getFileSize2String(float fileSize){
		// Worked values: 500 gives "500.0Byte" from plain float concatenation, 1536 gives
		// 1536/1024 = "1.5KB", and 3145728 gives "3.0MB".
		return (fileSize < 0.00001f) ? "未知大小" :
			(fileSize < 1024f) ? (fileSize + "Byte") :
			((fileSize < Math.pow(1024, 2))) ? (s_decimal2Format.format(fileSize / 1024) + "KB") :
			((fileSize < Math.pow(1024, 3))) ? (s_decimal2Format.format(fileSize / Math.pow(1024, 2)) + "MB") :
			((fileSize < Math.pow(1024, 4))) ? (s_decimal2Format.format(fileSize / Math.pow(1024, 3)) + "GB") :
				(s_decimal2Format.format(fileSize / Math.pow(1024, 4)) + "TB");
	}
}
