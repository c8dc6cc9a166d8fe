package cn.renrira.msearch.core.cache.model;

/**
 * 缓存对象
 */
public final class CacheItem {
	
	/** 标题 */
	public String title = "";
	/** 访问地址 */
	public String url = "";
	/** 缓存时间 */
	public Long expireTime;
	/** 缓存内容 */
	public byte[] data;
	/** 缓存类型 */
	public int cacheType;
	/** 文档类型 */
	public String mimeType = "";
	/** 文档编码 */
	public String encoding = "";
	/** HTTP状态 */
	public int statusCode = 0;
	/** Etag标签 */
	public String etag = "";
	/** 最近修改 */
	public String lastModified = "";
	/**请求该页面的历史次数*/
	public int hitCount = 0;
}
