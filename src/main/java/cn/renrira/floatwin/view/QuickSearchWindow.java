/*
 * Full-screen overlay for quick search, added straight to the window manager, holding a search
 * box, a suggestion list and a transparent web view that shows a cached HTML page. The listeners
 * attached in the constructor call back into this window, for example into submitQuery,
 * hideKeyboard and hide. show() adds the view, focuses the box and opens the keyboard. The static
 * flags stopLoading and loadSuccess are shared by every instance and also written by
 * SearchWebViewClient; they decide whether the cached page is reloaded and whether the web view is
 * shown. A submitted query becomes a search URL handed to an activity by intent, and the window
 * then closes.
 */
package cn.renrira.floatwin.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.renrira.floatwin.FloatIdRes;
import cn.renrira.floatwin.LayoutRes;
import cn.renrira.floatwin.core.HotwordsManager;
import cn.renrira.floatwin.core.HtmlCache;
import cn.renrira.floatwin.jsInterface.InjdectJs;
import cn.renrira.floatwin.suggest.SuggestAdapter;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.core.util.DensityUtils;
import cn.renrira.msearchpublic.config.SearchConfig;
import cn.renrira.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class QuickSearchWindow extends RelativeLayout implements View.OnKeyListener {
	String query;
	Context context;
	ListView suggestionList;
	SuggestAdapter suggestionAdapter;
	FWebView webView;
	QuickSearchViewEdit searchEdit;
	/**
	 * Source tag written into every search URL; callbacks replace it with any non-empty tag they
	 * receive, and the new value stays for later searches.
	 */
	String inputSourceTag;
	String voiceSourceTag;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private AlarmManager alarmManager;
	private Calendar morningCalendar;
	private Calendar eveningCalendar;
	private final int morningHour;
	private final int eveningHour;
	/**
	 * Different request codes keep the two PendingIntents distinct although they wrap the same
	 * intent, so both alarms exist side by side.
	 */
	private final int morningRequestCode;
	private final int eveningRequestCode;
	private final int dayIntervalMillis;
	/**
	 * Static, so every window shares it, and SearchWebViewClient clears it on any load error; only
	 * setLoadSuccess sets it back to true.
	 */
	static boolean loadSuccess = true;//加载本地网页时判断一下是否加载成功，失败就不显示站位网页
	/**
	 * Once true, show() stops reloading the cached page; markStopLoading sets it whenever any page
	 * finishes loading.
	 */
	static boolean stopLoading = false;
	static boolean localHtmlLoaded = false;//是否加载了本地网页

	static boolean markStopLoading(boolean value) {
		stopLoading = true;
		return true;
	}

	public  final void setWebViewCacheMode(boolean networkState) {
		if (networkState) {
			Logger.logInfo("network connectted,set cache mode: LOAD_DEFAULT");
			// 设置根据默认模式，每次加载都判断有网无网。。
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			Logger.logInfo("network connectted,set cache mode: LOAD_CACHE_ELSE_NETWORK");
			// 设置有就用缓存中的，缓存中没有就从网络端获取
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	public final void setLoadSuccess(boolean success) {
		QuickSearchWindow.loadSuccess = success;
	}

	public final void setStopLoading(boolean success) {
		QuickSearchWindow.stopLoading = success;
	}

	/**
	 * Builds the view tree and wires every listener, prepares full-screen overlay parameters
	 * without adding the window, starts a hotword fetch and schedules two daily alarms; each new
	 * instance repeats all of this.
	 */
	public QuickSearchWindow(Context context) {
		super(context);
		query = "";
		inputSourceTag = "msearch_app_window_input";
		voiceSourceTag = "msearch_app_window_voice";
		this.alarmManager = null;
		morningCalendar = Calendar.getInstance();
		eveningCalendar = Calendar.getInstance();
		morningHour = 8;
		eveningHour = 18;
		morningRequestCode = 263;
		eveningRequestCode = 898;
		dayIntervalMillis = 86400000;
		this.context = context;
		LayoutInflater.from(context).inflate(LayoutRes.activity_quick_search, this);
		searchEdit = (QuickSearchViewEdit) findViewById(FloatIdRes.quick_search_view);
		suggestionList = (ListView) findViewById(FloatIdRes.quick_suggestion_listview);
		android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) searchEdit.getLayoutParams();
		layoutparams.topMargin = DensityUtils.dpToPxDefault(context, 72);
		searchEdit.setLayoutParams(layoutparams);
		suggestionAdapter = new SuggestAdapter(context);
		suggestionList.setAdapter(suggestionAdapter);
		searchEdit.setButtonVoiceVisiable(true);
		suggestionList.setVisibility(View.GONE);
		searchEdit.setDelegateTextWatcher(new SearchTextWatcher(this));
		webView = (FWebView) findViewById(FloatIdRes.quick_search_web_view);
		webView.setWebChromeClient(new WebTitleListener(this));
		webView.setWebViewClient(new SearchWebViewClient(this));
		InjdectJs.InjectAllJsNode(getContext(), webView);
		// The transparent color plus zero background alpha let whatever lies behind the overlay
		// show through the web view.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getBackground().setAlpha(0);
		webView.setOnTouchListener(new WebViewTouchListener(this));
		webView.setOnKeyListener(new BackKeyListener(this));
		searchEdit.setOnFocusChangeListener(new InputFocusListener(this));
		searchEdit.setOnEdittextClickListener(new EmptyClickListener(this));
		searchEdit.setPasteAction(new PasteActionHandler(this));
		searchEdit.getVoiceImageView().setOnClickListener(new VoiceSearchClickListener(this));
		searchEdit.getCodeImageView().setOnClickListener(new SafeScanClickListener(this));
		searchEdit.setCancelButtonClickListener(new CloseClickListener(this));
		searchEdit.setOnEditorActionListener(new EditorActionListener(this));
		searchEdit.setOnSearchListener(new ResultCallback(this));
		suggestionList.setOnScrollListener(new SuggestionScrollListener(this));
		suggestionList.setOnTouchListener(new SuggestionTouchListener(this));
		suggestionAdapter.setListener(new SuggestionCallback(this));
		// Being focusable in touch mode lets this root view hold focus and receive keys, so onKey
		// sees Back.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnKeyListener(this);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
		// The keyboard is drawn over the window; the layout is neither resized nor panned.
		windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Without FLAG_NOT_FOCUSABLE the overlay can take input focus, which typing in the box and
		// the Back handling depend on.
		windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		// RGBA_8888 gives the window an alpha channel.
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height= WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		HotwordsManager.getInstance(context).fetchHotwords(true);

		Intent intent = new Intent();

		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// This gives today at 08:00:00.000, and 18:00 below, in local time.
		morningCalendar.set(Calendar.HOUR_OF_DAY, morningHour);
		morningCalendar.set(Calendar.MINUTE, 0);
		morningCalendar.set(Calendar.SECOND, 0);
		morningCalendar.set(Calendar.MILLISECOND, 0);
		eveningCalendar.set(Calendar.HOUR_OF_DAY, eveningHour);
		eveningCalendar.set(Calendar.MINUTE, 0);
		eveningCalendar.set(Calendar.SECOND, 0);
		eveningCalendar.set(Calendar.MILLISECOND, 0);
		// A time that is not later than now moves to tomorrow: at 09:30 the morning start becomes
		// tomorrow 08:00, while the evening one stays today at 18:00.
		if (morningCalendar.getTimeInMillis() <= System.currentTimeMillis())
			morningCalendar.add(Calendar.DAY_OF_MONTH, 1);
		if (eveningCalendar.getTimeInMillis() <= System.currentTimeMillis())
			eveningCalendar.add(Calendar.DAY_OF_MONTH, 1);
		intent.setAction("cn.renrira.msearch.webview.alarm");
		// A new window reuses the same PendingIntents, so setRepeating replaces the alarms instead
		// of adding more.
		android.app.PendingIntent morningIntent = PendingIntent.getBroadcast(
				context, morningRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		android.app.PendingIntent eveningIntent = PendingIntent.getBroadcast(
				context, eveningRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Repeating every 24 h. If the hour has already passed today, the
		// start was moved to tomorrow above, so the first broadcast waits for that hour.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, morningCalendar.getTimeInMillis(),
				dayIntervalMillis, morningIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, eveningCalendar.getTimeInMillis(),
				dayIntervalMillis, eveningIntent);
	}

	/**
	 * A visible window is removed first, and the method stops if it still counts as shown, so
	 * addView never gets an already attached view.
	 */
	public final void show() {
		if (isShown())
			hide();
		if (isShown())
			return;
		// 搜索框加到window上

		if (windowManager != null) {
			windowManager.addView(this, windowParams);
			searchEdit.requestEditorFocus();
			// new Handler() binds to the calling thread's looper, so show() must run on a thread
			// that has one, normally the UI thread.
			new Handler().postDelayed(new KeyboardToggleRunnable(this, searchEdit), 200L);
			Logger.logInfo("show()------->loadSuccess :" + loadSuccess
					+ " stopLoading :" + stopLoading);
			// Until some page has finished loading, every show stops the current load and reloads
			// the cached HTML.
			if (!stopLoading) {
				//只加载一次本地网页
				if (webView != null) {
					webView.stopLoading();
				}
				loadLocalHtml();
			}
			// Checked after the reload because loadLocalHtml clears loadSuccess when the cache is
			// empty, so such a window opens without the web view.
			if (loadSuccess) {
				suggestionList.setVisibility(GONE);
				webView.setVisibility(VISIBLE);
			} else {
				webView.setVisibility(GONE);
			}

		}
	}

	/**
	 * Does nothing when not shown. The keyboard is hidden before removeView because hideKeyboard
	 * uses this view's window token, which exists only while attached; clearing the text lets the
	 * next show start empty.
	 */
	public final void hide() {
		if (!isShown()) {
			return;
		}

		if (windowManager != null) {
			hideKeyboard(context);
			if ((searchEdit != null) && (searchEdit.getEditText() != null)) {
				searchEdit.getEditText().setText("");
			}
			windowManager.removeView(this);
		}

	}

	public final boolean dispatchKeyEvent(KeyEvent keyevent) {
		return super.dispatchKeyEvent(keyevent);
	}

	/**
	 * Back acts on key release: the web view gets the event, then the window hides and the key is
	 * consumed; key downs and other keys return false.
	 */
	public final boolean onKey(View view, int keycode, KeyEvent keyevent) {
		Logger.logInfo("onKey.........................");
		if (keycode == KeyEvent.KEYCODE_BACK
				&& keyevent.getAction() == KeyEvent.ACTION_UP) {
			webView.onKeyDown(keycode, keyevent);
			hide();
			return true;
		} else {
			return false;
		}
	}

	public final void setQuery(String query) {

		this.query = query;
		searchEdit.setText(query);
	}

	public final void loadUrl(String url) {
		if (webView != null) {
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"yyyy-MM-dd-HH:mm:ss", Locale.getDefault());
			Logger.logInfo("load url for:" + simpledateformat.format(new Date()) + "  " + url);
			localHtmlLoaded = false;// 加载网页前需做一个复位操作
			webView.loadUrl(url);
		} else {
			Logger.logDebug("error! mFloatWebView is null !!!");
		}
	}

	public final void clearWebContent() {
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
	}

	/**
	 * Shows the page from HtmlCache when it is non-empty; a null or empty cache clears loadSuccess
	 * and hides a visible web view instead.
	 */
	public final void loadLocalHtml() {
		String html = HtmlCache.getInstance(context).getCachedHtml();
		Logger.logInfo("load local html file-------");
		if (!TextUtils.isEmpty(html)) {
			localHtmlLoaded = true;
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",
					null);
		} else {
			loadSuccess = false;
			if (webView != null && webView.isShown()) {
				webView.setVisibility(GONE);
			}
		}
	}

	/**
	 * query must not be null, since trim is called on it first. Blank input only clears the box
	 * and keeps the window open; anything else opens the results and closes the window.
	 */
	public final void submitQuery(final String query) {
		if(TextUtils.isEmpty(query.trim())) {
			searchEdit.getEditText().setText("");
		} else {
			this.query = query;
			hideKeyboard(context);
			suggestionList.setVisibility(GONE);
			webView.setVisibility(GONE);
			String sourceTag = inputSourceTag;
			if (!TextUtils.isEmpty(this.query)) {
				String query1 = this.query.trim();

				try {
					// Java always supports utf-8; if this ever threw, query1 would keep the
					// trimmed text unencoded. Example: "  a b " is trimmed to "a b", then encoded
					// as "a+b".
					query1 = URLEncoder.encode(query1, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Logger.logException(e);
				}

				String searchUrl = SearchConfig.baseUrl
						+ SearchConfig.searchPathFormat;
				// The format receives the encoded text and the current source tag as its two
				// arguments.
				String s3 = String.format(searchUrl, new Object[] { query1,
						sourceTag });
				// append user information
				String userInfo = s3+= UrlCount.getUserInfoParam(context);
				// append configuration and app
				String configUrl = userInfo + ("&configuration=" + UrlCount.getConfigId(context)) ;
				// After the formatted URL come the user info parameters, then configuration and
				// app, appended without further encoding.
				String appname = configUrl  +  "&app=" +  UrlCount.getTopAppName(context);

				Intent intent = new Intent("cn.renrira.msearch.pushservice");
				// NEW_TASK is required when starting from a non-activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The whole URL travels as the "url" extra to the activity that handles this
				// action.
				intent.putExtra("url", appname);
				context.startActivity(intent);
				hide();
			}
		}
	}

	public final void hideKeyboard(Context context) {
		if (context != null) {
			try {
				InputMethodManager inputmethodmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Any failure is only logged.
				inputmethodmanager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}


}
