/*
 * Grows MainHeader.secondView toward 1.5 times the primary grid's height measured at the start: a
 * 200-pixel grid targets 300, which is 150 at percent 0.5.
 */
package cn.renrira.msearch.view.card;

import android.view.ViewGroup;

import cn.renrira.msearch.view.animation.AnimationCallback;

//展开动画
final class ExpandAnimationListener implements AnimationCallback {
	MainHeader owner;
	int height;
    ExpandAnimationListener(MainHeader owner) {
    	this.owner = owner;
    }

	@Override
	public final void onStart() {
        height = (int) (1.5 * owner.primaryGrid.getHeight());
    }

	@Override
	public final void onUpdate(float percent) {
		ViewGroup.LayoutParams params = owner.secondView.getLayoutParams();
		params.height = (int) (height * percent);
		owner.secondView.setLayoutParams(params);
	}
}
