package com.qihoo.mobile.xuebahelp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.renrira.msearch.view.webview.QihooWebview;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The suppression covers the setJavaScriptEnabled(true) call made on the WebView in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class ProcessResultsDetailActivity extends BaseActivity
{
	private static final String TAG = "ProcessResultsDetailActivity";
	
	private String _url;
	/**
	 * Page text from the last fetch, written by the fetch thread and read by _runnableUi; it is
	 * reset to empty at the start of each fetch, and empty at display time means the fetch failed.
	 */
	private String _resultText = "";
	private QihooWebview _webview;
	private String _detail_param;
	
	/**
	 * Used as the anchor view for the share popup in shareWindow().
	 */
	private View _localView; //存放主界面View
	private DisplayMetrics _displayMetrics;
	
	/**
	 * Both handlers are created on the UI thread in onCreate, so runnables posted to them, even
	 * from the fetch thread, run on the UI thread.
	 */
	private Runnable _webviewRunnableUi = null;
	private Handler _webviewHandler = null;
	private Handler _fetchHandler = null;
	private Runnable _runnableUi = null;
	
	/**
	 * Only context is used to launch; the detail to show is read from RecognitionContext in
	 * onCreate, not passed through the intent.
	 */
	public static void start(Context context, Activity activity, Object result, Object query_result)
	{
		Intent intent = new Intent(context, ProcessResultsDetailActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.v(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		// Restore the recognition context before anything else reads it
		if ((savedInstanceState != null)) {
			if (RecognitionContext.isInstanceEmpty()) {
				Log.v(TAG, ">> savedInstanceState Empty Mode");
				RecognitionContext.onRestoreInstanceState(getApplicationContext(), savedInstanceState);
				Log.v(TAG, "<< savedInstanceState Empty Mode");
			}
			else {
				Log.v(TAG, ">> savedInstanceState Mode");
				Log.v(TAG, "<< savedInstanceState Mode");
			}
		}
		
		_detail_param = RecognitionContext.getDetailParam();
		// The detail parameter is substituted into the format held by Constants.XUEBA_DETAIL_URL.
		_url = String.format(Constants.XUEBA_DETAIL_URL, _detail_param);
		
		_displayMetrics = new DisplayMetrics();
		// Screen size kept for shareWindow(), which places the popup at the screen centre.
		getWindowManager().getDefaultDisplay().getMetrics(_displayMetrics);
		
		// push the first layout with inflater
		_localView = LayoutInflater.from(this).inflate(R.layout.xueba_result_detail, null);
		setContentView(_localView);
		initTopBar(_localView, "试题详情");
		
		// Retry the fetch when error
		findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
			 // Resets the screen to the loading state shown at first launch; _runnableUi hides
			 // runningLayout again when the new fetch finishes.
			 public void onClick(View view) {
				 findViewById(R.id.errorLayout).setVisibility(View.GONE); 
				 findViewById(R.id.btnHelpLayout).setVisibility(View.GONE);
				 findViewById(R.id.webviewResult).setVisibility(View.GONE);
				 
				 findViewById(R.id.runningLayout).setVisibility(View.VISIBLE);
				 
				 fetchData();
			 }});
		
		// camera
		findViewById(R.id.imageView_topBarIcon).setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
					startCamera();
			 }});
		
		// Register as the attached detail activity, cleared in onDestroy()
		RecognitionContext.setDetailActivity(this);
		
		_runnableUi = new Runnable(){ 
		    @Override 
		    public void run() { 
		    	if ( 0 == "".compareTo(_resultText)) {
			    	// error
			    	findViewById(R.id.errorLayout).setVisibility(View.VISIBLE);
			    }
			    else { 
			    	// A page counts as a result only if it contains the digest Utils.getMD5 gives
			    	// for the result-mark bytes; otherwise the error layout is shown.
			    	final String left_mask_md5 = Utils.getMD5( "RESULT_MARK".getBytes() );
		    		if (-1 != _resultText.indexOf(left_mask_md5)) {
		    			boolean check_share_ok = false;
		    			try {
		    			// 解析分享的一些数据(图片id和internalid)
		    			String start_mask_md5 = Utils.getMD5( "PAGE_SHARE_MARK".getBytes() );
		    			int left_mask_md5_left_offset = _resultText.indexOf(start_mask_md5);
		    			if (-1 != left_mask_md5_left_offset) {
			    			// The search for the closing share mark starts after the opening one,
			    			// so the same occurrence is not matched twice.
			    			int left_mask_md5_right_offset = _resultText.indexOf(start_mask_md5, left_mask_md5_left_offset+start_mask_md5.length());
			    			if (-1 != left_mask_md5_right_offset) {
			    				// Example: with text "...M|123|456|M..." where M is the share-mark
			    				// digest, the block is "|123|456|", trimmed to "123|456" and split
			    				// into picid "123" and internalid "456".
			    				String pic_internal_id = _resultText.substring(left_mask_md5_left_offset+start_mask_md5.length(), left_mask_md5_right_offset);
			    				if (!TextUtils.isEmpty(pic_internal_id)) {
			    					// 防止服务器端反馈数据不正确, 过滤掉首尾的 | 符号再split
			    					if (pic_internal_id.charAt(0) == '|') {
			    						pic_internal_id = pic_internal_id.substring(1);
			    					}
			    					if (pic_internal_id.charAt(pic_internal_id.length()-1) == '|') {
			    						pic_internal_id = pic_internal_id.substring(0, pic_internal_id.length()-1);
			    					}
				    				String pic_internal_id_array[] = pic_internal_id.split("\\|");
				    				// Exactly two parts are required; "1|2|3" gives three and
				    				// fails, and "1||" trims to "1|", which split turns into one
				    				// part because trailing empty strings are dropped.
				    				if (2 == pic_internal_id_array.length) {
				    					_picid = pic_internal_id_array[0];
				    					_internalid = pic_internal_id_array[1];
				    					if ((_picid.length() != 0) && (_internalid.length() != 0)) {
				    						check_share_ok = true;
				    					}
				    				}
			    				}
			    			}
		    			}
		    			}
		    			catch (Exception ex) {
		    				ex.printStackTrace();
		    			}
		    			
		    			if (true == check_share_ok) {
			    			// Load the fetched HTML directly, without a base URL
			    			_webview.loadDataWithBaseURL(null, _resultText, "text/html", "utf-8", null);
			    			// The WebView and help button stay hidden until _webviewRunnableUi
			    			// runs 200 ms after loading starts.
			    			_webviewHandler.postDelayed(_webviewRunnableUi, 200);
		    			}
		    			else {
		    				findViewById(R.id.errorLayout).setVisibility(View.VISIBLE); 
		    			}
		    		}
		    		else {
		    			findViewById(R.id.errorLayout).setVisibility(View.VISIBLE); 
		    		}
		    	}
			    // Runs on every path, so the loading indicator is removed whether the result or
			    // the error layout is shown.
			    findViewById(R.id.runningLayout).setVisibility(View.GONE);
		    } 
		};
		_fetchHandler = new Handler();
		
		_webview = (QihooWebview)findViewById(R.id.webviewResult);
		_webview.getSettings().setJavaScriptEnabled(true);
		_webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				return false;
			}
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			}
		});
		
		// Back key inside the WebView steps back through the page history
		_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
            	boolean ret_flag = false;
            	
            	// With page history, both the down and up back events are consumed but only the
            	// down event navigates, so one press steps back one page; without history the key
            	// reaches onKeyDown, which finishes the activity.
            	if(_webview.canGoBack()) {  
      			  if (keyCode == KeyEvent.KEYCODE_BACK) {
      				  if (event.getAction() == KeyEvent.ACTION_DOWN) {
      					  _webview.goBack();
      				  }
      				  ret_flag = true;
      			  }
      			}  
            	return ret_flag;
            }
        });
		_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself, so only the final
				// else branch lets it navigate.
				boolean ret_value = true;
				// Handle the xueba:// and share links from the page
				String strProtocol = new String("xueba://");
				if (url.startsWith(strProtocol)) {
					String param = url.substring(strProtocol.length());
					String md5_param = "";
					try {
						md5_param = URLDecoder.decode(param, "utf-8");
					} catch (UnsupportedEncodingException e) {
						// 不可能会出现UnsupportedEncodingException
						LogUtils.e(e);
					}
					if (0 != md5_param.compareTo("")) {
						// Open the target url
						startUrl(md5_param);
					}
				}
				else if (url.regionMatches(true, 0, "xueba_share://dissatisfaction", 0, "xueba_share://dissatisfaction".length()) ||
						 url.regionMatches(true, 0, "about:xueba_share://dissatisfaction", 0, "about:xueba_share://dissatisfaction".length())) {
					// JS中的分享转化为原生调用
					try {
						showListShare();
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				else {
					// let the WebView load it
					ret_value = false;
				}
				return ret_value;
			}	
		});
		
		_webviewHandler = new Handler();
		_webviewRunnableUi = new Runnable(){ 
		    @Override 
		    public void run() { 
				findViewById(R.id.btnHelpLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.webviewResult).setVisibility(View.VISIBLE);
		    } 
		};

		loadData(savedInstanceState);
		
		// 按钮监听器 
		final int[] btnArray={R.id.btnHelp_ly};
		for(int i=0;i<btnArray.length;i++) { 
            findViewById(btnArray[i]).setOnClickListener(new BtnListener());
        }
		
		// Called last because the fetch thread posts _runnableUi through _fetchHandler, both of
		// which must already exist.
		fetchData();
	}
	
	// 分享弹窗
	private void shareWindow() {
		 SharePopwindow share_dialog = new SharePopwindow(this, this); 
		 // With NO_GRAVITY the coordinates place the popup's top-left corner; on a 1080×1920
		 // screen that is (540, 960).
		 share_dialog.showAtLocation(_localView, Gravity.NO_GRAVITY, _displayMetrics.widthPixels/2,_displayMetrics.heightPixels/2); 
	}
	
	@Override
	public void showListShare() {
		shareWindow();
		// The list-share entry points set _share_flag to false and the detail-share ones set it to
		// true, each after showing its dialog.
		_share_flag = false;
	}
	
	@Override
	public void showListShareMore() {
		ShareMoreDialog more_dialog = new ShareMoreDialog(this);
		more_dialog.show();
		_share_flag = false;
	}
	
	@Override
	public void showDetailShare() {
		shareWindow();
		_share_flag = true;
	}
	
	@Override
	public void showDetailShareMore() {
		ShareMoreDialog more_dialog = new ShareMoreDialog(this);
		more_dialog.show();
		_share_flag = true;
	}
	
	private void startCamera() {
		CoreInterface.startRecognition(getApplicationContext(), this);
	}
	
	private void startUrl(String url) {
		RecognitionContext.startUrl(this, url);
	}
	
	private void loadData(Bundle savedInstanceState) {
	}
	
	private void fetchData() {
		// Clearing first means a failed or pending fetch reads as the empty, error case.
		_resultText = "";
		new Thread(){
			public void run(){  
				// The network call runs off the UI thread; each call starts a new thread, so a
				// retry starts another fetch.
				_resultText = RecognitionService.fetchUrl(_url);
				// Show the result on the UI thread after a short delay
				_fetchHandler.postDelayed(_runnableUi, 300);
			}; 
		}.start();
		return;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Called right after finish() so the slide animation replaces the default exit
			// transition.
			overridePendingTransition(R.anim.xueba_activity_slide_in_left, R.anim.xueba_activity_slide_out_right);
			b = true;
		}
		
		// Back is always consumed here; other keys fall through to the default handling.
		return (b)?(b):(super.onKeyDown(keyCode, event));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
		// The saved state is what onCreate restores into RecognitionContext when it finds the
		// context empty.
		RecognitionContext.onSaveInstanceState(outState);// 保存底层引擎的mInstance实例内容
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.v(TAG, "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring the recognition context is done in onCreate().
	}
	
	// 重写按钮监听 
	class BtnListener implements View.OnClickListener 
    { 
        @Override 
        public void onClick(View v) { 
	        // Only the help button is handled; it opens the detail share popup, and any exception
	        // is only printed.
	        switch(v.getId()) {
	            case R.id.btnHelp_ly: // 帮助他人
	            	try {
	            		showDetailShare();
	            	}
	            	catch (Exception ex) {
	            		ex.printStackTrace();
	            	}
		            break; 
	           default: 
	          } 
        } 
  } 
	
	protected void onPause() {
		Log.d(TAG, "onPause()");
		super.onPause();
	}

	protected void onRestart() {
		Log.d(TAG, "onRestart()");
		super.onRestart();
	}
	
	protected void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
	}
	
	protected void onStop() {
		Log.d(TAG, "onStop()");
		super.onStop();
	}
	
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		// 去除掉该AttachedActivity
		RecognitionContext.setDetailActivity(null);
	}
}
