/*
 * Builds a popup from a layout resource with a set-top button and a delete button, both tied to
 * one list position. A tap is reported as ACTION_TOP or ACTION_DELETE, with that position, to an
 * OnUserActionListener, and the popup is then dismissed. The constructor inflates and wires
 * everything at once, so the position and the disable flag are fixed for each instance. The
 * listener may be set afterwards, since each click reads it at tap time. show places the window
 * beside an anchor: below it when the screen has room, above it otherwise.
 */
package cn.renrira.msearch.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renrira.android.core.R;
import cn.renrira.msearch.core.util.ResolutionUtil;

public class CardPopupWindow extends PopupWindow {

	private Context context;
	private TextView setTopBtn;// 置顶
	private TextView deleteBtn;// 删除
	private IViewProvider.OnUserActionListener mOnActionListener;
	private LayoutInflater inflater;
	public View defaultView;

	private int resId;
	private int mPosition;
	private int mScreenWidth;
	private int mScreenHeight;
	protected final int LIST_PADDING = 10;
	private boolean mDisable = false;

	public CardPopupWindow(Context context, int resId, int position,
			boolean disable) {
		super(context);
		this.context = context;
		this.resId = resId;
		mPosition = position;
		mDisable = disable;
		initPopupWindow();
	}

	public void setOnUserActionListener(IViewProvider.OnUserActionListener onUserActionListener) {
		mOnActionListener = onUserActionListener;
	}

	public void initPopupWindow() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout given by resId must contain TextViews with ids popup_btn_settop and
		// popup_btn_delete, because the casts and calls below use both.
		defaultView = inflater.inflate(resId, null);
		defaultView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mScreenWidth = getScreenWidth(context);
		mScreenHeight = getScreenHeight(context);

		setContentView(defaultView);
		setTopBtn = (TextView) defaultView.findViewById(R.id.popup_btn_settop);
		deleteBtn = (TextView) defaultView.findViewById(R.id.popup_btn_delete);

		// Position 0 gets set-top greyed and disabled; its click listener is still attached, but a
		// disabled view does not deliver clicks.
		if (mPosition == 0) {
			setTopBtn.setEnabled(false);
			setTopBtn.setTextColor(Color.LTGRAY);
		}

		setTopBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing and the popup stays open.
				if (mOnActionListener != null) {
					mOnActionListener.onAction(IViewProvider.ACTION_TOP, mPosition);
					if (isShowing()) dismiss();
				}
			}
		});

		// A disabled delete button gets no click listener, so it never reports ACTION_DELETE.
		if (mDisable) {
			deleteBtn.setTextColor(Color.LTGRAY);
			deleteBtn.setClickable(false);
		} else {
			deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnActionListener != null) {
						mOnActionListener.onAction(IViewProvider.ACTION_DELETE,
								mPosition);
						if (isShowing()) dismiss();
					}
				}
			});
		}

		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background, even a transparent one, combined with focusable and outside-touchable,
		// lets a touch outside the window dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public View getDefaultView() {
		return defaultView;
	}

	/**
	 * anchor下方空间足够时显示在其下方，否则显示在其上方
	 * @param anchor
	 */
	public void show(View anchor) {
		int[] array = new int[2];
		anchor.getLocationOnScreen(array);
		int y = array[1];
		// This is the space from the anchor's top edge to the screen bottom; for example, on a
		// 1920-pixel screen an anchor at y=1700 leaves 220.
		int height = mScreenHeight - y;
		int width = ResolutionUtil.dip2px(anchor.getContext(), 39);
		int offsetTop = ResolutionUtil.dip2px(anchor.getContext(), 111);
		int offsetBottom = ResolutionUtil.dip2px(anchor.getContext(), -1);
		// If the 120dp threshold converts to 240 pixels, those 220 pixels are too few, so the
		// popup is lifted by the 111dp offset instead of dropped by the -1dp one. Both branches
		// shift it left by the 39dp width.
		if (height >= ResolutionUtil.dip2px(anchor.getContext(), 120)) {
			showAsDropDown(anchor, -width, offsetBottom);
		} else {
			showAsDropDown(anchor, -width, -offsetTop);
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
