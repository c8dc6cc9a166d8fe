/*
 * fromCache is true when the list comes from stored or default data.
 */
package cn.renrira.floatwin.core;

import cn.renrira.floatwin.bean.NewsBean;

import java.util.List;

/**
 * 悬浮窗使用的热词回调接口
 */
public interface HotwordsListener {
	void newHotwrods(boolean fromCache, List<NewsBean> hotwords);
}
