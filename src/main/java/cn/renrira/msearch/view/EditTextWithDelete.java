package cn.renrira.msearch.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a delete icon at its right end while it holds text and has focus; touching
 * the icon clears the text.
 */
public class EditTextWithDelete extends EditText {
	private Drawable deleteDrawable;

	public EditTextWithDelete(Context context) {
		super(context);
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		deleteDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
		addTextChangedListener(new ClearTextWatcher(this));
		updateDeleteButton();
	}

	/**
	 * Shows the delete icon when the field has focus and is not empty, hides it otherwise.
	 */
	void updateDeleteButton() {
		Drawable[] drawables = getCompoundDrawables();
		if (length() > 0 && isFocused()) {
			setCompoundDrawables(drawables[0], drawables[1], deleteDrawable, drawables[3]);
		} else {
			setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDeleteButton();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int left = getWidth() - getPaddingRight() - deleteDrawable.getBounds().width();
			if (event.getX() >= left) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}
}
