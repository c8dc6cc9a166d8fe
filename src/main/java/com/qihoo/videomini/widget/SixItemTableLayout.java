/*
 * A HomeItemTableLayout fixed at 2 rows by 3 columns, six cells.
 */
package com.qihoo.videomini.widget;

import android.content.Context;

/**
 * 2行3列的影视格子
 */
public class SixItemTableLayout extends HomeItemTableLayout {

	public SixItemTableLayout(Context context) {
		super(context, 2, 3);
	}
}
