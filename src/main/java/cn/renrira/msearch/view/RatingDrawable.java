/*
 * Draws a rating as a row of five images side by side. Each image is picked from three shared
 * images according to how much rating is left. The intrinsic height is that of the first image,
 * and the intrinsic width is five times its width.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import cn.renrira.msearch.R;

public final class RatingDrawable extends Drawable {

	private static Drawable[] sDrawables = null;
	private final int rating;
	private Context context;

	public RatingDrawable(Context context, int _rating) {
		rating = _rating;
		this.context = context;
		// The images load only on the first construction and then live in a static array shared by
		// every instance.
		if (sDrawables == null) {
			sDrawables = new Drawable[3];
			sDrawables[0] = context.getResources().getDrawable(
					R.drawable.rating_bg_0);
			sDrawables[1] = context.getResources().getDrawable(
					R.drawable.rating_bg_1);
			sDrawables[2] = context.getResources().getDrawable(
					R.drawable.rating_bg_2);
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		// Each of the five slots uses up to 2 points. Rating 7 picks image 2, 2 and 2, then 1,
		// then 0. Ratings from 0 to 10 give a valid index, a rating above 10 still fills only five
		// slots, and a negative rating indexes out of range.
		int leftRating = rating;
		// Saving here and restoring after the loop undoes the per-slot translations, so later
		// drawing on this canvas is not shifted.
		canvas.save();
		for (int i = 0; i < 5; i++) {
			Drawable drawable;

			if (leftRating > 2) {
				drawable = sDrawables[2];
				leftRating -= 2;
			} else {
				drawable = sDrawables[leftRating];
				leftRating = 0;
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			canvas.translate(drawable.getIntrinsicWidth(), 0);
		}
		canvas.restore();
	}

	@Override
	public final int getIntrinsicHeight() {
		return ((sDrawables != null) ? sDrawables[0] : context.getResources()
				.getDrawable(R.drawable.rating_bg_0)).getIntrinsicHeight();
	}

	@Override
	public final int getIntrinsicWidth() {
		return ((sDrawables != null) ? sDrawables[0] : context.getResources()
				.getDrawable(R.drawable.rating_bg_0)).getIntrinsicWidth() * 5;
	}

	@Override
	public final int getOpacity() {
		return 0;
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
	}
}
