package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served cropper's view with the one member the camera screen calls on top of it: the crop area
 * ends where the button column begins, given as that column's left edge.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBottomBorderWidth(int borderStart) {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		setPadding(getPaddingLeft(), getPaddingTop(), Math.max(0, width - borderStart), getPaddingBottom());
	}

	/** Lets go of the shown bitmap, so the caller may recycle it without the view drawing it again. */
	public void destroy() {
		setImageBitmap(null);
	}
}
