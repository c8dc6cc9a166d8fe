package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 学霸结果页、详情页和作业页使用的WebView
 */
public class QihooWebview extends WebView {

	public QihooWebview(Context context) {
		super(context);
	}

	public QihooWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QihooWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
