/*
 * Builds a composite search box: an edit field with a paste hook plus clean, search, voice, logo
 * and cancel controls whose visibility follows the text. Its own watcher switches the controls
 * between the empty and non-empty states, then forwards every callback to a single delegate
 * watcher set by the owner. Most listeners are stored or passed straight to child views; the
 * search and clean buttons call stored listeners, and a BACK release reaches the stored back
 * listener before the IME. Child lookups run only outside edit mode, so in a layout preview the
 * fields stay null.
 */
package cn.renrira.floatwin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.floatwin.R;
import cn.renrira.msearch.core.view.EditViewWithPasteAction;
import cn.renrira.msearch.core.view.PasteListener;
import cn.renrira.msearchpublic.util.LogUtils;

public class QuickSearchViewEdit extends RelativeLayout {

	private EditViewWithPasteAction mEditText;
	private ImageView mCleanButton;
	private ImageView mSearchButton;
	private ImageView mVoiceImageView;
	private ImageView mLogoImageView;
	private TextView mCancelButton;

	/**
	 * When true, the watcher shows voice and cancel again on empty text.
	 */
	private boolean mIsVoiceButtonAvailable = false;
	/**
	 * A single forwarded watcher; setting another replaces it.
	 */
	private TextWatcher delegate = null;
	private QuickSearchView.OnSearchListener mSearchListener;
	private OnClickListener mCloseClickListener;
	private QuickSearchView.OnBackListener mOnBackListener;
	/**
	 * The logo shows on empty text only while no hint text is set; setHint(String) flips this.
	 */
	private boolean isShowLogoBg = true;
	/**
	 * The input type saved when setEditable(false) switches to TYPE_NULL, restored by
	 * setEditable(true).
	 */
	private int mEditableInputType = InputType.TYPE_CLASS_TEXT;

	public QuickSearchViewEdit(Context context) {
		super(context);
		initViews(context);
	}

	public QuickSearchViewEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public QuickSearchViewEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.quick_search_view_edit, this);
		// In a layout editor only the layout is inflated; no children are looked up or wired.
		if (!isInEditMode()) {
			mEditText = (EditViewWithPasteAction) findViewById(R.id.quick_search_view_edit);
			mCleanButton = (ImageView) findViewById(R.id.quick_search_view_clean);
			mSearchButton = (ImageView) findViewById(R.id.quick_search_view_btn);
			mVoiceImageView = (ImageView) findViewById(R.id.quick_search_voice_btn);
			mLogoImageView = (ImageView) findViewById(R.id.quick_search_view_logo);
			mCancelButton = (TextView) findViewById(R.id.quick_search_cancel_btn);
		
			
			mEditText.setFocusable(true);  
			mEditText.setFocusableInTouchMode(true);
			

			mSearchButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the raw text; with no listener set, a click does nothing.
					if (mSearchListener != null) {
						mSearchListener.onSearch(getText());
					}
				}
			});

			// Added once here; watchers added later through addTextWatcherListener run beside it.
			mEditText.addTextChangedListener(new SearchViewTextWatcher());

			mCleanButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A set close listener replaces the default clear-and-focus.
					if (mCloseClickListener != null) {
						mCloseClickListener.onClick(arg0);
					} else {
						mEditText.setText("");
						mEditText.requestFocus();
					}

				}
			});
		}
	}

	/**
	 * 添加自定义的对搜索框文本变化监听的监听器
	 * 
	 * @param textWatcher
	 */
	public void addTextWatcherListener(TextWatcher textWatcher) {
		this.mEditText.addTextChangedListener(textWatcher);
	}

	/**
	 * 设置粘贴的操作
	 * 
	 * @param pasteAction
	 */
	public void setPasteAction(PasteListener pasteAction) {
		mEditText.setPasteAction(pasteAction);
	}

	/**
	 * 设置录音按钮的可见性
	 * 
	 */
	public void setButtonVoiceVisiable(boolean isVisiable) {
		mIsVoiceButtonAvailable = isVisiable;
		if (!isVisiable) {
			mVoiceImageView.setVisibility(View.GONE);
		} else {
			// Turning voice on while text is present leaves it hidden; the watcher shows it once
			// the text empties.
			if (TextUtils.isEmpty(getText())) {
				mVoiceImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 添加搜索框的文本的修改监控
	 * 
	 * @param delegate
	 */
	public void setDelegateTextWatcher(TextWatcher delegate) {
		// Replaces any earlier delegate rather than adding one; addTextWatcherListener adds extra
		// watchers.
		this.delegate = delegate;
	}

	/**
	 * 设置搜索按钮的可见性
	 * 
	 * @param isVisiable
	 */
	public void setSearchButtonVisiable(boolean isVisiable) {
		if (!isVisiable) {
			mSearchButton.setVisibility(View.GONE);
		} else {
			// Shown with or without text: a paste calls this before its text lands, and text
			// present after an earlier hide brings no watcher call.
			mSearchButton.setVisibility(View.VISIBLE);
		}
	}

	public void requestEditorFocus() {
		mEditText.requestFocus();
	}

	/**
	 * 请根据TextView.OnEditorActionListener的方式添加 添加搜索框键盘监听器
	 * 
	 * @param l
	 */
	public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
		mEditText.setOnEditorActionListener(l);
	}

	/**
	 * 取消按钮点击监听器
	 * 
	 * @param l
	 */
	public void setCancelButtonClickListener(OnClickListener l) {
		mCancelButton.setOnClickListener(l);
	}

	/**
	 * 设置搜索框中的内容
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// Setting text fires the watchers, then the cursor moves to the end, e.g. "abc" puts it at
		// 3.
		mEditText.setText(text);
		Editable e = mEditText.getText();
		mEditText.setSelection(e.length());
	}

	/**
	 * 获取搜索框中内容
	 */
	public String getText() {
		Editable e = mEditText.getText();
		// Returns "" rather than null for empty or missing content.
		return (e != null && e.length() > 0) ? e.toString() : "";
	}

	public EditText getEditText() {
		return mEditText;
	}

	public Editable getEditable() {
		return mEditText.getText();
	}

	/**
	 * 设置进行搜索的监听，此监听为点放大镜时的监听
	 * 
	 * @param l
	 */
	public void setOnSearchListener(QuickSearchView.OnSearchListener l) {
		mSearchListener = l;
	}

	public void setOnEdittextTouchListener(OnTouchListener l) {
		mEditText.setOnTouchListener(l);
	}

	public void setOnEdittextClickListener(OnClickListener l) {
		mEditText.setOnClickListener(l);
	}

	public void setOnCloseClickListener(OnClickListener l) {
		mCloseClickListener = l;
	}

	/**
	 * 设置语音识别按钮点击事件
	 * 
	 * @param l
	 */
	public void setOnVoiceButtonClickListener(OnClickListener l) {
		mVoiceImageView.setOnClickListener(l);
	}

	public View getVoiceImageView() {
		return mVoiceImageView;
	}

	/**
	 * Looked up on each call and null if the layout has no such view.
	 */
	public View getCodeImageView() {
		return findViewById(R.id.quick_search_code_btn);
	}

	/**
	 * Enables or disables only the edit field; the layout and its buttons keep their state.
	 */
	@Override
	public void setEnabled(boolean status) {
		mEditText.setEnabled(status);
	}

	/**
	 * 设置输入框是否可输入
	 * 
	 * @param status
	 */
	public void setEditable(boolean status) {
		if (!status) {
			// Saves the type only when it is not already TYPE_NULL, so two disables in a row keep
			// the editable type.
			if (mEditText.getInputType() != InputType.TYPE_NULL) {
				mEditableInputType = mEditText.getInputType();
			}
			mEditText.setInputType(InputType.TYPE_NULL);
		} else {
			// Restores the saved type, TYPE_CLASS_TEXT if the field was never disabled.
			mEditText.setInputType(mEditableInputType);
		}
	}

	/**
	 * A resource hint leaves the logo flag unchanged.
	 */
	public void setHint(int resId) {
		mEditText.setHint(resId);
	}

	public void setHint(String content) {
		mEditText.setHint(content);

		// A non-empty hint hides the logo and keeps it hidden on later empty text; an empty or
		// null hint brings it back.
		if (TextUtils.isEmpty(content)) {
			isShowLogoBg = true;
			mLogoImageView.setVisibility(View.VISIBLE);
		} else {
			isShowLogoBg = false;
			mLogoImageView.setVisibility(View.GONE);
		}

	}

	public void setOnBackListener(QuickSearchView.OnBackListener l) {
		mOnBackListener = l;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		
		LogUtils.d("dispatchKeyEventPreIme...................");
		
		if (event != null) {
			// A BACK UP event calls onBack before the IME sees it, so one press calls it once.
			// The event is still passed on.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_UP) {
				if (mOnBackListener != null) {
					mOnBackListener.onBack();
				} else {
					LogUtils.e("error! mOnBackListener is null!");
				}
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public class SearchViewTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (delegate != null) {
				delegate.afterTextChanged(s);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (delegate != null) {
				delegate.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String s1 = s.toString();

			// Non-empty text shows clean and search and hides the rest; empty text hides them, and
			// voice and cancel return only when voice is enabled.
			if (s1.length() != 0) {
				mCleanButton.setVisibility(View.VISIBLE);
				mCancelButton.setVisibility(View.GONE);
				mSearchButton.setVisibility(View.VISIBLE);
				mVoiceImageView.setVisibility(View.GONE);
				mLogoImageView.setVisibility(View.GONE);
			} else {
				mCleanButton.setVisibility(View.GONE);
				mSearchButton.setVisibility(View.GONE);
				if (mIsVoiceButtonAvailable) {
					mVoiceImageView.setVisibility(View.VISIBLE);
					mCancelButton.setVisibility(View.VISIBLE);
				}

				// The logo returns only when no hint text has hidden it.
				if (isShowLogoBg) {
					mLogoImageView.setVisibility(View.VISIBLE);
				}
			}

			// Forwarded after the visibility update, so the delegate sees the controls already
			// switched.
			if (delegate != null) {
				delegate.onTextChanged(s, start, before, count);
			}
		}
	}
}
