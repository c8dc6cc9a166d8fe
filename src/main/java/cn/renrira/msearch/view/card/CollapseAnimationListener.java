/*
 * Shrinks MainHeader.secondView from its height at the start to zero. onUpdate sets the height to
 * saved times (1 - percent), so 300 at percent 0.25 gives 225, and percent 1 gives 0.
 */
package cn.renrira.msearch.view.card;

import android.view.ViewGroup;

import cn.renrira.msearch.view.animation.AnimationCallback;

//收缩动画
final class CollapseAnimationListener implements AnimationCallback {
	MainHeader owner;
	int savedHeight;
    CollapseAnimationListener(MainHeader owner) {
    	this.owner = owner;
    }

	@Override
	public final void onStart() {
        savedHeight = owner.secondView.getHeight();
    }

	@Override
	public final void onUpdate(float percent) {
		ViewGroup.LayoutParams params = owner.secondView.getLayoutParams();
		params.height = (int) (savedHeight * (1 - percent));
		owner.secondView.setLayoutParams(params);
	}
}
