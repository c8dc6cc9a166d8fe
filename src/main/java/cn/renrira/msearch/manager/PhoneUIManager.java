/*
 * Drives the phone layout of the browser activity by routing key presses, WebView callbacks,
 * activity results and share requests between the tabbed search view (mSearchBrowserView), the
 * sliding web layer (mSlidingWebview) and the float card. Links clicked in the search results are
 * caught in shouldOverrideUrlLoading and opened in the sliding layer with a Referer header, so
 * page title, progress, reload and menu-bar calls first check which of the two surfaces is
 * showing. State shared across calls includes the global Config.g_searchType, the current query
 * read through getQuery, the pending file-chooser callback mUploadMessage and the exit timer
 * mExitTime. An album pick is resolved to a file path, copied into a local folder on external
 * storage, and then handed to an activity found by intent category.
 */
package cn.renrira.msearch.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.fragment.SearchTypeFragment;
import cn.renrira.msearch.fragment.WebViewFragment;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.util.Utils;
import cn.renrira.msearch.view.ContentLayout;
import cn.renrira.msearch.view.dialog.UrlShareDialog;
import cn.renrira.msearch.view.navgation.MenuBar;
import cn.renrira.msearch.view.searchview.SearchBrowserView;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearchpublic.constant.BroadCastConstant;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.msearchpublic.util.UrlUtils;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;
import cn.renrira.mshaking.sdk.tools.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneUIManager  extends BaseUIManager{
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press that reaches the exit check always shows the toast.
	 */
	private long mExitTime;

	public PhoneUIManager(BrowserActivity activity) {
		super(activity);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public boolean isFullScreen() {
		return false;
	}

	@Override
	public void toggleFullScreen() {

	}
	@Override
	public boolean goHome() {
		// Resets the global search type to WebPage and clears the query in every tab; web-backed
		// tabs also lose their history and shown page, so back cannot return to old results.
		Config.g_searchType = SearchType.WebPage;
		setQuery("");
		List<SearchTypeFragment> searchTypeFragments = getSearchTypeFragments();
		for(SearchTypeFragment searchTypeFragment:searchTypeFragments)
		{
			if(!searchTypeFragment.IsNative())
			{
				searchTypeFragment.getBrowserWebview().clearHistory();
				searchTypeFragment.getBrowserWebview().clearView();
			}
			searchTypeFragment.setCurrentQuery("");
		}
		showSearchPage(true, "");
		if(mSearchBrowserView!=null)
		{
			mSearchBrowserView.GoHome();
		}
		UrlCount.functionCount(UrlCount.FunctionCount.MenubarHome);
		return true;
		
	}
	@Override
	public boolean onKeyBack() {
		// Back handling runs in order: close the sliding menu, hide a float card that is not at
		// its home, step back in the sliding layer, and finally the press-twice exit check; the
		// method returns true in every case, so the activity never handles back itself.
		if(mBrowserActivity.mSlidingMenu.isMenuShowing())
			{mBrowserActivity.mSlidingMenu.toggle(true);}
		else
		{
			if(mSearchFloatCard.getVisibility()==View.VISIBLE)
			{
				boolean isHome=mSearchFloatCard.isHome();
				if(!isHome)
				{
				mSearchFloatCard.setVisibility(View.GONE);
				return true;
				}
			}
			// Before stepping the sliding layer back, the current tab's webview is also stepped
			// back when CheckGoBackUrl accepts the original URL of its current history entry.
			if(mSlidingWebview!=null&&mSlidingWebview.canGoback())
			{
				ContentLayout contentLayout=mSearchBrowserView.getContentLayout();
				if(contentLayout!=null)
				{
					SearchTypeFragment currentFragment=contentLayout.getCurrentFragment();
					if(currentFragment!=null)
					{
						BrowserWebView browserWebview=currentFragment.getBrowserWebview();
						if(browserWebview!=null)
						{
							WebBackForwardList backForwardList = browserWebview.getWebview().copyBackForwardList();
							// A non-empty list guarantees that the entry at the current index
							// exists.
							if(backForwardList.getSize()>0)
							{
								int currentIndex=backForwardList.getCurrentIndex();
								String oriUrl= backForwardList.getItemAtIndex(currentIndex).getOriginalUrl();
								if(browserWebview.CheckGoBackUrl(oriUrl))
								{
									browserWebview.goBack();
								}
							}
						}
					}
				}
				mSlidingWebview.goBack();
			}
			else
			{
				// When the search view can go back, nothing is done here, yet the press is still
				// consumed.
				if(mSearchBrowserView!=null &&mSearchBrowserView.canGoBack())
				{
					
				}
				else
				{
					if(mSearchFloatCard!=null&&!mSearchFloatCard.canGoback())
					{
						// Example: mExitTime is 0 and a press comes at 10000 ms, so the toast
						// shows and mExitTime becomes 10000; a press at 11500 (a gap of 1500, not
						// above 2000) exits the app, while a press at 13000 would show the toast
						// again and restart the timer.
						if ((System.currentTimeMillis() - mExitTime) > 2000) {

							Toast.makeText(getMainActivity(),
									R.string.enter_again_and_exit,
									Toast.LENGTH_SHORT).show();

							mExitTime = System.currentTimeMillis();
						}
						else
						{
							Utils.exitApp(getMainActivity());
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onKeySearch() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == BroadCastConstant.REQUEST_CODE_FILECHOOSE)
		{
			if (mUploadMessage != null )
			{
				// A cancelled pick or a missing intent delivers a null Uri; the callback is then
				// cleared so it receives only one value.
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null  : intent.getData();   
				mUploadMessage.onReceiveValue(result);   
				mUploadMessage = null;   
			}
		}
		else if(requestCode==BroadCastConstant.REQUEST_CODE_WANTU_OPEN_ALBUM)
		{
		
			// A failed path lookup or file copy gives null, which shows a toast instead of opening
			// the image page.
			if(resultCode==Activity.RESULT_OK)
			{ 
				String path=getPath(intent);
				if(path==null)
				{
					Toast.makeText(mBrowserActivity, "获取图片地址失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					toWantuPage(path);
				}
			   
			}
		}
	}

	@Override
	public boolean shareWebView() {
		// Shares the sliding layer's page when it has a real URL (not empty and not about:blank);
		// otherwise it falls back to the current tab, which shares its own page if it is a web
		// tab, or a search URL built from the query and tab type if it is not.
		boolean bRet = false;

		String url = null;
		String urlTitle = null;
		String title = null;
		BrowserWebView btb = mSlidingWebview.getBrowserWebview();
		if (btb == null)
		{
			bRet = false;
		}
		else
		{
			url = btb.getUrl();

			if (TextUtils.isEmpty(url) || url.equals("about:blank"))
			{
				SearchBrowserView sbv = getSearchBrowserView();
				if (sbv == null)
				{
					return bRet;
				}
				
				ContentLayout cl = (ContentLayout) sbv.getContentLayout();
				if (cl == null)
				{
					return bRet;
				}
				
				SearchTypeFragment curFragment = cl.getCurrentFragment();

				if (curFragment == null)
				{
					return bRet;
				}

				if (curFragment instanceof WebViewFragment)
				{
					WebViewFragment webViewFragment = (WebViewFragment) curFragment;

					btb = webViewFragment.getBrowserWebview();
					
					if (btb == null)
					{
						return bRet;
					}

					urlTitle = btb.getTitle();

					if (TextUtils.isEmpty(urlTitle))
					{
						urlTitle = QihooApplication.getInstance().getString(R.string.i_have_a_discover);
					}
					
					url = btb.getUrl();
					title = QihooApplication.getInstance().getString(R.string.publish_a_good_discover) + QihooApplication.getInstance().getString(R.string.url_share_content_common);
				}
				else
				{
					String tabTitle = curFragment.getSearchType().getTitle();
					String input = curFragment.getCurrentQuery();
					
					// Example: query "cat" in a tab titled "Images" gives "cat_Images".
					urlTitle = input + "_" + tabTitle;

					title = QihooApplication.getInstance().getString(R.string.i_discover_nice) + tabTitle + "\"" + input + "\"" + QihooApplication.getInstance().getString(R.string.url_share_content_common);
					url = getShareUrl(input, curFragment.getSearchType());
				}
			}
			else
			{
				// Only the text before the first underscore is kept; for example "News_Site"
				// becomes "News".
				urlTitle = splitTitle(btb.getTitle());
				if (!TextUtils.isEmpty(urlTitle))
				{
					title = QihooApplication.getInstance().getString(R.string.publish_a_good_discover) + QihooApplication.getInstance().getString(R.string.url_share_content_common);
				}
				else
				{
					urlTitle = QihooApplication.getInstance().getString(R.string.i_have_a_discover);
					title = QihooApplication.getInstance().getString(R.string.publish_a_good_discover) + QihooApplication.getInstance().getString(R.string.url_share_content_common);
				}
			}

			Bitmap bitmap = BitmapFactory.decodeResource(getMainActivity().getResources(), R.drawable.ic_url_share);

			// The dialog is shown, and true returned, only when a URL was found.
			if (url != null)
			{
				// Adds the src parameter to the shared URL, or replaces its value if the URL
				// already has one.
				url = UrlUtils.addOrmodefyUrlValueWithKey(url, "src", "m_so_share_others");
				UrlShareDialog urlShareDialog = new UrlShareDialog(getMainActivity(), urlTitle, title, url, bitmap);
				urlShareDialog.show();
				
				UrlCount.functionCount(UrlCount.FunctionCount.Share);
				bRet = true;
			}
		}

		return bRet;
	}

	/**
	 * Returns the MediaStore path as it is when external storage is not mounted; when it is
	 * mounted, the path of a copy is returned instead, or null if the copy fails.
	 */
	private String getPath(Intent intent)
	{
		String imagePath=null;
		imagePath=getPathFromCusor(intent);
		
		boolean isExistSDCard=Environment.getExternalStorageState().equals (Environment.MEDIA_MOUNTED); 
		
		if(imagePath!=null&&isExistSDCard)
		{
			String strTempDir = Environment.getExternalStorageDirectory().toString() + File.separator + "WantuDownload" + File.separator + "local";
			
			// 转移到隐藏文件夹中
			imagePath = moveToInvisible(imagePath, strTempDir);
		}
		
		return imagePath;
		
	}

	/**
	 * Returns "" for null or empty input; the length check matters because a title of only
	 * underscores, such as "_", splits into an empty array.
	 */
	private String splitTitle(String title) {
		String urlTitle = "";
		if (TextUtils.isEmpty(title))
		{
			return "";
		}
		
		String[] titles = title.split("_");

		if (titles.length > 0)
		{
			urlTitle = titles[0];
		}
		return urlTitle;
	}
	
	/**
	 * Returns null when the destination folder cannot be created, when the copy throws, or when
	 * the resulting file does not exist; otherwise it returns an absolute path.
	 */
	private String moveToInvisible(String fileSourPath, String fileDestPath) {
		String destActualPath = null;

		boolean bRet = true;
		
		// 建立隐藏文件夹
		File fileDestDir = new File(fileDestPath);
		if (!fileDestDir.exists())
		{
			bRet = fileDestDir.mkdirs();
		}
		
		if (bRet)
		{
			FileUtils.ensureNoMediaDir();


			try 
			{
				// The test is a plain substring match, so a source already inside the destination
				// folder is reused rather than copied again.
				if (fileSourPath.contains(fileDestPath))
				{
					File currentCachePic = new File(fileSourPath);
					if (currentCachePic.exists())
					{
						destActualPath = currentCachePic.getAbsolutePath();
					}
				}
				else
				{
					File sourceCacheFile = new File(fileSourPath);

					// Each copy gets a new name built from the current time, so earlier copies are
					// not overwritten.
					File destFile = new File(fileDestPath + File.separator + getPhotoFileName());
					
					// 复制文件
					FileUtils.copyFile(sourceCacheFile, destFile);

					if (destFile.exists())
					{
						destActualPath = destFile.getAbsolutePath();
					}
				}
			}
			catch (IOException e) 
			{
				LogUtils.e(e);
			}
		}
		
		return destActualPath;
	}
	/**
	 * Reads the DATA column of the first row for the picked Uri; any failure, such as a null
	 * intent or cursor, a missing column or an empty result (where getString throws after
	 * moveToFirst fails), is logged and gives null, and the cursor is closed in every case.
	 */
	private String getPathFromCusor(Intent intent)
	{
		String imgPath = null;
		Cursor cursor = null;
		
		try 
		{
			Uri originalUri = intent.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = mBrowserActivity.getContentResolver().query(originalUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			cursor.moveToFirst();
			// 最后根据索引值获取图片路径
			imgPath = cursor.getString(column_index);
		}
		catch (Exception e) 
		{
			LogUtils.e(e);
		}
		
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		return imgPath;
	}
	
	private String getPhotoFileName() 
    {
        // Example: at 12345 ms this gives "WTIMG_12345.jpg"; two copies made in the same
        // millisecond would get the same name.
        return "WTIMG_" + System.currentTimeMillis() + ".jpg";
    }

	private String getWantuLocalClassName() {
		 // Finds activities that handle ACTION_MAIN with the given category and returns the class
		 // name of the first one (activityInfo.name), or null if there is none.
		 Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);    
	        mainIntent.addCategory("cn.renrira.mshaking.sdk.ShakingPreviewActivity");

	        PackageManager pm = mBrowserActivity.getPackageManager();
	        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
	        
	        if (apps != null && apps.size() > 0)
	        {
	        	ResolveInfo resolveInfo = apps.get(0);
	        	
	        	String packageName = resolveInfo.activityInfo.name;

	        	return packageName;
	        }
		
		return null;
	}
	
	/**
	 * Loads the found class by reflection and starts it with a list holding one image at imgPath
	 * plus the "delete" extra set to 1; a toast is shown if no class is found or it cannot be
	 * loaded.
	 */
	private void toWantuPage(String imgPath) {

		String className = getWantuLocalClassName();
		if (className == null)
		{
			Toast.makeText(mBrowserActivity, "没有找到跳转页面", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Class<?> clazz = null;
			try {
				clazz = Class.forName(className);
			} catch (ClassNotFoundException e) {
				LogUtils.e(e);
			}
			
			if (clazz == null)
			{
				Toast.makeText(mBrowserActivity, "没有找到跳转页面", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent it = new Intent();
				it.setClass(mBrowserActivity, clazz);
				ArrayList<LocalBoboImage> boboImages  = new ArrayList<LocalBoboImage>();
				LocalBoboImage localBoboImage = new LocalBoboImage();
				localBoboImage.path = imgPath;
				boboImages.add(localBoboImage);
				it.putExtra("delete", 1);
				it.putExtra("images", boboImages);
				
				mBrowserActivity.startActivity(it);
			}
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	}

	@Override
	public void onKeyMenu() {
		// The menu key opens or closes the sliding menu only while sliding is enabled.
		if (mBrowserActivity.mSlidingMenu.isSlidingEnabled())
			mBrowserActivity.mSlidingMenu.toggle(true);
	}

	@Override
	public void onReceivedTitle(WebView webview, final String title) {
		// Title handling waits 100 ms on a Handler tied to the calling thread, while the menu-bar
		// update below runs at once; with the sliding layer open the title is shown there,
		// otherwise a title ending in one of three search suffixes has the suffix removed and the
		// rest becomes the query.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String rawTitle = title;
				if (isSlidingOpen())
				{
					mSlidingWebview.setTitle(title);
				}
				else
				{
					if(mSearchBrowserView!=null)
					{
						String cTitle;
						if(title.endsWith(UrlConfig.SEARCH_TITLE_SUFFIX))
						{
							// replace removes every occurrence of the suffix, not only the one at
							// the end.
							cTitle=title.replace(UrlConfig.SEARCH_TITLE_SUFFIX, "");
							mSearchBrowserView.setQuery(cTitle);
							setQuery(cTitle);
						}
						else if(title.endsWith(UrlConfig.NEWS_SEARCH_TITLE_SUFFIX))
						{
							cTitle=title.replace(UrlConfig.NEWS_SEARCH_TITLE_SUFFIX, "");
							mSearchBrowserView.setQuery(cTitle);
							setQuery(cTitle);
						}
						else if(title.endsWith(UrlConfig.BAIKE_SEARCH_TITLE_SUFFIX))
						{
							cTitle=title.replace(UrlConfig.BAIKE_SEARCH_TITLE_SUFFIX, "");
							mSearchBrowserView.setQuery(cTitle);
							setQuery(cTitle);
						}
					}
				}
				
			}
		}, 100);
		MenuBar menuBar = getSearchBrowserView().getMenuBar();
		if (menuBar != null)
			menuBar.jugeMenuItemEnable();
	}
	
	@Override
	public boolean SetqueryWords(String url, SearchType searchType) {
		// Returns true, after setting the query, only when the type is given, the URL is non-empty
		// and the type extracts a non-empty query from it.
		boolean bRet = false;
		if(searchType==null)
		{
			return bRet;
		}
		if(!TextUtils.isEmpty(url))
		{
			String title = searchType.GetQueryValue(url);
			if(!TextUtils.isEmpty(title))
			{
				setQuery(title);
				bRet = true;
			}
			
		}
		return bRet;
	}
	
	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {

	}
	
	@Override
	public void onShowStartPage() {

	}

	@Override
	public void onHideStartPage() {

	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation,
			WebChromeClient.CustomViewCallback callback) {
		LogUtils.d("onShowCustomView");
	}

	@Override
	public void onHideCustomView() {
		LogUtils.d("onHideCustomView");
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {

	}
	
	@Override
	public void onGeolocationPermissionsHidePrompt() {

	}

	@Override
	public String getQuery() {
		return mCurrentQuery;
	}
	
	@Override
	public void onPageFinished(BrowserWebView view, String url) {
		MenuBar menuBar = getSearchBrowserView().getMenuBar();
		if (menuBar != null)
			menuBar.setProgress(false);

	}

	@Override
	public void onProgressChanged(BrowserWebView browerview, int newProgress) {
		// Progress of 100 or more counts as finished; the menu bar shows its loading state until
		// then.
		boolean bIsLoadFinished = (newProgress >= 100);
		SearchBrowserView schbview=getSearchBrowserView();
		if(schbview!=null)
		{
			MenuBar menuBar = schbview.getMenuBar();
			if (menuBar != null)
			{
				menuBar.setProgress(bIsLoadFinished ? false : true);
			}
		}
		
		
		// After a load finishes with a non-empty query, the current tab stores that query as its
		// own.
		if(bIsLoadFinished&&!TextUtils.isEmpty(getQuery()))
		{
			ContentLayout contentLayout=mSearchBrowserView.getContentLayout();
			if(contentLayout!=null)
			{
				SearchTypeFragment currentFragment=contentLayout.getCurrentFragment();
				if(currentFragment!=null)
				{
					currentFragment.setCurrentQuery(getQuery());
				}
			}
			
		}
		
		// Progress goes to the sliding layer's bar when the sliding webview reported it; otherwise
		// it goes to the search view's bar, and only if that view uses one.
		if (mSlidingWebview != null &&
			browerview.equals(mSlidingWebview.getBrowserWebview()))
		{
			mSlidingWebview.getProgressView().setProgress(newProgress);
		}
		else if (mSearchBrowserView != null && mSearchBrowserView.isUseProgress())
		{
			mSearchBrowserView.getProgressView().setProgress(newProgress);
		}
		
	}
	
	@Override
	public void onSlidingOpen() {
		MenuBar menuBar = getSearchBrowserView().getMenuBar();
		if (menuBar != null)
		{
			// While the sliding layer is open, menu items act on its webview; closing the layer
			// points them back at the current tab's webview.
			menuBar.setBrowserWebView(mSlidingWebview.getBrowserWebview());
			menuBar.jugeMenuItemEnable();
		}
	}

	@Override
	public void onSlidingClose() {
		MenuBar menuBar = getSearchBrowserView().getMenuBar();
		if (menuBar != null)
		{
			menuBar.setBrowserWebView(mSearchBrowserView.getContentLayout().getCurrentFragment().getBrowserWebview());
		}
	}

	@Override
	public void onSlidingOpened() {

	}

	@Override
	public void onSlidingClosed() {

	}

	@Override
	public void onDownloadStart(BrowserWebView view, String url,
			String userAgent, String contentDisposition, String mimetype,
			long contentLength) {

	}

	@Override
	public void onPageStarted(BrowserWebView view, String url, Bitmap favicon) {
		if (!TextUtils.isEmpty(url) && (url.startsWith("http://j.www.so.com/")))
		{

		}
	}

	@Override
	public void onTabChange(int position) {
		// Keeps the global search type in step with the selected tab.
		Config.g_searchType = getSearchTypeInTabPosition(position);
	}
	
	@Override
	public SearchType getSearchTypeInTabPosition(int position) {
		// Throws IndexOutOfBoundsException for a position outside the tab list.
		return getSearchTypeFragments().get(position).getSearchType();
	}
	
	@Override
	public int getSearchTypePosition(SearchType st) {
		// Game maps to the App tab, and Novel and Tickets map to the WebPage tab; the result is
		// the index of the first matching tab, or the list size if none matches. Example: with
		// tabs [WebPage, News, App], Game gives 2.
		if (st == SearchType.Game)
		{
			st = SearchType.App;
		}
		else if (st == SearchType.Novel || st == SearchType.Tickets)
		{
			st = SearchType.WebPage;
		}
		
		int count = 0;

		List<SearchTypeFragment> tabSearchTypes = getSearchTypeFragments();
		
		for (SearchTypeFragment frag : tabSearchTypes)
		{
			if (frag.getSearchType() == st)
			{
				break;
			}

			count++;
		}
		
		return count;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// When the sliding layer is closed, it is opened and emptied (title, page and history),
		// the URL is loaded there with the current page as Referer, and true stops the original
		// webview from loading it; when the layer is already open, false lets the webview load the
		// URL itself.
		boolean bRet = true;

		if ((!isSlidingOpen()))
		{
			mSlidingWebview.openLayer(true);
			mSlidingWebview.setTitle("");
			mSlidingWebview.getBrowserWebview().clearView();
			mSlidingWebview.getBrowserWebview().clearHistory();
			Map<String, String> header = new HashMap<String, String>();
			String cururl = view.getUrl();
			if( TextUtils.isEmpty(cururl))
			{
				// A webview with no URL yet gets this fixed Referer.
				cururl = "http://m.so.com";
			}
			
			// 添加请求头部
			header.put("Referer", cururl);
			
			mSlidingWebview.getBrowserWebview().loadUrl(url, header);
		}
		else
		{
			bRet = false;
		}
		
		return bRet;
	}

	@Override
	public void reload() {
		// Reloads whichever surface is visible: the sliding layer when open, else the search view.
		if (isSlidingOpen()) {
			mSlidingWebview.getBrowserWebview().reload();
		}
		else {
			if (mSearchBrowserView != null) {
				mSearchBrowserView.reload();
			}
		}
	}

	@Override
	public boolean ChangeSearchResultChanel(String newurl) {
		return mSearchBrowserView.searchChannelChange(newurl);
	}

	/**
	 * 返回分享用的url
	 */
	private String getShareUrl(String query, SearchType searchType)
	{
		// This default is returned for types without a case (such as Game or Novel) and when
		// encoding fails.
		String url = "http://m.so.com";
		
		try
		{
			// The query is form-encoded in UTF-8 before it goes into the per-type format; for
			// example "a b" becomes "a+b".
			String qStr = URLEncoder.encode(query, "utf-8");
			
			switch (searchType)
			{
			case WebPage:
				url = String.format(UrlConfig.WEBVIEW_SHARE_URL, qStr);
				break;
			case News:
				url = String.format(UrlConfig.NEWS_SHARE_URL, qStr);
				break;
			case App:
				url = String.format(UrlConfig.APP_SHARE_URL, qStr);
				break;
			case Movie:
				url = String.format(UrlConfig.MOVIE_SHARE_URL, qStr);
				break;
			case Wallpaper:
				url = String.format(UrlConfig.WALLPAPER_SHARE_URL, qStr);
				break;
			case Theme:
				url = String.format(UrlConfig.THEME_SHARE_URL, qStr);
				break;
			case Image:
				url = String.format(UrlConfig.PIC_SHARE_URL, qStr);
				break;
			case Music:
				url = String.format(UrlConfig.MUSIC_SHARE_URL, qStr);
				break;
			case Map:
				url = String.format(UrlConfig.MAP_SHARE_URL, qStr);
				break;
			case Ask:
				url = String.format(UrlConfig.WENDA_SHARE_URL, qStr);
				break;
			default:
				break;
			}
		}
		catch(UnsupportedEncodingException e)
		{
			LogUtils.e(e);
		}
		
		return url;
	}

	
}
