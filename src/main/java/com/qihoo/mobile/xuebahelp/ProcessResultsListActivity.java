package com.qihoo.mobile.xuebahelp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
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

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SetJavaScriptEnabled")
public final class ProcessResultsListActivity extends BaseActivity{
	private static final String KEY_RESULT =
			"com.qihoo.mobile.xuebahelp.RESULT";
	private static final String KEY_IMAGE_URI =
			"com.qihoo.mobile.xuebahelp.IMAGE_URI";

	/**
	 * A result with this request code stops the recognition service and sends its query-result
	 * extra down the same dispatch path as a background recognition.
	 */
	private static final int REQUEST_CODE_RECOGNITION_FINISHED = 0;
	public static final int REQUEST_CODE_CLOSE = 1;

	private static final String TAG = "ProcessResultsListActivity";
	private String _resultText;
	private DisplayMetrics _displayMetrics;
	private QihooWebview _webview;
	private Uri _imageUri;

	private View _localView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		// 从上次保存的状态中恢复识图上下文
		if (savedInstanceState != null) {
			// The bundle is read back only when the shared context holds nothing; if the process
			// survived, the in-memory context is kept as it is.
			if(RecognitionContext.isInstanceEmpty()){
				Log.v(TAG, ">> savedInstanceState Empty Mode");
				RecognitionContext.onRestoreInstanceState(getApplicationContext(), savedInstanceState);
				Log.v(TAG, "<< savedInstanceState Empty Mode");
			}else{
				Log.v(TAG, ">> savedInstanceState Mode");
				Log.v(TAG, "<< savedInstanceState Mode");
			}
		}

		// The inflated root is kept because the share popup is anchored to it.
		_localView = LayoutInflater.from(this).inflate(R.layout.xueba_result_list, null);
		setContentView(_localView);
		initTopBar(_localView, "拍照匹配结果");
		_displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(_displayMetrics);

		_webview = (QihooWebview)findViewById(R.id.webviewResult);
		_webview.getSettings().setJavaScriptEnabled(true);
		
		_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				boolean override = false;
				
				try{
					// The one-argument decode uses the platform default charset; if decoding
					// throws, the error is printed and the raw url is matched instead.
					url = URLDecoder.decode(url);
				}catch(Exception e){
					e.printStackTrace();
				}

				String strProtocol = "xueba://";
				String strProtocolGoogle = "about:xueba://";
				if (url.startsWith(strProtocol)) {
					override = true;
					String param = url.substring(strProtocol.length());
					webUrlJump(param);
				} else if (url.startsWith(strProtocolGoogle)) {
					override = true;
					String param = url.substring(strProtocolGoogle.length());
					webUrlJump(param);
				}
			
				return override;
			}// end shouldOverrideUrlLoading
		});

		// 添加webview返回事件处理
		_webview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean processed = false;
				// Back is consumed only while the page has history; both key down and key up are
				// consumed but only down navigates, so one press goes back one page. With no
				// history the key reaches onKeyDown, which closes the screen.
				if (_webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						_webview.goBack();
					}
					processed = true;
				}
				return processed;
			}
		});

		// Handler and runnable must exist before the result block below, because the restore path
		// calls dispatchRecognitionSucceeded synchronously and may post this runnable.
		_webviewHandler = new Handler();
		_webviewRunnableUi = new Runnable() {
			
			@Override
			public void run() {
				findViewById(R.id.btnHelpLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.webviewResult).setVisibility(View.VISIBLE);
				findViewById(R.id.runningLayout).setVisibility(View.GONE);
			}
		};

		// 取得结果
		if (savedInstanceState != null && RecognitionContext.getQueryResult() != null) {
			Log.v(TAG, ">> savedInstanceState Mode");
			dispatchRecognitionSucceeded("", RecognitionContext.getQueryResult());
			Log.v(TAG, "<< savedInstanceState Mode");
		} else {
			startRecognition();
		}
		
		// Both buttons share one listener that opens the share popup.
		int[] btnArray = { R.id.btnHelpArea, R.id.btnNoAnswer };
		for (int i = 0; i < btnArray.length; ++i) {
			View btnView = (View) findViewById(btnArray[i]);
			btnView.setOnClickListener(new BtnListener());
		}

		findViewById(R.id.btnRetry).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Retry puts the panels back into the running state before starting a new
						// recognition, so a late result replaces a cleared screen.
						findViewById(R.id.errorLayout).setVisibility(View.GONE);
						findViewById(R.id.btnHelpLayout).setVisibility(View.GONE);	
						findViewById(R.id.webviewResult).setVisibility(View.GONE);
						findViewById(R.id.runningLayout).setVisibility(View.VISIBLE);
						startRecognition();
					}
				}
		);
		
		findViewById(R.id.imageView_topBarIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCamera();
				// The icon is disabled after one tap so the camera is not launched twice; nothing
				// in this class enables it again.
				findViewById(R.id.imageView_topBarIcon).setEnabled(false);
			}
		});

		RecognitionContext.setListActivity(this);
	}
	
	private void webUrlJump(String url){
		if (url.compareTo("") != 0) {
			String http_head = "http://";
			if (url.startsWith(http_head)) {
				startUrl(url);
			} else {
				RecognitionContext.setDetailParam(url);
				startDetailActivity();
			}
		}		
	}

	
	private void startUrl(String url){
		RecognitionContext.startUrl(this, url);
	}
	
	private void startCamera(){
		CoreInterface.startRecognition(getApplicationContext(), this);
	}

	private void startRecognition(){
		// The query runs off the UI thread; the result is stored and dispatched through
		// runOnUiThread because dispatch touches views.
		new Thread() {
			public void run() {
				final String query_result = RecognitionService.doRegReal();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RecognitionContext.setQueryResult(query_result);
						dispatchRecognitionSucceeded("", query_result);
					}
				});
			}
		}.start();
	}

	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_RECOGNITION_FINISHED: // 取得识图结果
			RecognitionService.stop(getApplicationContext());
			// Without a data intent the panels are left unchanged.
			if (data != null) {
				String query_result = data.getStringExtra("com.qihoo.mobile.xuebahelp.RECOGNITION_QUERY_RESULT");
				RecognitionContext.setQueryResult(query_result);
				dispatchRecognitionSucceeded("", query_result);
			}
			break;
		case REQUEST_CODE_CLOSE:
			finish();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	private void dispatchRecognitionSucceeded(Object result, Object queryresult) {
		Log.v(TAG, "dispatchRecognitionSucceeded()");
		
		// A null result changes nothing and an empty string shows the error panel.
		if (null != queryresult) {
			String strResult = (String) queryresult;
			if (strResult.compareTo("") == 0) {
				// 没有结果页面
				findViewById(R.id.errorLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.runningLayout).setVisibility(View.GONE);				
			} else {
				// 检测分享图片标识
				// 必须有分享图片标识，否则失败				
				boolean check_share_ok = false;
				
				try{
					// The share ID is the text between the first two occurrences of this digest,
					// with one leading and one trailing '|' removed; e.g. with digest D,
					// "..D|42|D.." yields "42". Any exception leaves check_share_ok false.
					String shareMd5 = Utils.getMD5("PAGE_SHARE_MARK".getBytes());
					int shareMd5Start = strResult.indexOf(shareMd5);
					if (-1 != shareMd5Start) {
						int shareMd5End = strResult.indexOf(shareMd5, shareMd5Start+shareMd5.length());
						if (-1 != shareMd5End) {
							String pic_internal_id = strResult.substring(shareMd5Start+shareMd5.length(), shareMd5End);
							if (!TextUtils.isEmpty(pic_internal_id)) {
								if (pic_internal_id.charAt(0) == '|') {
									pic_internal_id = pic_internal_id.substring(1);
								}
								if (pic_internal_id.charAt(pic_internal_id.length()-1) == '|') {
									pic_internal_id = pic_internal_id.substring(0, pic_internal_id.length()-1);
								}
								// _picid is written whenever a non-empty segment is found, even if
								// later checks send the page to the error panel.
								_picid = pic_internal_id;
								if (_picid.length() != 0) {
									check_share_ok = true;
								}
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// 检测无结果标识
				String noResultMd5 = Utils.getMD5("NO_RESULT_MARK".getBytes());
				String resultMd5 = Utils.getMD5("RESULT_MARK".getBytes());
				
				// Order decides the panel: the no-result marker wins, then a missing result marker
				// gives the error panel, and the page is loaded only when the result marker is
				// present and a share ID was found.
				if (-1 != strResult.indexOf(noResultMd5)) {
					findViewById(R.id.btnHelpLayout2).setVisibility(View.VISIBLE);
					findViewById(R.id.runningLayout).setVisibility(View.GONE);
				} else if (-1 == strResult.indexOf(resultMd5)) {
					findViewById(R.id.errorLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.runningLayout).setVisibility(View.GONE);
				} else if (check_share_ok){
					// The result string is full HTML and is loaded without a base URL.
					_webview.loadDataWithBaseURL(null, strResult, "text/html", "utf-8", null);
					// 延时200毫秒显示webview
					_webviewHandler.postDelayed(_webviewRunnableUi, 200);
				} else {
					findViewById(R.id.errorLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.runningLayout).setVisibility(View.GONE);
				}
			}
		}
	}

	private void shareWindow(){
		SharePopwindow share_dialog = new SharePopwindow(this, this);
		// With NO_GRAVITY the offsets are measured from the top-left, so the popup's corner sits
		// at the screen centre.
		share_dialog.showAtLocation(_localView, Gravity.NO_GRAVITY, _displayMetrics.widthPixels/2, _displayMetrics.heightPixels/2);
	}

	@Override
	public void showListShare() {
		shareWindow();
		// Clearing the flag records that sharing was chosen by hand.
		_share_flag = false; // 已经选择了分享，不需要后面自动分享了
	}

	@Override
	public void showListShareMore() {
		ShareMoreDialog more_dialog = new ShareMoreDialog(this);
		more_dialog.show();
		_share_flag = false;
	}
	
	class BtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			int iId = v.getId();

			// Exceptions from opening the popup are printed and the click is otherwise ignored.
			if (iId == R.id.btnHelpArea||iId == R.id.btnNoAnswer) {
				try{
					showListShare();
				}catch(Exception e){
					e.printStackTrace();
				}
			} 
		} // onClick
	}// class BtnListener
	
	/**
	 * Builds a share picture from the cropped question image and returns its saved path, or "" if
	 * anything throws, such as a missing crop file. The crop is scaled to 3/4 of the background
	 * width: a background 800 wide and a crop 1200 wide give 600/1200 = 0.5. The nine-patch is
	 * stretched to the background height plus the scaled crop height plus 20, and the crop is
	 * centred horizontally below the header offset. The date is centred at 4/5 of the width and
	 * the title at 1/5, both on a baseline 5 above half the background height; for width 800 that
	 * is x = 640 and x = 160.
	 */
	protected String genQuestionImg() {
		String ret = "";

		try {
			int bgResId = R.drawable.xueba_question_new;
			Bitmap bmClip = BitmapFactory.decodeFile(RecognitionContext.getCropImagePath());

			Bitmap bmBg = BitmapFactory.decodeResource(getResources(), bgResId);
			NinePatchDrawable bg = (NinePatchDrawable)getResources().getDrawable(bgResId);
			// Top edge of the question image, as a fixed fraction of the background bitmap's
			// height.
			int bgHeaderOffset = (int)((float)bmBg.getHeight() * 0.5231388f);
			// 缩放
			Matrix matrix = new Matrix();
			float scale = 1f;
			float multi = (float)(bmBg.getWidth()*3/4)/(float)bmClip.getWidth();
			scale *= multi;
			matrix.postScale(scale, scale);
			Bitmap bmClipScaled = Bitmap.createBitmap(bmClip, 0, 0, bmClip.getWidth(), bmClip.getHeight(), matrix, true);

			// 生成图片
			int bgHeight = bmBg.getHeight() + bmClipScaled.getHeight() + 20;
			int bgWidth = bmBg.getWidth();
			Bitmap result = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);

			// 画背景
			bg.setBounds(0, 0, bmBg.getWidth(), bgHeight);
			bg.draw(canvas);

			// 画题目图
			Paint pBitmap = new Paint();
			Rect rectBitSrc = new Rect(0, 0, bmClipScaled.getWidth(), bmClipScaled.getHeight());
			Rect rectBit = new Rect((bmBg.getWidth() - bmClipScaled.getWidth())/2, bgHeaderOffset,
									(bmBg.getWidth() + bmClipScaled.getWidth())/2, bmClipScaled.getHeight()+bgHeaderOffset);
			canvas.drawBitmap(bmClipScaled, rectBitSrc, rectBit, pBitmap);

			// 画文字
			Date now = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
			String strNow = dateFormat.format(now);
			Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.DEV_KERN_TEXT_FLAG);
			pText.setTextSize(35);
			pText.setColor(getResources().getColor(R.color.xueba_share_paint_color));
			pText.setTypeface(Typeface.DEFAULT);
			pText.setTextAlign(Paint.Align.CENTER);
			float text_x = (bmBg.getWidth() * 4) / 5;
			float text_y = bmBg.getHeight()/2-5;
			canvas.drawText(strNow, text_x, text_y, pText);

			text_x = bmBg.getWidth()/5;
			canvas.drawText(this.getResources().getString(R.string.xueba_question_title), text_x, text_y, pText);

			String imgPath = RecognitionContext.getCropShareImagePath();
			Utils.saveBitmap(result, imgPath);

			// The source and composed bitmaps are recycled only after the file is saved.
			if (!bmClip.isRecycled()){
				bmClip.recycle();
			}
			if (!bmBg.isRecycled()){
				bmBg.recycle();
			}
			if (!result.isRecycled()){
				result.recycle();			
			}
			ret = imgPath;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Back that the web view does not take for its own history closes this screen, using the
		// reverse of the forward slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.xueba_activity_slide_in_left, R.anim.xueba_activity_slide_out_right);
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
		// The shared recognition context is written into the same bundle that onCreate restores
		// from.
		RecognitionContext.onSaveInstanceState(outState);
	}
	public void startDetailActivity() {
		// Opens the detail screen with the forward slide, the mirror of the back animation in
		// onKeyDown.
		ProcessResultsDetailActivity.start(this, this, "", "");
		overridePendingTransition(R.anim.xueba_activity_slide_in_right, R.anim.xueba_activity_slide_out_left);
	}
	
	@Override
	protected void onPause() {
		Log.d(TAG, "onPause()");
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart()");
		super.onRestart();
	}


	@Override
	protected void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		// Clears the registration made at the end of onCreate.
		RecognitionContext.setListActivity(null);
	}
	
	private Runnable _webviewRunnableUi = null;
	private Handler _webviewHandler = null;

}
