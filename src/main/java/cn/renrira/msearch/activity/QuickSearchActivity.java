/*
 * A search-box screen that offers suggestions as the user types and passes the chosen query to
 * BrowserActivity. The "type" extra picks notify or float mode, which decides whether suggestions
 * show while the box is empty. Typing updates query and filters the suggestion adapter. The
 * keyboard search action and the view's search listener both go through submitSearch. submitSearch
 * either clears a blank box or calls doSearch, and search then starts the browser and finishes
 * this activity. Voice opens SpeechActivity, and cancel, back and touches on the list hide the
 * keyboard.
 */
package cn.renrira.msearch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renrira.floatwin.view.QuickSearchView;
import cn.renrira.floatwin.view.QuickSearchViewEdit;
import cn.renrira.msearch.R;
import cn.renrira.msearch.core.view.PasteListener;
import cn.renrira.msearch.util.ActivityBuilder;
import cn.renrira.msearch.util.WidgetUtils;
import cn.renrira.msearch.view.sugess.adapter.SugesstionAdapter;

public class QuickSearchActivity extends Activity {

    QuickSearchViewEdit searchView;

    ListView suggestionList;

    SugesstionAdapter suggestionAdapter;

    public String QUICK_SEARCH_KEY_TYPE = "type";

    public int QUICK_SEARCH_TYPE_NOTIFY = 0X01;

    public int QUICK_SEARCH_TYPE_FLOAT = 0X02;

    String query = "";

    private boolean mIsEdit = false;

    /**
     * Defaults to notify mode. onCreate replaces it with the intent's "type" extra, where 0x02
     * means float and any other value takes the notify paths.
     */
    private int mFromType = QUICK_SEARCH_TYPE_NOTIFY;

    private final String SRC = "msearch_app_notify_input";

    private final String SRC_VOICE = "msearch_app_notify_voice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        if (i != null) {

            mFromType = i.getIntExtra(QUICK_SEARCH_KEY_TYPE, QUICK_SEARCH_TYPE_NOTIFY);
        }
        setContentView(R.layout.activity_quick_search);

        searchView = (QuickSearchViewEdit) findViewById(R.id.quick_search_view);

        suggestionList = (ListView) findViewById(R.id.quick_suggestion_listview);

        suggestionAdapter = new SugesstionAdapter(this);

        suggestionAdapter.setQuickSearch(true);

        suggestionList.setAdapter(suggestionAdapter);

        // Float mode fills the list at once with suggestions for an empty query. Notify mode
        // leaves the list as the layout sets it until text is typed. Both paths show the voice
        // button.
        if (mFromType == QUICK_SEARCH_TYPE_FLOAT) {

            searchView.setButtonVoiceVisiable(true);
            suggestionList.setVisibility(View.VISIBLE);
            suggestionAdapter.getFilter().filter("");
        } else {

            searchView.setButtonVoiceVisiable(true);
        }

        initListener();

        // The watcher is set before focus is requested, so every later edit updates query and the
        // suggestions.
        searchView.setDelegateTextWatcher(new SearchTextWatcher());
        searchView.requestEditorFocus();

    }

    /**
     * Blank means empty after trim, so "   " only clears the box. "  cat " is not blank and goes
     * to doSearch untrimmed. A null argument would throw on trim.
     */
    public void submitSearch(String searchtext) {

        if (TextUtils.isEmpty(searchtext.trim())) {

            searchView.getEditText().setText("");
        } else {

            doSearch(searchtext);
        }

    }

    private void initListener() {

        searchView.setOnEdittextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIsEdit = true;

            }
        });

        searchView.setPasteAction(new PasteListener() {

            @Override
            public void onPaste() {

                mIsEdit = true;
                searchView.setSearchButtonVisiable(true);
            }

        });

        searchView.getVoiceImageView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Voice input goes to SpeechActivity tagged with SRC_VOICE rather than the
                // typed-search SRC.
                ActivityBuilder builder = new ActivityBuilder(QuickSearchActivity.this);
                builder.setTargetClass(SpeechActivity.class).addParam("src", SRC_VOICE).start();

            }
        });

        // The search box's code button is hidden where no host handles it; this screen scans.
        searchView.getCodeImageView().setVisibility(View.VISIBLE);
        searchView.getCodeImageView().setOnClickListener(new ScanClickListener(this));

        searchView.setCancelButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                WidgetUtils.hideSoftKeyboard(QuickSearchActivity.this);
                finish();

            }
        });

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {

                // Only the IME search action submits. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = searchView.getText();
                    submitSearch(query);
                }

                return false;
            }
        });

        searchView.setOnSearchListener(new QuickSearchView.OnSearchListener() {

            @Override
            public void onSearch(String query) {

                submitSearch(query);
            }
        });

        searchView.setOnBackListener(new QuickSearchView.OnBackListener() {

            @Override
            public void onBack() {

                WidgetUtils.hideSoftKeyboard(QuickSearchActivity.this);
                finish();
            }
        });

        // Starting a finger-driven scroll on the suggestions hides the keyboard. Fling and idle
        // states are ignored.
        suggestionList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

                    WidgetUtils.hideSoftKeyboard(QuickSearchActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Any touch on the list hides the keyboard. Returning false lets the list still scroll and
        // handle item clicks.
        suggestionList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                WidgetUtils.hideSoftKeyboard(QuickSearchActivity.this);
                return false;
            }
        });
    }

    /**
     * Sets both the stored query and the text shown in the box.
     */
    public void setQuery(String query) {

        this.query = query;
        searchView.setText(query);
    }

    /**
     * 启动搜索
     * 
     * @param query 搜索词
     */
    public void doSearch(String query) {

        // The query is stored first because search reads the field, not a parameter.
        this.query = query;

        WidgetUtils.hideSoftKeyboard(this);
        suggestionList.setVisibility(View.GONE);
        search(SRC);
    }

    /**
     * 打开浏览页搜索当前搜索词
     * 
     * @param src 搜索源，可为空
     */
    private void search(String src) {
        Intent i = new Intent(this, BrowserActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set on the browser intent. Because this screen then finishes,
        // pressing back from the browser does not return to it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("query", query);
        // An empty or null src is left out of the intent rather than sent as an empty extra.
        if (!TextUtils.isEmpty(src)) {
            i.putExtra("src", src);
        }
        startActivity(i);

        finish();
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // query tracks the trimmed text on every edit, so search() sends the latest input.
            query = searchView.getText().trim();
            // With empty text, float mode keeps the list visible with empty-query suggestions and
            // notify mode hides it. Any other text shows the list filtered by the trimmed query.
            if (TextUtils.isEmpty(query.trim())) {
                if (mFromType == QUICK_SEARCH_TYPE_FLOAT) {

                    suggestionList.setVisibility(View.VISIBLE);

                    suggestionAdapter.getFilter().filter("");
                } else {

                    suggestionList.setVisibility(View.GONE);
                }
            } else {

                suggestionList.setVisibility(View.VISIBLE);
                suggestionAdapter.getFilter().filter(query);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void show(boolean isHome) {
    }

    @Override
    protected void onResume() {

        super.onResume();

        Intent intent = getIntent();
        // The launching intent is read on every resume. So the status bar collapses each time the
        // activity comes back, as long as that intent carries "quick_search" with the value
        // "quick_search".
        if (intent != null) {
            String quickSearch = intent.getStringExtra("quick_search");
            // isEmpty handles a missing extra before equals is called.
            if (!TextUtils.isEmpty(quickSearch) && quickSearch.equals("quick_search")) {

                WidgetUtils.collapseStatusBar(this);
            }
        }

    }

}
