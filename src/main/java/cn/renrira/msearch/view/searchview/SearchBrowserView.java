/*
 * A results screen layout that holds a menu bar, a read-only QihooSearchView, a progress view and
 * a ContentLayout of search-type tabs. Touches on the bar, its clean button and its menu button
 * are sent to the UIManager, so setUiManager must be called before the user interacts. The voice
 * button starts the speech activity. showSearchHtml, loadUrl and searchChannelChange each select a
 * tab, point the menu bar at that tab's web view when the tab is not native, and then search or
 * load. Tab position -1 serves plain web pages. After destory, canGoBack, GoHome and isUseProgress
 * return false.
 */
package cn.renrira.msearch.view.searchview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.renrira.msearch.R;
import cn.renrira.msearch._interface._IUIContror;
import cn.renrira.msearch.activity.SpeechActivity;
import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.fragment.BrowserFragment;
import cn.renrira.msearch.fragment.SearchTypeFragment;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.util.ActivityBuilder;
import cn.renrira.msearch.view.ContentLayout;
import cn.renrira.msearch.view.navgation.MenuBar;
import cn.renrira.msearch.view.webview.PageProgressView;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.msearchpublic.util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class SearchBrowserView extends RelativeLayout implements _IUIContror
{
    private MenuBar mMenuBar;
    
    private QihooSearchView mQihooSearchView;
    
    private PageProgressView mPageProgressView;
    
    private ContentLayout mContentLayout;
    
    private UIManager mUiManager;
    
    private BrowserFragment mBaseFragment;
    
    public SearchBrowserView(Context context)
    {
        super(context);
        initView(context);
    }

    public SearchBrowserView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }
    
    public MenuBar getMenuBar(){
        return mMenuBar ;
    }
    
    public PageProgressView getProgressView(){
        return mPageProgressView ;
    }

    /**
     * Besides storing the manager, this passes it to the menu bar and content layout and refreshes
     * which menu items are enabled.
     */
    public void setUiManager(UIManager uiManager)
    {
        this.mUiManager = uiManager;
        mMenuBar.setUiManager(mUiManager);
        mMenuBar.jugeMenuItemEnable();
        mContentLayout.setUiManager(uiManager);
    }

    /**
     * The fragment that hosts this view when it is shown as a fragment rather than in the main
     * layout.
     */
    public void setBaseFragment(BrowserFragment baseFragment)
    {
        this.mBaseFragment = baseFragment;
    }

    private void initView(Context context)
    {
        inflate(context, R.layout.search_browserview, this);
        mMenuBar = (MenuBar)findViewById(R.id.menu_bar);
        mQihooSearchView = (QihooSearchView)findViewById(R.id.search_result_bar);
        mPageProgressView = (PageProgressView)findViewById(R.id.progress);
        mContentLayout = (ContentLayout)findViewById(R.id.content_layout);
        
        // Both voice flags are set so the voice button stays visible with or without text. Editing
        // is turned off because the bar only displays the current query.
        mQihooSearchView.setForceVoiceButtonVisiable(true);
        mQihooSearchView.setButtonVoiceVisiable(true);
        mQihooSearchView.setMenuButtonShow(true);
        mQihooSearchView.setEditable(false);
        setFadingEdgeLength(0);
        requestFocus();
        
        // Runs for every touch event on the field, not only a tap, and opens the search page with
        // the current query. Returning false lets the field handle the event as well.
        mQihooSearchView.setOnEdittextTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                mUiManager.showSearchPage(false,mQihooSearchView.getText());
                return false;
            }
        });
        
        // Replaces the bar's default clearing: the clean button opens the search page with an
        // empty query and leaves the shown text as it is.
        mQihooSearchView.setOnCloseClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mUiManager.showSearchPage(false,"");
            }
        });
        
        mQihooSearchView.getVoiceImageView().setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                new ActivityBuilder(getContext()).setTargetClass(SpeechActivity.class).addParam("src", "msearch_app_result_voice").start() ;
            }
        });
        
        mQihooSearchView.setMenuButtonOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The manager may not be set yet, so a menu tap before setUiManager does nothing.
                if(mUiManager != null){
                    mUiManager.getMainActivity().mSlidingMenu.toggle();
                }
            }
        });
        
        mContentLayout.setOnItemClick(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Picking a tab reruns the current query under that tab's search type, with force
                // false.
                showSearchHtml(getQuery(), "msearch_app_result_type", mUiManager.getSearchTypeInTabPosition(position),false);
            }
        });
    }

    public String getQuery()
    {
        return mQihooSearchView.getText();
    }

    public void setQuery(String query)
    {
        mQihooSearchView.setText(query);
    }
    
    public boolean canGoBack(){
        if(mContentLayout != null){
            return mContentLayout.canGoBack();
        }else{
            return false ;
        }
    }
    
    public void clearViewCache(){
        // Only SearchTypeFragment tabs that are not native have their web view cleared and their
        // query reset; other fragments are skipped.
        List<? extends Fragment> list = mUiManager.getSearchTypeFragments();
        for (Fragment fragment : list) {
            if(fragment instanceof SearchTypeFragment){
                SearchTypeFragment parenttype = (SearchTypeFragment)fragment ;
                if(!parenttype.IsNative()){
                    parenttype.getBrowserWebview().clearView();
                    parenttype.getBrowserWebview().clearHistory();
                    parenttype.setCurrentQuery("");
                }
            }
        }
    }

    /**
     * Example: query "" gives position -1 and loads the URL that UrlConfig builds for type and
     * src; query "news" selects the tab for type and calls onSearch("news", src, force) on that
     * fragment.
     */
    public void showSearchHtml(String query,String src,SearchType type,boolean force)
    {
        int position = 0 ;
        boolean isOnlyWebview = TextUtils.isEmpty(query);
        if(isOnlyWebview)
            position = -1 ;
        else
            position = mUiManager.getSearchTypePosition(type);
        
        // The bar shows the query before the tab switches, so touches after this see the new text.
        mQihooSearchView.setText(query);
        
        if(mContentLayout != null){
            mContentLayout.setCurrentTab(position);
            SearchTypeFragment currentFragment = mContentLayout.getCurrentFragment();
            // Native tabs have no web view, so the menu bar keeps the one it had before.
            if(!currentFragment.IsNative()){
                mMenuBar.setBrowserWebView(currentFragment.getBrowserWebview());
                mMenuBar.jugeMenuItemEnable();
            }
            if(isOnlyWebview){
                loadUrl(UrlConfig.getHtmlSearchAddr(query, type,src), false);
            }else{
                currentFragment.onSearch(query, src, force);
            }
        }
    }
    
    public void reload(){
        mContentLayout.reload();
    }

    /**
     * Always switches to tab -1 and points the menu bar at its web view before loading. It also
     * sets the progress view's top margin and sets the hint from the global search type's title; a
     * non-empty hint hides the bar's logo.
     */
    public void loadUrl(String url, boolean isSafe)
    {
        mContentLayout.setCurrentTab(-1);
        mMenuBar.setBrowserWebView(mContentLayout.getCurrentFragment().getBrowserWebview());
        mContentLayout.loadUrl(url, isSafe);
        LogUtils.d("url = "+url);
        LayoutParams lp = (LayoutParams)mPageProgressView.getLayoutParams();
        lp.topMargin = (int)getResources().getDimension(R.dimen.search_progress_top_index_height);
        mQihooSearchView.setHint("搜" + Config.g_searchType.getTitle());
    }
    
    /**
     * Destroys and empties the content layout, then drops the reference; reload, loadUrl and
     * searchChannelChange use it without a null check.
     */
    public void destory(){
        if(mContentLayout != null){
            mContentLayout.destory();
            mContentLayout.removeAllViews();
            mContentLayout = null ;
        }
    }
    
    /**
     * Also empties the menu bar, which would otherwise keep its child views.
     */
    @Override
    public void removeAllViews()
    {
        if(mMenuBar != null ){
            mMenuBar.removeAllViews();
        }
        super.removeAllViews();
    }
    
    public ContentLayout getContentLayout(){
        return mContentLayout ;
    }
    
    /**
     * Decodes the URL as UTF-8, and a malformed escape gives false. If the decoded URL matches a
     * search type and that tab is not native, the tab loads the URL and this returns true. For a
     * native tab, it reads the query parameter named by the type's pattern from the decoded URL.
     * Example: with a pattern key "q" and "...?q=abc", the native fragment searches "abc" and this
     * returns true. Every other path returns false.
     */
    public boolean searchChannelChange(String url){
        boolean result = false ;
        String decodeUrl = null ;
        try {
            decodeUrl = URLDecoder.decode(url,"utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
            return result;
        }catch(IllegalArgumentException e ){
            LogUtils.e(e);
            return result;
        }
        if(!TextUtils.isEmpty(decodeUrl)){
            SearchType TagetType = SearchType.PatterUrlWithAllType(decodeUrl);
            if(TagetType!= null){
                int position = mUiManager.getSearchTypePosition(TagetType);
                mContentLayout.setCurrentTab(position);
                SearchTypeFragment currentFragment = mContentLayout.getCurrentFragment();
                if(!currentFragment.IsNative()){
                    mMenuBar.setBrowserWebView(currentFragment.getBrowserWebview());
                    mMenuBar.jugeMenuItemEnable();
                    // The tab loads the URL as passed in; the decoded form is used only for
                    // matching and reading parameters.
                    currentFragment.loadUrl(url);
                    return true ;
                }else{
                    MsoConfig.searchpattern.pattern pat = TagetType.GetSearchPattern();
                    if(pat != null){
                        String query = pat.getQuery();
                        if(!TextUtils.isEmpty(query)){
                            Map<String, String> lvlist = UrlUtils.getUrlKvMap(decodeUrl);
                            boolean bret = lvlist.containsKey(query);
                            if(bret){
                                String queryvalue = lvlist.get(query);
                                if(!TextUtils.isEmpty(queryvalue)){
                                    // A present key with an empty value does not count; the method
                                    // falls through and returns false.
                                    currentFragment.onSearch(queryvalue, "msearch_app_result_type", false);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean GoHome()
    {
        // False when the content layout is gone; otherwise the content layout's own answer is
        // returned.
        boolean bret = false ;
        if(mContentLayout != null){
            bret = mContentLayout.GoHome();
        }
        return bret;
    }

    /**
     * Reports whether the current content uses the progress bar, and false once the content layout
     * has been released.
     */
    public boolean isUseProgress(){
        return mContentLayout != null ? mContentLayout.IsUseProgress():false ;
    }
    
}
