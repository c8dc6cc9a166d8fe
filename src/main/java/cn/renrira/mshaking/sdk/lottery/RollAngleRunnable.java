/*
 * Sets the view's roll angle from the shake direction, logs the direction, then starts the ROLL
 * animation.
 */
package cn.renrira.mshaking.sdk.lottery;

import cn.renrira.mshaking.sdk.log.LogHelper;

final class RollAngleRunnable implements Runnable {

	final LotteryResultHandler handler;
	final ShakeDirection direction;

	RollAngleRunnable(LotteryResultHandler handler, ShakeDirection direction) {
		this.handler = handler;
		this.direction = direction;
	}

	@Override
	public final void run() {
		switch (direction) {
		case LEFT_TOP:
			// 225 - 90 gives 135, and RIGHT_TOP gets 45, so the four corners sit 90 degrees apart.
			handler.view.angle = 225 - 90;
			break;
		case LEFT_BOTTOM:
			handler.view.angle = 225;
			break;
		case RIGHT_TOP:
			handler.view.angle = 135 - 90;
			break;
		case RIGHT_BOTTOM:
			handler.view.angle = 315;
			break;
		// Any other direction keeps the view's previous angle.
		default:
			break;
		}

		LogHelper.logDebug("anim", direction.toString());
		handler.view.start(AnimState.ROLL);
	}
}
