package cn.renrira.floatwin.view;

/**
 * Hot-news row of the suggestion list: a title that opens url, marked as rising when isNew.
 */
public final class NewsItem extends BaseBean {

	public String title;
	public boolean isNew;
	public String url;

	public NewsItem(String title, boolean isNew, String url) {
		this.title = title;
		this.isNew = isNew;
		this.url = url;
	}
}
