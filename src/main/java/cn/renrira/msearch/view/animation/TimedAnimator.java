/*
 * Holds the settings and running state of a value animation that AnimationHandler plays. Each
 * value goes to an optional AnimationCallback.
 */
package cn.renrira.msearch.view.animation;

import android.view.animation.Interpolator;

/**
 * 计时动画的类
 *
 */
public final class TimedAnimator {
	/** 当前动画是运行状态还是停止状态，调用了start方法之后就变成运行状态 */
	boolean running = false;
	/**
	 * 动画持续的时间，相当于调用setDuration设置
	 */
	long duration = 0;
	float endValue = 1f;
	float startValue = 0f;
	/**
	 * Target milliseconds between frames.
	 */
	long frameDelay = 10;
	Interpolator interpolator;
	long startTime;
	AnimationCallback listener;

	void applyValue(float value) {
		if (listener != null) {
			listener.onUpdate(value);
		}
	}

	/**
	 * 设置动画持续时间，目前固定为200毫秒
	 */
	public final void setDuration(long duration) {
		this.duration = 200;
	}

	public final void setListener(AnimationCallback listener) {
		this.listener = listener;
	}

	/**
	 * 开始动画
	 */
	public final void start() {
		if (running) {
			return;
		}
		// Each start builds a new Handler on the calling thread's Looper, so start must run on a
		// thread that has one.
		AnimationHandler handler = new AnimationHandler(this, (byte) 0);
		handler.sendEmptyMessage(0);
	}
}
