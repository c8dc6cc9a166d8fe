package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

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
		View parent = (View) getParent();
		int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
		// A margin, not padding: the cropper's crop maths takes its own bounds as the picture's.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		params.rightMargin = Math.max(0, width - borderStart);
		setLayoutParams(params);
	}

	/** Lets go of the shown bitmap, so the caller may recycle it without the view drawing it again. */
	public void destroy() {
		setImageBitmap(null);
	}
}
