/*
 * Holds one browser tab's record: display title with an optional tag, page URL, source URL,
 * thumbnail cache key and last-used time. TabManager treats two tabs as the same when the hashes
 * of their normalized URLs are equal. For two search hosts, normalizing drops several query
 * parameters and the fragment, so result pages that differ only in those count as one tab.
 * Thumbnails live in the shared ImageCache under the thumbnail key, which starts as the URL.
 */
package cn.renrira.msearch.view.tabsview;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.renrira.msearch.core.util.SearchTextUtil;
import cn.renrira.msearch.util.ImageCache;
import cn.renrira.msearch.view.searchview.SearchType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TabItem {

	private String url;
	private String sourceUrl;
	private String title;
	private String tag;
	private String thumbKey;
	private int urlHash;
	private long time;

	public TabItem(String source, String url, String title, Bitmap bitmap) {
		// With an empty URL the constructor sets nothing, so time stays 0, the source and title
		// stay null, and urlHash stays 0.
		if (TextUtils.isEmpty(url))
			return;
		final SearchType searchType = SearchType.detectType(url);
		if (!TextUtils.isEmpty(title)) {
			if (searchType.isTabVisible()) { // 标题按“_”拆分为标题和标签
				String[] titles = title.split("_");
				// Example: "Weather_Beijing" gives title "Weather" and tag "Beijing". "a_b_c"
				// splits into three parts, so it is kept whole with an empty tag.
				if (titles.length == 2) {
					this.title = titles[0];
					this.tag = titles[1];
				} else {
					this.title = title;
					this.tag = "";
				}
			} else { // 其他页面正常显示
				this.title = title;
				this.tag = "";
			}
		}
		time = System.currentTimeMillis();
		sourceUrl = source;
		this.url = url;
		thumbKey = url;
		urlHash = normalizeUrl(url).hashCode();
		if (bitmap != null)
			ImageCache.getInstance().put(this.url, bitmap);
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		// Without a URL the search type cannot be detected, so the title is stored as given with
		// no tag split.
		if (TextUtils.isEmpty(url)) {
			this.title = title;
			return;
		}

		final SearchType searchType = SearchType.detectType(url);
		// An empty title keeps the current title and tag; only a non-empty one is split.
		if (!TextUtils.isEmpty(title)) {
			if (searchType.isTabVisible()) { // 标题按“_”拆分为标题和标签
				String[] titles = title.split("_");
				if (titles.length == 2) {
					this.title = titles[0];
					this.tag = titles[1];
				} else {
					this.title = title;
					this.tag = "";
				}
			} else { // 其他页面正常显示
				this.title = title;
				this.tag = "";
			}
		}
	}

	public String getThumbKey() {
		return thumbKey;
	}

	/**
	 * Comparison is by hashCode only, so two different normalized URLs with equal hashes also
	 * match.
	 */
	public boolean matchesUrl(String url) {
		int hash = normalizeUrl(url).hashCode();
		return this.urlHash == hash;
	}

	public boolean matchesThumbKey(String thumbUrl) {
		return thumbKey != null && thumbKey.equals(thumbUrl);
	}

	public boolean matchesSource(String source) {
		return this.sourceUrl != null && this.sourceUrl.equals(source);
	}

	public String getTag() {
		return this.tag;
	}
	
	public void setTime(long time){
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public String getSourceUrlOrNull() {
		return this.sourceUrl;
	}

	public void setSourceUrl(String source) {
		this.sourceUrl = source;
	}

	public void saveThumbnail(Bitmap bitmap) {
		if (bitmap != null) {
			ImageCache.getInstance().put(thumbKey, bitmap);
		}
	}

	public void evictUrl() {
		ImageCache.getInstance().remove(url);
	}

	public void setThumbKey(String url) {
		this.thumbKey = url;
	}

	public void evictThumbKey() {
		ImageCache.getInstance().remove(thumbKey);
	}

	/**
	 * Parse failures leave the URL unchanged, and hosts other than the two checked are returned as
	 * they are.
	 */
	private static String normalizeUrl(String url) {
		try {
			URL url_ = new URL(url);
			String host = url_.getHost();
			if (host.contains("so.com") || host.contains("leidian.com")) {
				// so.com remove src/poi/monitor/app/configuration query
				String query = url_.getQuery();
				String ref = url_.getRef();
				if (TextUtils.isEmpty(query)) {
					// remove ref
					if (!TextUtils.isEmpty(ref)) {
						url = SearchTextUtil.replace(url, "#" + ref, "");
					}
				} else {
					// Example: ?q=cat&src=home&pn=2#top becomes q=cat&pn=2 (in HashMap iteration
					// order) and #top is removed. Pairs without exactly one '=' are dropped too.
					String[] querys = query.split("[&]");
					Map<String, String> map = new HashMap<String, String>();
					for (String q : querys) {
						String[] qs = q.split("[=]");
						if (qs.length != 2)
							continue;
						if (qs[0].equals("src"))
							continue;
						if (qs[0].equals("poi"))
							continue;
						if (qs[0].equals("poi_len"))
							continue;
						if (qs[0].equals("monitor"))
							continue;
						if (qs[0].equals("app"))
							continue;
						if (qs[0].equals("configuration"))
							continue;
						map.put(qs[0], qs[1]);
					}

					String queryNew = "";
					if (map.size() > 0) {
						StringBuffer sBuffer = new StringBuffer();
						Iterator<Map.Entry<String, String>> iterator = map
								.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, String> entry = iterator.next();
							sBuffer.append(entry.getKey()).append('=')
									.append(entry.getValue()).append('&');
						}
						// Drops the trailing '&' left by the loop.
						sBuffer.deleteCharAt(sBuffer.length() - 1);
						queryNew = sBuffer.toString();
					}
					// The original query text is replaced wherever it appears in the string. When
					// every parameter is dropped, the query becomes empty while the '?' stays.
					url = url.replace(query, queryNew);
					if (!TextUtils.isEmpty(ref)) {
						url = SearchTextUtil.replace(url, "#" + ref, "");
					}

				}

			}
		} catch (MalformedURLException e) {
			// Do Nothing.
		}

		return url;
	}

}
