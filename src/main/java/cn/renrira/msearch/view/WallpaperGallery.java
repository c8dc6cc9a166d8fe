/*
 * Gallery that moves at most one item per fling, by sending an arrow key instead of letting the
 * gesture scroll freely.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 复写了 {@link android.widget.Gallery#onFling(MotionEvent, MotionEvent, float, float)}，
 * 并不实际翻动，而是转化为一个向左或者向右的按键，模拟了真实按键
 * 
 */
public class WallpaperGallery extends android.widget.Gallery {

	public WallpaperGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right, with end x greater than start x, maps to DPAD_LEFT and so to the
		// previous item; any other fling, including a purely vertical one, maps to DPAD_RIGHT.
		boolean scrollLeft = (e2.getX() > e1.getX());
		onKeyDown(scrollLeft ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return false;
	}
}
