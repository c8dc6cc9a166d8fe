/*
 * Cache entry holding a request string, its response body and its creation time; cacheTime is
 * static and shared by every instance.
 */
package com.qihoo.videomini.model;

/**
 * 视频缓存类
 */
public class VideoCache {
	public String requestString = null;
	public String bodyString = "";
	public long createdDate = 0;
	public static int cacheTime = 10;
	
	public VideoCache getVideoCache() {
		return this;
	}
}
