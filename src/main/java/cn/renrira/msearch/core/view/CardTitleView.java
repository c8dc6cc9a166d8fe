/*
 * A card header row inflated from core_card_index_title, holding a title, a refresh icon and a
 * "more" icon. Refresh spins its icon once over 600 ms, then forwards the click to the refresh
 * listener. More toggles a CardPopupWindow built from the current position and disable flag, which
 * reports set-top or delete through the IViewProvider listener. Calling the UserActionListener
 * setter replaces that click handler with a MoreClickListener built on this view, so the order of
 * the setter calls decides which behavior the more icon has.
 */
package cn.renrira.msearch.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.android.core.R;

public class CardTitleView extends RelativeLayout {

	private TextView mTitleTextView;
	private ImageView mMoreImageView;
	ImageView mRefreshImageView;
	RotateAnimation mRotateAnimation;
	View.OnClickListener mRefreshListener;
	private IViewProvider.OnUserActionListener mOnActionListener;
	private CardPopupWindow mCardPopupWindow;
	int mPosition;
	boolean mDisable = false;
	String cardId;
	UserActionListener userActionListener;
	CardActionPopup actionPopup;

	public CardTitleView(Context context) {
		super(context);
		init();
	}

	public CardTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CardTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	/**
	 * With this listener the "more" button opens a CardActionPopup for the card id instead.
	 */
	public void setOnUserActionListener(UserActionListener listener) {
		userActionListener = listener;
		// Replaces the handler set in initListener, so showPopupMenu no longer runs from this
		// icon.
		mMoreImageView.setOnClickListener(new MoreClickListener(this));
	}

	/**
	 * Read only when a popup is built, so a change applies from the next opening.
	 */
	public void setDisable(boolean disable) {
		mDisable = disable;
	}

	private void init() {
		// Passing this as the root attaches the inflated children directly, so the findViewById
		// calls below can find them.
		CardTitleView.inflate(getContext(), R.layout.core_card_index_title,
				this);

		mTitleTextView = (TextView) findViewById(R.id.card_index_title);
		mRefreshImageView = (ImageView) findViewById(R.id.card_index_refresh);
		mMoreImageView = (ImageView) findViewById(R.id.card_index_more);

		initListener();
	}

	private void initListener() {
		mRefreshImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The animation is created once on first click and reused; each click restarts the
				// spin.
				if (mRotateAnimation == null) {
					mRotateAnimation = new RotateAnimation(0, 360,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					mRotateAnimation.setDuration(600);
				}
				mRefreshImageView.startAnimation(mRotateAnimation);

				if (mRefreshListener != null) {
					// Receivers get null rather than the tapped view.
					mRefreshListener.onClick(null);
				}
			}
		});

		mMoreImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupMenu(v);
			}
		});
	}

	private void showPopupMenu(View v) {
		// A tap while the popup is open only closes it, which gives toggle behavior.
		if (mCardPopupWindow != null && mCardPopupWindow.isShowing()) {
			mCardPopupWindow.dismiss();
			return;
		}

		// A new popup is built on every click that opens it, carrying the current position and disable flag.
		mCardPopupWindow = new CardPopupWindow(v.getContext(),
				R.layout.core_popup_cardbean, mPosition, mDisable);

		// Without an IViewProvider listener the popup still opens, but its buttons do nothing.
		if (mOnActionListener != null) {
			mCardPopupWindow.setOnUserActionListener(mOnActionListener);
		}

		// A freshly built window is not yet showing, so this takes the show branch.
		if (mCardPopupWindow.isShowing()) {
			mCardPopupWindow.dismiss();
		} else {
			mCardPopupWindow.show(v);
		}
	}

	public void setOnRefreshListener(View.OnClickListener listener) {
		mRefreshListener = listener;
	}

	public void setOnUserActionListener(IViewProvider.OnUserActionListener listener) {
		mOnActionListener = listener;
	}

	public void setTitleText(CharSequence charSequence) {
		mTitleTextView.setText(charSequence);
	}

	public void setRefreshButtonVisible(boolean visible) {
		if (visible) {
			mRefreshImageView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden icon gives up its space in the layout.
			mRefreshImageView.setVisibility(View.GONE);
		}
	}
}
