/*
 * Plays a TimedAnimator frame by frame on a Handler. Message 0 records the start time and calls
 * onStart once, then falls through to message 1. Message 1 computes progress, applies an
 * interpolated value and reposts itself until the duration has passed. The running flag, start
 * time and value range are fields of the animator that this handler reads and writes.
 */
package cn.renrira.msearch.view.animation;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 动画动作的执行，根据刷新事件来触发特定的动画刷新
 *
 */
final class AnimationHandler extends Handler {
	final TimedAnimator animator;

	private AnimationHandler(TimedAnimator timedAnimator) {
		animator = timedAnimator;
	}

	AnimationHandler(TimedAnimator timedAnimator, byte b) {
		this(timedAnimator);
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (!animator.running) {
				animator.startTime = AnimationUtils.currentAnimationTimeMillis();
				if (animator.listener != null) {
					animator.listener.onStart();
				}
				animator.running = true;
			}
			// 注意，因为没有break所以直接执行了case 1，开始逐帧刷新
		case 1:
			if (animator.running) {
				long frameStart = AnimationUtils.currentAnimationTimeMillis();
				// Progress is elapsed time divided by duration; with a duration of 200 and 50 ms
				// elapsed, this is 0.25.
				float timePassed = (float) (frameStart - animator.startTime)
						/ animator.duration;
				// Once progress passes 1, the animator stops and applies endValue itself, so the
				// last value reported is exactly the end.
				if (timePassed > 1) {
					animator.running = false;
					animator.applyValue(animator.endValue);
					if (animator.listener != null) {
					}
				} else {
					Interpolator interpolator = animator.interpolator;
					if (interpolator == null) {
						interpolator = new AccelerateDecelerateInterpolator();
					}
					// Scales eased progress into the start-to-end range; with start 0 and end 10,
					// an eased value of 0.3 gives 3.
					float operationValue = interpolator
							.getInterpolation(timePassed)
							* (animator.endValue - animator.startValue)
							+ animator.startValue;
					animator.applyValue(operationValue);
				}
				// 下一帧的延迟扣除本帧已耗费的时间
				sendEmptyMessageDelayed(1,
						Math.max(0L, animator.frameDelay
								- (AnimationUtils.currentAnimationTimeMillis() - frameStart)));
			}
			break;
		default:
			break;
		}
	}
}
