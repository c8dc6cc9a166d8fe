package cn.renrira.msearch.view.holder;

/**
 * One theme of a theme search result; name, ids, size, icon and download fields come from BaseResource.
 */
public class ThemeData extends BaseResource {
	private static final long serialVersionUID = 1L;
	private String type;

	public void setType(String type) {
		this.type = type;
	}
}
