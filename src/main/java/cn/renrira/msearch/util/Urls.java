package cn.renrira.msearch.util;

public class Urls {
	
	public static boolean isTestHost = false;
	
	/**
     * 来源分析统计标示
     */
    public static final String STRING_TYPE_RING = "ring";
    public static final String STRING_TYPE_WALLPAPER = "wallpaper";
    public static final String STRING_TYPE_MUSIC = "music";
    public static final String STRING_TYPE_THEME = "theme";
    
	/** Base of the native search channels (apps excepted); a test points it at a local server. */
	public static String searchNativeBaseUrl = "http://api.search-api.example/api/search/";

	public static String getSearchNativeBaseUrl(){
		return isTestHost ? "http://test.search-api.example/api/search/" : searchNativeBaseUrl;
	}
	public static String getLeidianUrl(){
		return "http://m.app-market.example";
	}
}
