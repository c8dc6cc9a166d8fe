/*
 * Hosts the search result area: a ChannelIndicator tab strip above a content frame whose fragments
 * are swapped through the activity's support FragmentManager. A tab selection goes through
 * setCurrentTab, which replaces the frame's fragment, adds a back-stack entry named with the
 * current query and pushes the tab's SearchType onto searchTypes. When entries are removed, the
 * back-stack listener pops that stack and restores the indicator, currentFragment,
 * Config.g_searchType and the address bar from the new top. setUiManager must be called before any
 * tab or back handling, since it supplies fragmentManager and registers the listener. canGoBack
 * and GoHome unwind the fragment back stack and searchTypes together.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.renrira.msearch.R;
import cn.renrira.msearch._interface._IUIContror;
import cn.renrira.msearch.fragment.SearchNativeFragment;
import cn.renrira.msearch.fragment.SearchTypeFragment;
import cn.renrira.msearch.fragment.WebViewFragment;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.view.channelindicator.ChannelIndicator;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.QihooWebview;
import cn.renrira.msearchpublic.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ContentLayout extends LinearLayout implements _IUIContror{
	private UIManager uiManager;
	private ChannelIndicator indicator;
	private SearchTypeFragment currentFragment;
	private AdapterView.OnItemClickListener delegateOnItemClickListener = null;
	private GetTouchEventFrameLayout getTouchEventFrameLayout;
	private FragmentManager fragmentManager;
	private WebViewFragment mWebviewFragetment=null;
	
	/**
	 * Runs beside the fragment back stack: setCurrentTab pushes one entry for each tab replacement
	 * and none for the web page fragment, so the top is the tab being shown.
	 */
	private Stack<SearchType> searchTypes=new Stack<SearchType>();
	/**
	 * A current count smaller than this means entries were popped; GoHome resets it to 0.
	 */
	private int lastStackCount=0;//记录上一次栈中本来有多少
	
	/**
	 * Touches on the content frame collapse an expanded indicator; returning false lets the touch
	 * still reach the content.
	 */
	private OnTouchListener onTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(indicator.isExpand()){
				indicator.shrink();
			}
			return false;
		}
	};
	
	/**
	 * Forwards indicator item clicks to the listener given to setOnItemClick; clicks are ignored
	 * while none is set.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (delegateOnItemClickListener != null) {
				delegateOnItemClickListener.onItemClick(parent, view, position, id);
			}
		}
	};
	
	private android.support.v4.app.FragmentManager.OnBackStackChangedListener onBackStackChangedListener=new android.support.v4.app.FragmentManager.OnBackStackChangedListener() {
		
		@Override
		public void onBackStackChanged() {
			//通过检测BackStack长度控制currentFragment
			int currentBackStackCount = fragmentManager.getBackStackEntryCount();
			
			// Only pops are handled here; pushes just update lastStackCount at the end.
			if (lastStackCount>currentBackStackCount) {
				//回退
				
				if (searchTypes.size()==0) {//先检查搜索类，搜索类为0就退出。
					return;
				}
				// Read before the pop so that, if the stack then empties, that tab's fragment can
				// be reset below.
				SearchType lastTopSearchType = searchTypes.get(searchTypes.size()-1);
				// canGoBack clears currentFragment when it pops a web page entry, which pushed no
				// search type, so the stack is popped only for a tab's entry.
				if (searchTypes.size()>0 && currentFragment!=null) {
					searchTypes.pop();
				}
				
				
				if (searchTypes.size()>0) {//如果还有搜索类，取出顶端的搜索类。
					
					
					SearchType topSearchType = searchTypes.get(searchTypes.size()-1);
					int position = uiManager.getSearchTypePosition(topSearchType);
					
					// From here position is the adjusted index, because indexChange may move this
					// tab into the last slot of the indicator.
					position=indexChange(position);
					
					indicator.setVisibility(VISIBLE);
					indicator.setCurrentTab(position);
					
					List<SearchTypeFragment> fragmentList = uiManager.getSearchTypeFragments();
					currentFragment = fragmentList.get(position);
					Config.g_searchType = topSearchType;
					
					// With no entries left there is no entry name to restore the query from.
					if (currentBackStackCount>0) {
						//控制地址栏显示
						if (topSearchType.IsNative()) {
							// For a native tab the entry name is the query that setCurrentTab
							// passed to addToBackStack, so the address bar gets that query back;
							// web tabs show their web view's current URL instead.
							FragmentManager.BackStackEntry topStack = fragmentManager.getBackStackEntryAt(currentBackStackCount-1);
							String query = topStack.getName();
							uiManager.setQuery(query);
						}else{
							QihooWebview webview = currentFragment.getBrowserWebview().getWebview();
							if (webview!=null) {
								String url = webview.getUrl();
								uiManager.SetqueryWords(url, topSearchType);
							}
						}
					}
					
				}else if(searchTypes.size()==0){//否则取默认的。这里是没有搜索类了，这里设置默认的搜索
					
					
					
					// No tab is left: the indicator is hidden and currentFragment cleared, and the
					// last tab's web view is blanked and its history dropped so reopening it
					// starts empty.
					uiManager.setQuery("");
					indicator.setVisibility(GONE);
					currentFragment = null;
					indicator.setCurrentTab(-2);
					
					int position = uiManager.getSearchTypePosition(lastTopSearchType);
					position=indexChange(position);
					
					List<SearchTypeFragment> fragmentList = uiManager.getSearchTypeFragments();
					SearchTypeFragment searchTypeFragment = fragmentList.get(position);	
					if(!searchTypeFragment.IsNative()){
						BrowserWebView browserWebview = searchTypeFragment.getBrowserWebview();
						if (browserWebview!=null) {
							browserWebview.loadUrl("about:blank");
							browserWebview.clearHistory();
						}
					}
					
					//控制html格式的searchtype焦点
					searchTypeFragment.setCurrentQuery("");
				}
			}
			// Updated on every change, push or pop, so the next call compares against this count.
			lastStackCount=currentBackStackCount;
		}
	};
	
	/**
	 * Called from the constructor; a title is added for every SearchType whose getFclass is
	 * non-null, in EnumAll order.
	 */
	private void init() {
		inflate(getContext(), R.layout.contentview_layout, this);
		
		indicator = (ChannelIndicator) findViewById(R.id.custom_indicator);
		
		getTouchEventFrameLayout = (GetTouchEventFrameLayout) findViewById(R.id.layout_content);
		
		final List<String> title=new ArrayList<String>();

		SearchType.EnumAll(new SearchType.EnumSearchTypeCallback() {
			
			@Override
			public void OnEnumItem(SearchType searchType) {
				if (searchType.getFclass()!=null) {
					title.add(searchType.getTitle());
				}
			}
		});
		
		indicator.setTitles(title);
		
		indicator.setOnItemClicker(onItemClickListener);
		getTouchEventFrameLayout.setDelegatedOntouch(onTouchListener);
		
		// This one instance is reused each time setCurrentTab gets position -1.
		mWebviewFragetment=new WebViewFragment();//新创建一个webviewfragment，供输入框点击时候显示网址
	}
	
	/**
	 * 设置CurrentTab用户操作的都调用这个函数
	 * @param position
	 */
	public void setCurrentTab(int position){
		// Position -1 always proceeds; any other position only when it differs from the
		// indicator's current tab. For -1, the shared web page fragment is shown with the
		// indicator hidden and no SearchType is pushed, and nothing is committed when a
		// WebViewFragment is already current.
		if (position==-1 || indicator.GetCurrentTab() != position) {
			
			List<SearchTypeFragment> fragmentList = uiManager.getSearchTypeFragments();
			position=indexChange(position);
			boolean doNeedReplaceFragment=true;//判断是否真的需要替换fragment，避免重复添加
			if (position ==-1) {
				if (currentFragment!=null && currentFragment instanceof WebViewFragment) {
					doNeedReplaceFragment=false;
				}else{
					indicator.setVisibility(ContentLayout.GONE);
					indicator.setCurrentTab(position);
					currentFragment = mWebviewFragetment;
				}
			}else{
				// Called before currentFragment changes to the new tab's fragment.
				uiManager.onTabChange(position);
				currentFragment = fragmentList.get(position);
				
				indicator.setVisibility(ContentLayout.VISIBLE);
				indicator.setCurrentTab(position);
				searchTypes.add(currentFragment.getSearchType());//添加到栈中
			}

			
			if (doNeedReplaceFragment) {
				// The entry name is the query at the time of the switch; the back-stack listener
				// reads it back for native tabs. commitAllowingStateLoss lets the commit run even
				// after the activity state has been saved.
				fragmentManager.beginTransaction()
				.replace(R.id.layout_content, currentFragment)
				.addToBackStack(uiManager.getQuery())
				.commitAllowingStateLoss();
			}
		}
	}
	
	
	/**
	 * 一个很有用的工具函数，统一处理indicator索引的不对等的情况
	 */
	private int indexChange(int position){
		//把点击的对象必须单独处理，排在最后，已符合设计需求
		List<SearchTypeFragment> fragmentList = uiManager.getSearchTypeFragments();
		//超出最后换到最后一个去.
		int size3=indicator.getNumColumns()-2;
		// Positions above the indicator's column count minus 2 are moved into that slot. Example:
		// with 5 columns the limit is 3, so position 6 has its fragment and title removed and
		// reinserted at 3, the entries at 3 to 5 shift to 4 to 6, and 3 is returned. This changes
		// the lists returned by uiManager and the indicator.
		if (position>size3) {
			SearchTypeFragment f = fragmentList.remove(position);
			List<String> titleList = indicator.getTitles();
			String title = titleList.remove(position);
			
			position=indicator.getNumColumns()-2;
			fragmentList.add(position, f);
			titleList.add(position, title);
			indicator.notifyDataSetChanged();
		}
		
		return position;
	}

	
	public SearchTypeFragment getCurrentFragment() {
		return currentFragment;
	}
	
	public void setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
		this.delegateOnItemClickListener = onItemClick;
	}
		
	/**
	 * Ignored unless the web page fragment is current.
	 */
	public void loadUrl(String url,boolean isSafe){
		if (currentFragment instanceof WebViewFragment) {
			((WebViewFragment)currentFragment).loadUrl(url,isSafe);
		}
	}
	
	public ContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setUiManager(UIManager uiManager) {
		this.uiManager = uiManager;
		// Each call also adds the back-stack listener.
		this.fragmentManager = uiManager.getMainActivity().getSupportFragmentManager();
		this.fragmentManager.addOnBackStackChangedListener(onBackStackChangedListener);
	}

	/**
	 *刷新
	 */
	public void reload(){
		// Does nothing when no fragment is shown.
		if(currentFragment != null){
			if(!currentFragment.IsNative()){
				currentFragment.getBrowserWebview().reload();
			}else{
				// A native fragment is cast to SearchNativeFragment and searched again with the
				// current query.
				SearchNativeFragment snf=(SearchNativeFragment) currentFragment;
				snf.reSearch(uiManager.getQuery(), "msearch_app_result_type");//全网搜搜索
				
			}
		}
	}
	
	/**
	 * Returns true when the back step was handled inside the page or by popping one of several
	 * entries, and false otherwise, including when no fragment is shown. popBackStack is
	 * asynchronous, so the back-stack listener runs after this method has returned.
	 */
	public boolean canGoBack(){
		
		SearchTypeFragment curpage=getCurrentFragment();
		boolean canGoBackRet=false;
		if (curpage!=null) {
			// A fragment without a SearchType is the web page fragment: it goes back in its own
			// history first, and otherwise its entry is popped and currentFragment cleared so the
			// listener leaves searchTypes alone.
			if (curpage.getSearchType()==null) {
				//原来就是html网页,直接返回
				if (curpage!=null) {
					canGoBackRet= curpage.goBack();
					if (!canGoBackRet) {
						fragmentManager.popBackStack();
						currentFragment=null;
					}
				}
				
			}else if (curpage.goBack()) {//页面自身可以后退，直接处理
				canGoBackRet=true;
			}else{
				//需要判断是否真正的可以回退
				
				try {
					
				
					int count = fragmentManager.getBackStackEntryCount();
					// More than one entry: popping leaves a tab below, and the listener pops
					// searchTypes and restores that tab.
					if (count>1) {
						fragmentManager.popBackStack();
						canGoBackRet = true;
					}else{
						
						//如果到了首页，直接回主页
						fragmentManager.popBackStack();
						if (searchTypes.size()>0) {
							searchTypes.pop();
						}
						indicator.setDefaultTab();
						
						List<SearchTypeFragment> searchTypeFragments = uiManager.getSearchTypeFragments();
						for (SearchTypeFragment searchTypeFragment : searchTypeFragments) {
							if(!searchTypeFragment.IsNative()){
								BrowserWebView bView = searchTypeFragment.getBrowserWebview();
								if (bView!=null) {
									bView.clearHistory();
									bView.clearView();
								}
							}
							searchTypeFragment.setCurrentQuery("");
						}
						currentFragment=null;
					}
				} catch (IllegalStateException e) {
					// popBackStack()可能抛出IllegalStateException，做一层catch
					LogUtils.e(e);
				}
			}
			
		}
		
		return canGoBackRet;
	}
	
	/**
	 * Pops every entry, because a null name with POP_BACK_STACK_INCLUSIVE removes the whole back
	 * stack. With lastStackCount reset to 0, the listener then sees no drop in the count and
	 * changes nothing. Returns true.
	 */
	@Override
	public boolean GoHome(){
		
			if (fragmentManager!=null) {
				fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			if (searchTypes!=null) {
				searchTypes.clear();
			}
			if (indicator!=null) {
				indicator.setDefaultTab();
				
			}
			
			currentFragment=null;
			lastStackCount=0;
			
			if (mWebviewFragetment!=null) {
				BrowserWebView browserWebview = mWebviewFragetment.getBrowserWebview();
				if (browserWebview!=null) {
					browserWebview.clearHistory();
					browserWebview.clearView();
				}
			}
		
		return true;
	}

	
	/**
	 * @return 当前显示的是否html界面
	 */
	public boolean IsUseProgress(){
		// True only while the web page fragment is current.
		return currentFragment!=null && currentFragment instanceof WebViewFragment ;
	}

	public void destory() {
		
	}
	

	
}
