/*
 * Shows a full-screen search overlay as its own window through the WindowManager, with an input
 * box on top and a suggestion list below. show() builds fresh window params, adds the view,
 * focuses the input and opens the keyboard after a short delay. dismiss() clears the text, removes
 * the view and drops the window manager and params, so show() must run before any window work.
 * Text changes flow through the input's delegate watcher into the suggestion adapter's filter. A
 * search from the box, the keyboard's search action or an adapter item ends in doSearch, which
 * starts an activity with the query and dismisses the overlay.
 */
package cn.renrira.floatwin.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.adapter.SuggestionAdapter;
import cn.renrira.floatwin.manager.HotwordsManager;
import cn.renrira.msearch.core.util.ResolutionUtil;
import cn.renrira.msearch.core.view.PasteListener;
import cn.renrira.msearchpublic.util.LogUtils;

/**
 * 系统层的搜索框
 */
public class QuickSearchView extends RelativeLayout implements View.OnKeyListener {
	/**
	 * Used for inflating, for system services and for starting activities; the search intents add
	 * FLAG_ACTIVITY_NEW_TASK so they can start from it outside an activity.
	 */
	Context mContext;
	/**
	 * Set only between initParamsValue and dismiss and null otherwise, so window calls depend on
	 * show() having run.
	 */
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mLayoutParams;

	private QuickSearchViewEdit mSearchView;
	private ListView mSugListView;
	private SuggestionAdapter mSugesstionAdapter;

	/**
	 * Holds the latest trimmed box text or the chosen query; search() sends this value, not the
	 * box's current text.
	 */
	private String mQuery = "";

	public QuickSearchView(Context context) {
		super(context);
		mContext = context;
		initView();
		// Starts a hotwords refresh each time an overlay is constructed, before it is ever shown.
		HotwordsManager.getInstatnce(mContext).refreshHotwords(mContext,true);
	}

	public void show() {
		// An attached overlay is removed first, so the window is re-added with new params rather
		// than added twice.
		if (isShown()) {
			dismiss();
		}
		// Rebuilds the window manager and params, because dismiss() nulled them.
		initParamsValue();
		if (!isShown()) {
			// Filters with an empty query so the list starts in its no-input state.
			mSugesstionAdapter.getFilter().filter("");
			mWindowManager.addView(this, mLayoutParams);
		
			// Focus goes to the edit field first; the keyboard call is posted with a 200 ms delay
			// after the add returns.
			mSearchView.requestEditorFocus();
			showSoftKeyboard(mSearchView);
		}
		
	}

	public void dismiss() {
		if (isShown()) {
			// Clearing the text fires the watchers, which reset the buttons and the list filter
			// before removal.
			if (mSearchView != null && mSearchView.getEditText() != null) {
				mSearchView.getEditText().setText("");
			}
			mWindowManager.removeView(this);
		}
		// Nulled even when the view was not shown; a later show() rebuilds both.
		mWindowManager = null;
		mLayoutParams = null;
	}

	private void initParamsValue() {
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mLayoutParams = new WindowManager.LayoutParams();
		// TYPE_PHONE places the window above apps and needs the system alert window permission.
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;

		// Without FLAG_NOT_FOCUSABLE the window takes key and input focus, which the edit field
		// and BACK handling rely on.
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		mLayoutParams.format = PixelFormat.RGBA_8888;

		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	private void initView() {
		inflate(getContext(), R.layout.activity_quick_search, this);
		mSearchView = (QuickSearchViewEdit) findViewById(R.id.quick_search_view);
		mSugListView = (ListView) findViewById(R.id.quick_suggestion_listview);

		// 将搜索view放到合适位置
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSearchView
				.getLayoutParams();
		// A margin of 48 in the standard resolution, converted to this screen's pixels by
		// ResolutionUtil.
		lp.topMargin = ResolutionUtil.pxStand2Local(mContext, 48);
		mSearchView.setLayoutParams(lp);

		mSugesstionAdapter = new SuggestionAdapter(mContext);
		mSugListView.setAdapter(mSugesstionAdapter);
     
		// 设置搜索框相关参数及事件
		mSearchView.setButtonVoiceVisiable(true);
		mSugListView.setVisibility(View.VISIBLE);

		// Wired after the adapter exists, since initListener also sets the adapter's callbacks.
		initListener();

		// 添加搜索框内容发生变化监听器
		mSearchView.setDelegateTextWatcher(new SearchTextWatcher());

		// The root must be focusable to receive the key events that onKey handles.
		setFocusable(true);
		setFocusableInTouchMode(true);

		setOnKeyListener(this);
	
		
	}

	/**
	 * 记录按键分发日志
	 * 
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Logs each key event reaching this layout, then hands it on unchanged.
		LogUtils.d("dispatchKeyEvent.........................");
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Dismisses on the release of BACK and consumes only that event; the press and all other keys
	 * return false and keep dispatching.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		LogUtils.d("onKey.........................");
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				dismiss();
				result = true;
			}
		}
		return result;
	}

	/**
	 * 各个事件监听处理
	 * 
	 */
	private void initListener() {

		// 点击输入框，不做处理
		mSearchView.setOnEdittextClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
	
			}

		});

		// 粘贴事件，输入框显示搜索按钮
		mSearchView.setPasteAction(new PasteListener() {
			@Override
			public void onPaste() {
				mSearchView.setSearchButtonVisiable(true);
			}
		});

		// 录音事件
		mSearchView.getVoiceImageView().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 开启录制
						Intent intent = new Intent("cn.renrira.msearch.speech");
						// Opens the speech activity by its action string with SRC_VOICE as the
						// "src" extra, then closes the overlay.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("src", SRC_VOICE);

						mContext.startActivity(intent);
						dismiss();
					}
				});

		mSearchView.setCancelButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView tv, int code, KeyEvent event) {
				// Only the IME search action searches, using the untrimmed box text; returning
				// false leaves the editor's default handling in place.
				if (code == EditorInfo.IME_ACTION_SEARCH) {
					doSearch(mSearchView.getText());
				}
				return false;
			}
		});

		// QuickSearchView的启动搜索
		mSearchView.setOnSearchListener(new OnSearchListener() {

			@Override
			public void onSearch(String query) {
				doSearch(query);
			}
		});

		// A BACK release caught before the IME in the edit field arrives here.
		mSearchView.setOnBackListener(new OnBackListener() {
			@Override
			public void onBack() {
				dismiss();
			}
		});

		// ListView滚动时收起键盘
		mSugListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger-driven scroll hides the keyboard; flings and the idle state do
				// not.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					hideSoftKeyboard(mContext);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// 触摸ListView时收起键盘
		mSugListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard(mContext);
				// Returns false so the list still scrolls and handles item taps.
				return false;
			}
		});

		mSugesstionAdapter.setOnQueryListener(new OnQueryListener() {

			@Override
			public void onQuery(String query) {
				// Fills the box without searching; the text change re-runs the filter through the
				// watcher.
				setQuery(query);

			}
		});

		mSugesstionAdapter.setOnSearchListener(new OnSearchListener() {

			@Override
			public void onSearch(String query) {
				doSearch(query);
			}
		});
		mSugesstionAdapter.setOnBackListener(new OnBackListener() {

			@Override
			public void onBack() {
				dismiss();
			}
		});
	}

	/**
	 * 搜索内容更改监听事件，每次输入框文本发生变化，ListView中的提示语则发生变化
	 * 
	 */
	private class SearchTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// getText returns "" for an empty box, so the trim never sees null.
			mQuery = mSearchView.getText().trim();
			// Both branches show the list; empty input filters by "" and other input by the
			// trimmed text, e.g. "  abc " filters "abc".
			if (TextUtils.isEmpty(mQuery.trim())) {
				mSugListView.setVisibility(View.VISIBLE);
				mSugesstionAdapter.getFilter().filter("");
			} else {
				mSugListView.setVisibility(View.VISIBLE);
				mSugesstionAdapter.getFilter().filter(mQuery);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * 想搜索框设置搜索项，但不进行搜索
	 * 
	 * @param query
	 */
	public void setQuery(String query) {
		// Stores the raw query, but setText then fires the watcher, which replaces mQuery with the
		// trimmed box text.
		mQuery = query;
		mSearchView.setText(query);
	}

	/**
	 * 开启搜索
	 * 
	 */
	public void doSearch(String query) {

		// query must be non-null; blank or whitespace input only clears the box, which resets the
		// buttons and list through the watchers.
		if (TextUtils.isEmpty(query.trim())) {
			mSearchView.getEditText().setText("");
		} else {
			// The untrimmed query is what gets sent, e.g. " abc" stays " abc".
			mQuery = query;
			hideSoftKeyboard(mContext);
			mSugListView.setVisibility(View.GONE);
			search(SRC);
		}
	}

	private void search(String src) {
		// Starts the search activity by action string with the query and, when non-empty, a source
		// tag, then closes the overlay.
		Intent intent = new Intent("cn.renrira.msearch.pushservice");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("query", mQuery);
		// The extra is added only for a non-empty src; the one caller passes SRC.
		if (!TextUtils.isEmpty(src)) {
			intent.putExtra("src", src);
		}

		mContext.startActivity(intent);
		dismiss();
	}

	/**
	 * 收起键盘
	 */
	public void hideSoftKeyboard(final Context context) {
		// A null context does nothing; any failure getting or using the input service is logged,
		// not thrown.
		if (context != null) {
			try {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses this view's window token, which exists only while the view is attached.
				imm.hideSoftInputFromWindow(getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
	}

	// 显示键盘
	public void showSoftKeyboard(final View view) {

		// new Handler() binds to the calling thread's looper, so show() must run on a looper
		// thread such as the main thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) view.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's state, showing it if hidden and hiding it
				// if already shown.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);

	}

	/**
	 * Receives a query to run; set on both the edit field and the adapter.
	 */
	public interface OnSearchListener {
		void onSearch(String query);
	}

	/**
	 * Asks the overlay to close.
	 */
	public interface OnBackListener {
		void onBack();
	}

	/**
	 * Fills the box with a query without searching.
	 */
	public interface OnQueryListener {
		void onQuery(String query);
	}

	/**
	 * Source tags sent as the "src" extra for typed and voice searches.
	 */
	private static final String SRC = "msearch_app_window_input";
	private static final String SRC_VOICE = "msearch_app_window_voice";
}
