/*
 * Inflates dialog_alert with a title bar, a message and OK and cancel buttons. The title bar and
 * the cancel button start hidden, and they appear once setTitleText or setCancelBtnText is called.
 * A click on either button dismisses the dialog and then tells the registered listener which
 * button was pressed.
 */
package com.qihoo.videomini.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qihoo.videomini.R;

/**
 * 标题、内容和确定/取消两个按钮的对话框（dialog_alert布局），按钮点击后关闭对话框并回调监听
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener {

	public interface AlertDialogBtnOnClickListener {
		void onOkBtnClick();

		void onCancelBtnClick();
	}

	private final TextView mTitle;
	private final View mTitleBar;
	private final TextView mContent;
	private final TextView mOkBtn;
	private final TextView mCancelBtn;
	private AlertDialogBtnOnClickListener mListener;

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_alert);
		mTitleBar = findViewById(R.id.title_bar);
		mTitle = (TextView) findViewById(R.id.textView_title);
		mContent = (TextView) findViewById(R.id.textView_message);
		mOkBtn = (TextView) findViewById(R.id.button_ensure);
		mCancelBtn = (TextView) findViewById(R.id.button_cancel);
		// Both buttons use this dialog as their click handler, and onClick tells them apart by
		// reference.
		mOkBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		// 没有设置标题时不显示标题栏，没有设置取消文字时只有确定按钮
		mTitleBar.setVisibility(View.GONE);
		mTitle.setVisibility(View.GONE);
		mCancelBtn.setVisibility(View.GONE);
	}

	public void registerListener(AlertDialogBtnOnClickListener listener) {
		mListener = listener;
	}

	/**
	 * Setting a title is the only way to show the title bar, and nothing here hides it again.
	 */
	public void setTitleText(int resId) {
		mTitle.setText(resId);
		mTitle.setVisibility(View.VISIBLE);
		mTitleBar.setVisibility(View.VISIBLE);
	}

	public void setContentText(int resId) {
		mContent.setText(resId);
	}

	public void setContentText(String text) {
		mContent.setText(text);
	}

	public void setContentGravity(int gravity) {
		mContent.setGravity(gravity);
	}

	public void setOkBtnText(int resId) {
		mOkBtn.setText(resId);
	}

	public void setOkBtnText(String text) {
		mOkBtn.setText(text);
	}

	public void setOkBtnEnabled(boolean enabled) {
		mOkBtn.setEnabled(enabled);
	}

	/**
	 * Unlike setOkBtnText, this also makes the button visible.
	 */
	public void setCancelBtnText(int resId) {
		mCancelBtn.setText(resId);
		mCancelBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示或隐藏底部按钮栏
	 */
	public void setBottomViewVisible(int visibility) {
		mOkBtn.setVisibility(visibility);
		// The cancel button is shown only when it has text. For example, VISIBLE with empty cancel
		// text keeps it GONE, while GONE or INVISIBLE is applied to both buttons.
		mCancelBtn.setVisibility(visibility == View.VISIBLE && mCancelBtn.getText().length() == 0
				? View.GONE : visibility);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed even when no listener is registered.
		dismiss();
		if (mListener == null) {
			return;
		}
		if (v == mOkBtn) {
			mListener.onOkBtnClick();
		} else if (v == mCancelBtn) {
			mListener.onCancelBtnClick();
		}
	}
}
