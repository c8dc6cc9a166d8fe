/*
 * Base for search tabs that render results natively in a ListView instead of a web page.
 * onCreateView builds the view tree once and reuses it when the view is recreated. onSearch or
 * reSearch reset paging and call the subclass's loadData, which reports back through
 * loadDataSuccess, loadDataFailed or parseDataFailed. Scrolling to the last row requests the next
 * page. The scroll listener, the result hooks and refreshView share mPage, loading, mEndState and
 * mTotal. An empty or failed first load replaces the list with a view inflated from a ViewStub on
 * first use.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BaseActivity;
import cn.renrira.msearch.adapter.SearchListAdapter;
import cn.renrira.msearch.core.util.ResolutionUtil;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.util.Urls;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class SearchNativeFragment extends SearchTypeFragment implements View.OnClickListener,
        AbsListView.OnScrollListener {
    protected ListView mListNormal;
    RelativeLayout rusultErrorLayout;
    protected View rootView = null;
    protected SearchListAdapter mAdapter;
    protected ViewStub noContentViewStub = null;
    protected View noContentView = null;
    /**
     * 1-based page number sent in the request; it is raised before a load-more and lowered again
     * if that load fails.
     */
    protected int mPage = 1;

    private int mScrollState;

    protected int mFirstVisibleItem;
    protected int mVisibleItemCount;

    /**
     * Set by subclasses from the response; while true, onScroll requests no more pages and
     * refreshView hides the footer.
     */
    protected boolean mEndState;
    protected int mTotal;
    protected String mSearchWord = "";
    /**
     * Set true only by onScroll, so loadDataFailed can tell a failed load-more from a failed first
     * page.
     */
    private boolean loading;

    private ProgressBar loadingBar;
    private Button backBtn;
    private Button refreshBtn;
    private TextView contentTxt;
    private View mRefreshFoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the kept rootView is detached from its previous
        // container before it is returned again.
        removeParent();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_base_layout, null);
            noContentViewStub = (ViewStub) rootView.findViewById(R.id.stub_no_content_view);
            mListNormal = (ListView) rootView.findViewById(R.id.search_list_view);
            mListNormal.setFadingEdgeLength(0);
            mListNormal.setHeaderDividersEnabled(false);
            mListNormal.setOnScrollListener(this);
            mScrollState = SCROLL_STATE_IDLE;
            View view = new View(getActivity());
            view.setMinimumHeight(ResolutionUtil.dip2px(QihooApplication.getInstance(), 2.0F));
            mListNormal.addHeaderView(view);
            // 加载更多
            mRefreshFoot = inflater.inflate(R.layout.refresh_footer, null);
            mListNormal.addFooterView(mRefreshFoot);
            mRefreshFoot.findViewById(R.id.RetryBtn).setOnClickListener(this);
            // The footer starts hidden; refreshView shows it when more pages remain.
            mRefreshFoot.setVisibility(View.GONE);

            loadingBar = (ProgressBar) rootView.findViewById(R.id.loadingProgress);
            initAdapter();
            // 绑定数据
            if (null != mAdapter) {
                mListNormal.setAdapter(mAdapter);
            }
        } else {
            initAdapterListener();
        }

        return rootView;
    }

    protected void initAdapterListener() {

    }

    @Override
    public void onSearch(String query, String queryFrom, boolean pageLoadFailed) {
        // 查询词未变且非强制刷新时不重新搜索
        if (getCurrentQuery().equals(query) && !pageLoadFailed) {
            return;
        }
        resetFragmentStatus();
        mSearchWord = query;
        if (loadingBar != null)
            loadingBar.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Works like onSearch without the repeat check, so the first page is always loaded again.
     */
    public void reSearch(String query, String queryFrom) {
        resetFragmentStatus();
        mSearchWord = query;
        if (loadingBar != null)
            loadingBar.setVisibility(View.VISIBLE);
        loadData();
    }

    @Override
    public void onDestroyView() {
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
        removeParent();
        super.onDestroyView();
    }

    private void removeParent() {
        if (rootView != null) {
            // 当前rootView被parent引用，先从parent中删除
            if (rootView.getParent() != null) {
                ViewGroup mParentViewGroup = (ViewGroup) rootView.getParent();
                mParentViewGroup.removeView(rootView);
            }
        }
    }

    public void resetFragmentStatus() {
        mPage = 1;
        loading = false;

        if (noContentView != null) {
            noContentView.setVisibility(View.GONE);
        }
        if (mListNormal != null) {
            mListNormal.setVisibility(View.VISIBLE);
        }

        if (mAdapter != null) {

            // Scroll reset and clearing are skipped when the adapter is already empty.
            if (mAdapter.getCount() != 0) {
                mListNormal.setSelection(0);
                mAdapter.clearData();
                mAdapter.notifyDataSetChanged();
            }
        }

        if (mRefreshFoot != null)
            mRefreshFoot.setVisibility(View.GONE);
    }

    protected void refreshView() {
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
        // With mEndState false and mTotal 5 the footer is shown; mTotal 0 or end_state 1 hides it.
        if (mEndState || mTotal <= 0) {
            if (null != mRefreshFoot)
                mRefreshFoot.setVisibility(View.GONE);
        } else {
            if (null != mRefreshFoot)
                mRefreshFoot.setVisibility(View.VISIBLE);
        }
        // The empty view needs both a zero total and no listed rows, so rows already on screen
        // stay visible.
        if (mTotal == 0 && mAdapter != null && mAdapter.getCount() == 0) { // 没有内容
            showEmptyView();
        } else {
            if (noContentView != null) {
                noContentView.setVisibility(View.GONE);
            }
            if (mListNormal != null) {
                mListNormal.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showEmptyView() {
        // A ViewStub can be inflated only once, hence the null check here and in showErrorView.
        if (noContentView == null) {
            initNoContentView();
        }
        rusultErrorLayout.setVisibility(View.VISIBLE);
        // Unlike showErrorView, no refresh button is offered.
        refreshBtn.setVisibility(View.GONE);
        contentTxt.setText(getResources().getString(R.string.result_empty));
        mListNormal.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    private void initNoContentView() {
        noContentView = noContentViewStub.inflate();
        rusultErrorLayout = (RelativeLayout) noContentView.findViewById(R.id.result_error_layout);
        backBtn = (Button) noContentView.findViewById(R.id.btn_back);
        refreshBtn = (Button) rusultErrorLayout.findViewById(R.id.btn_refresh);
        contentTxt = (TextView) rusultErrorLayout.findViewById(R.id.txt_content);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                mUiManager.onKeyBack();
            }
        });

        // Retry calls loadData with the current mPage and mSearchWord, without resetting any
        // state.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新
                loadData();
            }
        });
    }

    /**
     * Network-error page for a failed first load, with the refresh button visible.
     */
    private void showErrorView() {

        if (noContentView == null) {
            initNoContentView();
        }
        RelativeLayout rusultErrorLayout = (RelativeLayout) noContentView
                .findViewById(R.id.result_error_layout);

        rusultErrorLayout.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.VISIBLE);
        contentTxt.setText(QihooApplication.getInstance().getString(R.string.net_error));
        loadingBar.setVisibility(View.GONE);
        mListNormal.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mAdapter != null) {

            mAdapter.setScrollState(mScrollState);
            // When the adapter defers images during a fling, they load once scrolling stops, for
            // the range last recorded by onScroll.
            if (mScrollState == SCROLL_STATE_IDLE && mAdapter.isFlingLoadImageLater()) {
                mAdapter.loadImage(mFirstVisibleItem, mFirstVisibleItem + mVisibleItemCount);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        if (totalItemCount - mListNormal.getFooterViewsCount()
                - mListNormal.getFooterViewsCount() > 1) {
            // Fires when the last item is on screen, e.g. firstVisibleItem 12 plus 8 visible
            // equals a total of 20. The loading flag blocks a second request until the current one
            // reports back.
            if (!loading && !mEndState
                    && firstVisibleItem + visibleItemCount == totalItemCount) {
                loading = true;
                mPage++;
                loadData();
            }
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
        }
    }

    public abstract void initAdapter();

    /**
     * Example: prefix "ring", word "a b" and page 2 give base + "ring?src=" + channel +
     * "&q=a+b&page=2", since URLEncoder turns spaces into plus signs. If UTF-8 encoding throws, q
     * is left empty.
     */
    String getUrl(String prefix) {
        String searchWord = "";
        try {
            searchWord = URLEncoder.encode(mSearchWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        }
        String url = Urls.getSearchNativeBaseUrl() + prefix + "?src="
                + Config.MSEARCH_CHANNEL + "&q=" + searchWord
                + "&page=" + String.valueOf(mPage);
        LogUtils.d("src=" + Config.MSEARCH_CHANNEL);
        LogUtils.d(url);
        return url;
    }

    protected void loadData() {

    }

    /**
     * Hides the spinner and allows paging again after an unparsable response; mPage is left
     * unchanged.
     */
    protected void parseDataFailed() {
        loadingBar.setVisibility(View.GONE);
        loading = false;
        Toast.makeText(QihooApplication.getInstance(),
                QihooApplication.getInstance().getString(R.string.parse_failed), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Records the UI manager's query as the loaded one, which onSearch compares to skip repeats.
     * Then it updates the footer and empty view and redraws the list.
     */
    protected void loadDataSuccess() {
        if (mUiManager == null) {
            mUiManager = BaseActivity.getUiManager();
        }
        if (mUiManager != null) {
            this.setCurrentQuery(mUiManager.getQuery());
        }
        refreshView();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        loading = false;
    }

    protected void loadDataFailed() {
        // A load-more failure keeps the rows and rolls mPage back: page 3 failing returns mPage to
        // 2, so the next scroll asks for page 3 again.
        if (!loading) { // 非加载更多时显示错误页
            showErrorView();
        } else {
            mPage--;
        }
        loading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mAdapter != null) {
            if (isVisibleToUser) {
                mAdapter.onResume();
            } else {
                mAdapter.onPause();
            }
        }
    }

    public View getRootView() {
        return rootView;
    }
}
