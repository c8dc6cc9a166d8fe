/*
 * Handles a detected shake direction: it stops the view's controller, marks the animation DONE,
 * then schedules the roll 40 ms later.
 */
package cn.renrira.mshaking.sdk.lottery;

final class LotteryResultHandler implements ShakeDirectionListener {

	final LotteryView view;

	LotteryResultHandler(LotteryView view) {
		this.view = view;
	}

	@Override
	public final void onDirection(ShakeDirection direction) {
		view.controller.stop();
		view.state = AnimState.DONE;
		view.postDelayed(new RollAngleRunnable(this, direction), 40);
	}
}
