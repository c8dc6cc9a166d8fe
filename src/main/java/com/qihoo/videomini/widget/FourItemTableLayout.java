/*
 * A HomeItemTableLayout fixed at 2 rows by 2 columns, four cells.
 */
package com.qihoo.videomini.widget;

import android.content.Context;

/**
 * 2行2列的短视频格子
 */
public class FourItemTableLayout extends HomeItemTableLayout {

	public FourItemTableLayout(Context context) {
		super(context, 2, 2);
	}
}
