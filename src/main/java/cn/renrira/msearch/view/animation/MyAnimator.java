/*
 * Wraps a ValueAnimator that runs from 0 to 1 over the set duration and forwards its start, each
 * frame's value and its end to one listener.
 */
package cn.renrira.msearch.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 0到1的计时动画，把每帧的进度回调给MyAnimatorListener
 */
public class MyAnimator {
	/**
	 * In milliseconds; read when start is called, so later changes affect only the next run.
	 */
	private long duration = 200;
	private MyAnimatorListener listener;

	public interface MyAnimatorListener {
		void onAnimationStart();

		/**
		 * @param fraction 0-1之间的动画进度
		 */
		void onAnimationUpdate(float fraction);

		void onAnimationEnd();
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setListener(MyAnimatorListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始动画，需在有Looper的线程调用
	 */
	public void start() {
		// Each call builds a new animator, so repeated calls run in parallel.
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The listener is read at each callback, so a null or replaced listener takes
				// effect mid-run.
				if (listener != null) {
					listener.onAnimationUpdate((Float) animation.getAnimatedValue());
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (listener != null) {
					listener.onAnimationStart();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.onAnimationEnd();
				}
			}
		});
		animator.start();
	}
}
