/*
 * Contract for a pager adapter that gives an icon per page and says whether title icons show.
 */
package cn.renrira.msearch.view.indicator;

public interface IconPagerAdapter {

	int getIconResId(int index);

	int getCount();

	/**
	 * 是否需要显示通过图标指示
	 */
	boolean needShowTitleIcon();
}
