/*
 * Plays an animated GIF named by the layout's `android:src` attribute, decoded once with `Movie`
 * in the constructor. `onDraw` picks the frame from the time elapsed since the first draw, modulo
 * the movie duration. It scales the frame to fill the view and calls `invalidate` so drawing
 * continues frame after frame.
 */
package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

	private Movie movie = null;
	private long lMovieStart = 0;
	float scalex = 0;
	float scaley = 0;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A missing `src` attribute yields 0, and `openRawResource` throws
		// `Resources.NotFoundException` for that id.
		int this_resource = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "src", 0);
		InputStream is = getResources().openRawResource(this_resource);
		try {
			movie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		long lNow = SystemClock.uptimeMillis();

		if (null == movie) {
			return;
		}

		// Scale factors are fixed at the first draw and later size changes don't update them.
		// Width and height scale separately, so aspect ratio is not kept: a 150×50 GIF in a
		// 300×200 view scales by 2.0 and 4.0.
		if (lMovieStart == 0) {
			lMovieStart = lNow;
			scalex = (float) getWidth() / (float) movie.width();
			scaley = (float) getHeight() / (float) movie.height();
		}

		if (movie != null) {
			int dur = movie.duration();

			// A duration of 0, as with a single-frame image, becomes 1000 so the modulo below
			// never divides by zero. `relTime` then stays within [0, dur).
			if (dur == 0) {
				dur = 1000;
			}

			int relTime = (int) ((lNow - lMovieStart) % dur);

			movie.setTime(relTime);

			canvas.scale(scalex, scaley);

			movie.draw(canvas, 0, 0);
			invalidate();
		}

	}
}
