/*
 * A plain `View` with only the layout constructor and no drawing of its own.
 */
package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraPickEmptyDraw extends View {

	public CameraPickEmptyDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
