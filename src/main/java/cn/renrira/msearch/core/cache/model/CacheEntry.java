package cn.renrira.msearch.core.cache.model;

/**
 * 缓存条目
 */
public final class CacheEntry {
	
	/** 页面标题*/
	public String pageTitle;
	/** 页面地址*/
	public String pageUrl;
	/** 本地缓存路径 */
	public String filePath;
	/** Host */
	public String host;
	/**缓存时间 */
	public long timestamp;
}
