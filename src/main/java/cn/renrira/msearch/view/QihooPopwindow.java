/*
 * A PopupWindow that ignores show requests made within 500 ms of its last dismiss and notifies an
 * OnShowListener just before each show that passes this check. dismiss records the time, and all
 * three show overrides consult canShow first. If it was dismissed at time t, a show at t + 300 is
 * ignored and one at t + 500 goes ahead.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class QihooPopwindow extends PopupWindow {

	/**
	 * Zero means the window has never been dismissed, so the first show is always allowed.
	 */
	private long mDissmissTime = 0;

	private static final int EXIT_TIME_DURATION = 500; //ms

	private OnShowListener mShowListener;


	public QihooPopwindow() {
	}

	public QihooPopwindow(int width, int height) {
		super(width, height);
	}

	public QihooPopwindow(Context context) {
		super(context);
	}

	public QihooPopwindow(View contentView) {
		super(contentView);
	}

	public QihooPopwindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public QihooPopwindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public void setOnShowListener(OnShowListener listener){
		mShowListener = listener;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (canShow()) {
			// The listener runs before the window is actually shown, and only when the timing
			// check has passed.
			if(mShowListener!=null){
				mShowListener.onShow();
			}
			super.showAtLocation(parent, gravity, x, y);
		}
	}

	@Override
	public void showAsDropDown(View anchor) {
		if (canShow()) {
			if(mShowListener!=null){
				mShowListener.onShow();
			}
			super.showAsDropDown(anchor);
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (canShow()) {
			if(mShowListener!=null){
				mShowListener.onShow();
			}
			super.showAsDropDown(anchor, xoff, yoff);
		}
	}

	public boolean canShow(){
		// The gap is measured in wall-clock milliseconds, so a system clock change can shorten or
		// lengthen it.
		return mDissmissTime == 0 ||  System.currentTimeMillis() - mDissmissTime >= EXIT_TIME_DURATION;
	}

	@Override
	public void dismiss() {
		mDissmissTime = System.currentTimeMillis();
		super.dismiss();
	}

	public interface OnShowListener{
		void onShow();
	}
}
