/*
 * Keeps a static set of URLs recorded as successful. Lookups match the exact string, and a
 * repeated URL is stored once.
 */
package cn.renrira.msearch.view.webview;

import java.util.HashSet;

public class WebViewCacheManager {
	static HashSet<String> successUrlMap = new HashSet<String>();

	public static boolean hitUrl(String url) {
		return successUrlMap.contains(url);
	}
	
	public static void clearUrlMap(){
		successUrlMap.clear();
	}
	public static void addSuccessUrl(String url){
		successUrlMap.add(url);
	}
}
