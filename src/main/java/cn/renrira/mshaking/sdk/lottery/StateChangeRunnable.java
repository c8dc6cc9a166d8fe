/*
 * When run, marks the view started, sets its animation state, then requests a redraw through
 * postInvalidate.
 */
package cn.renrira.mshaking.sdk.lottery;

final class StateChangeRunnable implements Runnable {

	final LotteryView view;
	final AnimState state;

	StateChangeRunnable(LotteryView view, AnimState state) {
		this.view = view;
		this.state = state;
	}

	@Override
	public final void run() {
		view.started = true;
		view.state = state;
		view.postInvalidate();
	}
}
