/*
 * Holds an integer moving-state value for the surface and, when rendering is done, sends message
 * 256 so the handler saves and refreshes the progress.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.mshaking.sdk.opengl.motion.MovingStateListener;

final class FuduCallback implements MovingStateListener {

	final ShakingLocalActivity activity;

	private int fudu;

	FuduCallback(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
		fudu = 0;
	}

	@Override
	public final void setFudu(int value) {
		fudu = value;
	}

	@Override
	public final int getFudu() {
		return fudu;
	}

	@Override
	public final void onRenderDone() {
		activity.handler.sendEmptyMessage(256);
	}
}
