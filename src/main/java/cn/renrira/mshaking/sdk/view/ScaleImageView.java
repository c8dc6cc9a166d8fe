/*
 * An ImageView that sizes itself from an image width and height set by the caller, keeping that
 * aspect ratio. Measuring takes one of three paths. With no width set, it measures the default
 * way. In wrap mode, it fits the ratio within the given width and height and switches to a crop or
 * fit scale type. In match mode, it derives the width from the given height and subtracts the
 * grandparent's vertical padding. Each constructor starts in matrix scale type.
 */
package cn.renrira.mshaking.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 按照图片宽高比例测量自身尺寸的ImageView
 */
public class ScaleImageView extends ImageView {

	private boolean wrapMeasure = false; // 是否wrap模式
	private Bitmap bitmap;
	/**
	 * When true, wrap mode crops the image to fill the view; otherwise it fits the image inside.
	 */
	private boolean defaultToCrop = true;
	private int imageWidth;
	private int imageHeight;
	private ImageChangeListener imageChangeListener;

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		this.bitmap = bitmap;
		super.setImageBitmap(this.bitmap);
		if (imageChangeListener != null) {
			// ImageChangeListener 目前没有回调方法
			ImageChangeListener listener = imageChangeListener;
			Bitmap current = this.bitmap;
		}
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		super.setImageDrawable(drawable);
		if (imageChangeListener != null) {
			// ImageChangeListener 目前没有回调方法
			ImageChangeListener listener = imageChangeListener;
		}

	}

	@Override
	public void setImageResource(final int resId) {
		super.setImageResource(resId);
	}

	public ImageChangeListener getImageChangeListener() {
		return imageChangeListener;
	}

	public void setImageChangeListener(
			final ImageChangeListener imageChangeListener) {
		this.imageChangeListener = imageChangeListener;
	}

	public void setImageWidth(final int width) {
		this.imageWidth = width;
	}

	public void setImageHeight(final int height) {
		this.imageHeight = height;
	}

	public void setDefaultToCrop(final boolean defaultToCrop) {
		this.defaultToCrop = defaultToCrop;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// A width bound (exact or at most) chooses wrap mode; failing that, a height bound chooses
		// match mode; with neither, wrap mode is used.
		if (widthMode == MeasureSpec.EXACTLY
				|| widthMode == MeasureSpec.AT_MOST) {
			wrapMeasure = true;
		} else if (heightMode == MeasureSpec.EXACTLY
				|| heightMode == MeasureSpec.AT_MOST) {
			wrapMeasure = false;
		} else {
			wrapMeasure = true;
		}
		if (imageWidth == 0) {
			// 未设置图片宽度时按默认方式测量
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else if (wrapMeasure) {
			// wrap模式下为定宽定高，宽高比不定的样式，所以测量原则是：
			// 1. 按照传入的宽度,等比例计算宽高，
			// 2. 如果计算出的高度 > 传入的高度，则按照传入的高度计算宽高
			int width = widthSize;
			// Example: a 200x100 image with width 300 gives height 150; if the height limit is
			// 120, the height becomes 120 and the width 240.
			int height = (width * imageHeight) / imageWidth;
			if (heightSize > 0 && height > heightSize) {
				height = heightSize;
				width = (height * imageWidth) / imageHeight;
			}
			if (defaultToCrop) {
				setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			setMeasuredDimension(width, height);
		} else {
			// match模式下为定宽定高，宽高比固定的样式
			// 其高度按照传进来的高度进行实际高度的计算，减去默认的padding值
			int paddingOffsetHeight = 0;
			if (getParent() != null && getParent().getParent() != null) {
				// The grandparent is cast to RelativeLayout, and its top and bottom padding are
				// taken off the measured height.
				paddingOffsetHeight += ((RelativeLayout) getParent()
						.getParent()).getPaddingTop();
				paddingOffsetHeight += ((RelativeLayout) getParent()
						.getParent()).getPaddingBottom();
			}
			// Example: a 200x100 image, height 300 and padding totalling 20 give width 600 and
			// height 280.
			setMeasuredDimension(imageWidth * heightSize / imageHeight,
					heightSize - paddingOffsetHeight);
		}
	}
}
