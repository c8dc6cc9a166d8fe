/*
 * Runs a search card that switches between a home card (MainCardLayout) and an edit mode with a
 * search box above a suggestion list. Text changes drive the suggestion filter. Submitting from
 * the keyboard, the search button or doSearch ends in search(), which reports the query and a
 * source tag to the CardCloseListener and then hides the card. show() and hide() each start a 400
 * ms animation set, and the set's listener restores text and focus or makes the card gone. A local
 * broadcast receiver, registered in the constructor and unregistered in onDestory, lets other
 * components start activities, searches or URL loads; searches and URL loads only run once
 * setUiManager has supplied a UIManager.
 */
package cn.renrira.msearch.view.card;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.SpeechActivity;
import cn.renrira.msearch.activity.WebViewActivity;
import cn.renrira.msearch.core.view.EditViewWithPasteAction;
import cn.renrira.msearch.manager.LotteryManager;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.util.ActivityBuilder;
import cn.renrira.msearch.util.WidgetUtils;
import cn.renrira.msearch.view.dialog.QihooDialog;
import cn.renrira.msearch.view.searchview.OnSearchListener;
import cn.renrira.msearch.view.searchview.QihooSearchView;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.sugess.adapter.SugesstionAdapter;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.ShakingHomeActivity;

public class SearchFloatCard extends BaseCard {

    /**
     * Receives the final query and source tag from search(), just before the card hides itself.
     */
    public interface CardCloseListener {
        public void onClose(String searchExp, String src);
    }

    /**
     * Duration in milliseconds shared by both animation sets and their alpha steps.
     */
    private static final int ANIMATOR_DURATION = 400;

    private QihooSearchView mSearchView;

    private MainCardLayout mMainCardLayout;
    private Context mContext;
    private ListView mSugListView;

    private SugesstionAdapter mSugesstionAdapter;

    /**
     * Current query text; setQuery maps null to "", and the hide animation resets it to "" when it
     * ends.
     */
    private String mQuery = "";

    /**
     * Set only by the hide animation set while it runs; searchMode and resultMode both skip
     * starting an animation while it is true.
     */
    private boolean mIsAnimating = false;

    /**
     * True when the card was opened from the home page; it selects the index or result source tag
     * and the back behaviour in canGoback.
     */
    private boolean mIsHome = true;
    /**
     * True while the user is editing (box clicked, text pasted, or shown from a result page);
     * show() sets it to the opposite of isHome.
     */
    private boolean mIsEdit = false;

    private AnimationSet moveLeftAnimationSet;
    private AnimationSet moveRightAnimationSet;

    private CardCloseListener mCardCloselistener;

    /**
     * Source tag handed to the close listener; it is static, so every instance shares it. doSearch
     * overwrites it, close() resets it, and search() restores the index tag if it is empty.
     */
    public static String SRC = "msearch_app_index_input";

    private UIManager mUiManager;

    long time;

    /**
     * Each branch matches one action string and starts an activity, a search or a URL load. After
     * any action, matched or not, the home card is paused, except when an album request returns
     * early.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                LogUtils.d("onReceive action = " + action);
                // Starts the camera pick activity by explicit package and class name in a new
                // task, then records one use.
                if ("msearch_action_start_xueba".equals(action)) {
                    Intent intentXueba = new Intent();
                    intentXueba.setClassName("cn.renrira.msearch",
                            "com.qihoo.mobile.xuebahelp.CameraPickActivity");
                    intentXueba.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentXueba);

                    UrlCount.functionCount(UrlCount.FunctionCount.PaiTi);
                } else if ("msearch_action_start_search".equals(action)) {
                    LogUtils.d("ACTION_START_SEARCH");
                    String query = intent.getStringExtra("extra_search_url");
                    String src = intent.getStringExtra("extra_search_src");
                    // The type extra must be the exact name of a SearchType constant, because
                    // valueOf runs before the try block; the result also replaces the global
                    // Config.g_searchType.
                    String searchtype = intent.getStringExtra("extra_search_type");
                    Config.g_searchType = SearchType.valueOf(searchtype);
                    try {
                        if (mUiManager != null) {
                            mUiManager.doSearch(query, src, Config.g_searchType);
                        } else {
                            // Without a UIManager the search is dropped and only logged.
                            LogUtils.e("error!!! UiManager is null......................");
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }

                } else if ("msearch_action_start_url".equals(action)) {
                    LogUtils.d("ACTION_START_LOAD_URL");
                    String query = intent.getStringExtra("extra_load_url");
                    String searchtype = intent.getStringExtra("extra_search_type");
                    // Unlike the search branch, the type extra is optional here; without it the
                    // previous global search type stays in effect.
                    if (searchtype != null) {
                        Config.g_searchType = SearchType.valueOf(searchtype);
                    }
                    try {
                        if (mUiManager != null) {
                            mUiManager.loadUrl(query);
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                } else if ("mearch_action_start_wantu_home".equals(action)) {
                    Intent intentWantu = new Intent(mContext, ShakingHomeActivity.class);
                    mContext.startActivity(intentWantu);
                    UrlCount.functionCount(UrlCount.FunctionCount.WantuNavi);
                } else if ("mearch_action_start_wantu_preview".equals(action)) {
                    // Reuses the received intent, so its action and extras reach the activity;
                    // only the target class is replaced.
                    intent.setClass(mContext, ShakingHomeActivity.class);
                    mContext.startActivity(intent);
                    UrlCount.functionCount(UrlCount.FunctionCount.WantuCard);

                } else if ("msearch_action_start_open_album".equals(action)) {
                    // -1 is the default for a missing request code; returning here also skips the
                    // final onPause.
                    int requestCode = intent.getIntExtra("extra_open_album_request_code", -1);
                    if (requestCode == -1) {
                        return;
                    }
                    try {
                        // The picked image returns to the activity's onActivityResult under the
                        // sender's request code; the cast requires the card's context to be an
                        // Activity.
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        ((Activity) mContext).startActivityForResult(i, requestCode);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e(e);
                        Toast.makeText(mContext, R.string.open_album_failed, Toast.LENGTH_SHORT).show();
                    }
                } else if ("msearch_action_start_wantu_prize".equals(action)) {
                    LotteryManager.getInstance().showLotteryActivity();
                } else if ("msearch_action_start_novel".equals(action)) {
                    Intent intentNovel = new Intent(mContext, WebViewActivity.class);
                    String url = "";
                    try {
                        // Fills the novel index template with a fixed channel value; if formatting
                        // throws, url stays empty and nothing is launched.
                        url = String.format(UrlConfig.NOVEL_INDEX, "mso_app");
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        String curTime = "&time=" + 1;
                        intentNovel.putExtra("url", url + curTime);
                        intentNovel.putExtra("title", "小说");
                        intentNovel.putExtra("useWebTitle", true);
                        intentNovel.putExtra("webviewGoBack", true);
                        mContext.startActivity(intentNovel);
                    }
                }
                // Runs for every action that reaches this point, including actions that matched no
                // branch.
                mMainCardLayout.onPause();
            }
        }
    };

    /**
     * Inflating, wiring listeners and registering the receiver all happen here, so onDestory must
     * be called later to unregister the receiver.
     */
    public SearchFloatCard(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Maps null to "" and only writes into the search view when the text actually differs,
     * avoiding a redundant setText.
     */
    public void setQuery(final String query) {
        String tempStr = query;

        tempStr = (tempStr == null) ? "" : tempStr;
        mQuery = tempStr;
        if (mSearchView != null && !tempStr.equals(mSearchView.getText())) {
            mSearchView.setText(tempStr);
        }
    }

    public void setHint(String hide) {
        mSearchView.setHint(hide);
    }

    public String getQuery() {
        return mSearchView.getText();
    }

    /**
     * show(true) resets the global search type to WebPage, shows and resumes the home card;
     * show(false) keeps the current layout and marks edit mode. Both start the search-mode
     * animation, whose end restores mQuery into the box.
     */
    public void show(final boolean isHome) {
        setVisibility(View.VISIBLE);
        mIsHome = isHome;
        mIsEdit = !isHome;
        if (isHome) {
            Config.g_searchType = SearchType.WebPage;
            showMainCard(true);
            onResume();
        }
        searchMode();
    }

    /**
     * The card itself stays VISIBLE until the hide animation ends 400 ms later, so isShowing() is
     * still true during that time.
     */
    private void hide() {
        WidgetUtils.hideSoftKeyboard(mContext);
        mSugListView.setVisibility(View.GONE);
        mMainCardLayout.setVisibility(View.GONE);
        onPause();
        resultMode();
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void setOnCloseListener(CardCloseListener listener) {
        mCardCloselistener = listener;
    }

    public QihooSearchView getSearchView() {
        return mSearchView;
    }

    /**
     * Needed before broadcast searches, URL loads or menu toggles can act; the adapter receives
     * the same manager.
     */
    public void setUiManager(UIManager uiManager) {
        mUiManager = uiManager;
        mSugesstionAdapter.setUiManager(uiManager);
    }

    /**
     * Views must be inflated before findViewById and before the listeners below are attached to
     * them.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.card_search, this);
        mContext = context;
        mSearchView = (QihooSearchView) findViewById(R.id.searchView);
        mSugListView = (ListView) findViewById(R.id.sugesstion_listview);
        mMainCardLayout = (MainCardLayout) findViewById(R.id.msearch_history_layout);

        mSearchView.setButtonVoiceVisiable(true);
        mSearchView.setMenuButtonShow(true);
        mSearchView.setSearchButtonVisiable(false);
        mSugesstionAdapter = new SugesstionAdapter(mContext);
        mSugListView.setAdapter(mSugesstionAdapter);

        initListener();
        registerLocalBroadCast();
        // Empty trimmed text on the home page outside edit mode brings back the home card.
        // Otherwise the suggestions show, filtered by "" for empty text or by the trimmed query.
        // Example: typing "a" after clicking the box sets mQuery to "a", hides the home card,
        // shows the search button and filters suggestions by "a".
        mSearchView.setDelegateTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mQuery = mSearchView.getText().trim();
                // The voice button is visible only outside edit mode.
                mSearchView.setButtonVoiceVisiable(!mIsEdit);
                if (TextUtils.isEmpty(mQuery.trim())) {
                    if (mIsHome && !mIsEdit) {
                        mSearchView.setSearchButtonVisiable(false);
                        showMainCard(true);
                        return;
                    } else {
                        showMainCard(false);
                        mSearchView.setSearchButtonVisiable(true);
                        mSugesstionAdapter.getFilter().filter("");
                    }
                } else {
                    showMainCard(false);
                    mSearchView.setSearchButtonVisiable(true);
                    mSugesstionAdapter.getFilter().filter(mQuery);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Wires the home card's menu, voice and search-box buttons, then initializes the card layout;
     * until the owner calls this, those buttons have no handlers set here.
     */
    public void laterInit(){
    	mMainCardLayout.setMenuButtonClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onToggleSlidingMenu();
            }
        });
        mMainCardLayout.setVoiceButtonClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onVoiceSearch();
            }
        });
        mMainCardLayout.setSearchViewClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to edit mode and opens the keyboard on the search box.
                onHeaderSearchViewClicked();
                WidgetUtils.showSoftKeyboard(mSearchView);
            }
        });
        mMainCardLayout.laterInit();

    }
    
    /**
     * Passes down, up and cancel actions to the home card before normal dispatch, so it sees each
     * touch start and end even when a child consumes the event; the result is always the normal
     * dispatch result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	if(mMainCardLayout!=null){
	                mMainCardLayout.onTouchEvent(action);
            	}
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initListener() {
        mSearchView.setOnEdittextClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderSearchViewClicked();
            }
        });
        // Pasting counts as editing, so empty text afterwards no longer brings back the home card
        // and the voice button hides on the next change.
        mSearchView.setPasteAction(new EditViewWithPasteAction.PasteAction() {

            @Override
            public void paste() {
                mIsEdit = true;
                mSearchView.setSearchButtonVisiable(true);
            }
        });

        mSearchView.getVoiceImageView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onVoiceSearch();
            }
        });
        // The keyboard search key submits with the index or result source tag; returning false
        // leaves the action unconsumed.
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (mIsHome) {
                            doSearch(mSearchView.getText(), "msearch_app_index_input");
                        } else {
                            doSearch(mSearchView.getText(), "msearch_app_result_input");
                        }
                        break;
                }
                return false;
            }
        });

        // An empty query returns to the home card when on the home page and closes the card
        // otherwise; a non-empty query goes through doSearch with the matching source tag.
        mSearchView.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(String query) {
                if (TextUtils.isEmpty(query)) {
                    if (mIsHome) {
                        show(true);
                    } else {
                        close();
                    }
                } else {
                    if (mIsHome) {
                        doSearch(query, "msearch_app_index_input");
                    } else {
                        doSearch(query, "msearch_app_result_input");
                    }
                }
            }
        });
        // The keyboard closes as soon as the user starts dragging the suggestions.
        mSugListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    WidgetUtils.hideSoftKeyboard(getContext());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
        // Any touch on the list hides the keyboard; returning false lets the list still handle the
        // touch.
        mSugListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WidgetUtils.hideSoftKeyboard(getContext());
                return false;
            }
        });

        mSearchView.setMenuButtonOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mUiManager != null) {
                    WidgetUtils.hideSoftKeyboard(mContext);
                    // The menu toggle runs 100 ms after the keyboard is hidden, posted on the
                    // search view; onToggleSlidingMenu toggles immediately instead.
                    mSearchView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BrowserActivity mainActivity = mUiManager.getMainActivity();
                            if (mainActivity != null && mainActivity.mSlidingMenu != null)
                                mainActivity.mSlidingMenu.toggle();
                        }
                    }, 100);
                    UrlCount.functionCount(UrlCount.FunctionCount.Menu);
                }
            }
        });
    }

    /**
     * Does nothing without a UIManager; otherwise hides the keyboard, toggles the main activity's
     * sliding menu if both exist, and records one menu use.
     */
    private void onToggleSlidingMenu() {
        if (mUiManager != null) {
            WidgetUtils.hideSoftKeyboard(mContext);
            BrowserActivity mainActivity = mUiManager.getMainActivity();
            if (mainActivity != null && mainActivity.mSlidingMenu != null) {
                mainActivity.mSlidingMenu.toggle();
            }
            UrlCount.functionCount(UrlCount.FunctionCount.Menu);
        }
    }

    /**
     * Always tags the speech activity with the index voice source, whether or not the card is on
     * the home page.
     */
    private void onVoiceSearch() {
        new ActivityBuilder(getContext()).setTargetClass(SpeechActivity.class)
                .addParam("src", "msearch_app_index_voice")
                .start();
    }

    /**
     * Enters edit mode: hides the home card, shows suggestions filtered by the current query,
     * swaps the voice button for the search button and pauses the home card.
     */
    private void onHeaderSearchViewClicked() {
        mIsEdit = true;
        showMainCard(false);
        mSearchView.setSearchButtonVisiable(true);
        mSearchView.setButtonVoiceVisiable(false);
        mSugesstionAdapter.getFilter().filter(mQuery);
        mMainCardLayout.onPause();
    }

    /**
     * The home card and the search view with its suggestions are shown exclusively: true shows
     * only the home card, false shows only the other two.
     */
    private void showMainCard(boolean show) {
        if (show) {
            mSearchView.setVisibility(View.GONE);
            mSugListView.setVisibility(View.GONE);
            mMainCardLayout.setVisibility(View.VISIBLE);
        } else {
            mMainCardLayout.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            mSugListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blank text opens an alert whose confirm button refocuses the editor, and the card stays
     * open. Otherwise the untrimmed text is reported, e.g. "  cat " is passed on as "  cat ",
     * unlike the trimmed value the text watcher stores.
     */
    private void search() {
        mQuery = mSearchView.getText();
        if (TextUtils.isEmpty(mSearchView.getText().trim())) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mSearchView.requestEditorFocus();
                }
            };
            new QihooDialog.Builder(mContext).setTitle(R.string.msearch_widget_alert)
                    .setMessage(
                            R.string.msearch_widget_search_query_can_not_be_null).setPositiveButton(
                            R.string.msearch_widget_ensure, listener).show();
        } else {
            WidgetUtils.hideSoftKeyboard(getContext());
            if (mCardCloselistener != null) {
                if (TextUtils.isEmpty(SRC)) {
                    SRC = "msearch_app_index_input";
                }
                mCardCloselistener.onClose(mQuery, SRC);
            }
            hide();
        }
    }

    /**
     * initAnimation builds both sets together, so either null check creates both on first use.
     */
    private void searchMode() {
        if (moveLeftAnimationSet == null) {
            initAnimation();
        }
        if (!mIsAnimating) {
            startAnimation(moveLeftAnimationSet);
        }
    }

    private void resultMode() {
        if (moveRightAnimationSet == null) {
            initAnimation();
        }

        if (!mIsAnimating) {
            startAnimation(moveRightAnimationSet);
        }
    }

    /**
     * Resets the shared source tag so a later search without an explicit source reports the index
     * input.
     */
    public void close() {
        SRC = "msearch_app_index_input";
        hide();
    }

    @Override
    public void onPause() {
        mMainCardLayout.onPause();
    }

    @Override
    public void onResume() {
        mMainCardLayout.onResume();
    }

    /**
     * Alpha from 1 to 1 leaves opacity unchanged, so each set acts as a 400 ms timed step whose
     * listener makes the real state changes.
     */
    private void initAnimation() {
        moveLeftAnimationSet = new AnimationSet(true);
        moveLeftAnimationSet.setDuration(ANIMATOR_DURATION);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        alphaAnimation.setDuration(ANIMATOR_DURATION);
        moveLeftAnimationSet.addAnimation(alphaAnimation);

        moveLeftAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end of the show step the stored query is put back and focused; the
                // keyboard opens only off the home page and when the UIManager allows it,
                // otherwise it is hidden.
                mSearchView.setText(mQuery);
                mSearchView.requestEditorFocus();
                if (mUiManager != null && mUiManager.canShowSoftkeybord() && !mIsHome) {
                    WidgetUtils.showSoftKeyboard(mSearchView);
                } else {
                    WidgetUtils.hideSoftKeyboard(mContext);
                }
            }
        });

        moveRightAnimationSet = new AnimationSet(true);
        moveRightAnimationSet.setDuration(ANIMATOR_DURATION);
        AlphaAnimation alphaRightAnimation = new AlphaAnimation(1, 1);
        alphaRightAnimation.setDuration(ANIMATOR_DURATION);
        moveRightAnimationSet.addAnimation(alphaRightAnimation);

        moveRightAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Suggestions vanish immediately, and mIsAnimating blocks new show or hide steps
                // until the end callback.
                mSugListView.setVisibility(View.GONE);
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // Only here does the whole card become GONE and the query clear.
                setVisibility(View.GONE);
                mQuery = "";
            }
        });
    }

    public void setSuggestHotWrod(boolean isHot) {
        mSugesstionAdapter.isShowHotWord(isHot);
    }

    public boolean isHome() {
        return mIsHome;
    }

    /**
     * Returns true when the card handled back. Hidden card: it reopens on the home card with empty
     * query and hint. Opened from a result page: it closes. Home page in edit mode: the query
     * clears and the home card returns. Otherwise false lets the caller go back. Example: after
     * clicking the box on the home page, one back clears it and leaves mIsEdit false, so the next
     * back returns false.
     */
    public boolean canGoback() {
        boolean shouleGobackPage = true;
        if (!isShowing()) {
            setQuery("");
            show(true);
            setHint("");
        } else if (!mIsHome) {
            close();
        } else if (mIsHome && mIsEdit) {
            setQuery("");
            show(true);
        } else {
            shouleGobackPage = false;
        }
        return shouleGobackPage;
    }

    @Override
    public void onDestory() {
        // Uses the same application-wide manager as registerLocalBroadCast, so the receiver
        // actually registered is the one removed.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
                .getInstance(QihooApplication.getInstance());
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        mMainCardLayout.onDestroy();
    }

    /**
     * @param src
     *            search source, e.g. "msearch_app_index_input" for the home page input box
     *            or "msearch_app_result_input" for the result page input box
     */
    public void doSearch(String query, String src) {
        // Overwrites the shared source tag and puts the query into the box; search() then reads
        // the text back from the view.
        SRC = src;
        mQuery = query;
        mSearchView.setText(query);
        search();
    }

    public void mainCardInterface(int type) {
        // Forwards the type unchanged to the home card.
        mMainCardLayout.mainCardInterface(type);
    }

    private void registerLocalBroadCast() {
        // The filter holds nine actions; the tickets action matches no receiver branch, so
        // receiving it only pauses the home card.
        IntentFilter filter = new IntentFilter("msearch_action_start_xueba");
        filter.addAction("msearch_action_start_search");
        filter.addAction("msearch_action_start_url");
        filter.addAction("mearch_action_start_wantu_home");
        filter.addAction("mearch_action_start_wantu_preview");
        filter.addAction("msearch_action_start_open_album");
        filter.addAction("msearch_action_start_wantu_prize");
        filter.addAction("msearch_action_start_novel");
        filter.addAction("msearch_action_start_tickets");

        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
                .getInstance(QihooApplication.getInstance());
        // Registration goes through the application's LocalBroadcastManager, so only broadcasts
        // sent inside this process reach the receiver.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

}
