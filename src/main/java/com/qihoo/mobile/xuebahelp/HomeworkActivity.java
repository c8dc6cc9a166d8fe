package com.qihoo.mobile.xuebahelp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.renrira.msearch.view.webview.QihooWebview;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressLint("SetJavaScriptEnabled")
public final class HomeworkActivity extends BaseActivity {

	private static final String TAG = "ProcessHomeworkActivity";

	private DisplayMetrics mDisplayMetrics;
	private View mLocalView;
	/**
	 * Created in `onCreate` on the main thread, so runnables posted from the fetch thread change
	 * views there.
	 */
	private Handler mFetchHandler = null;
	private Runnable mRunnableUi = null;
	private QihooWebview mWebview;
	/**
	 * Written by the fetch thread and read by `mRunnableUi`. An empty value is shown as the error
	 * state.
	 */
	private String mResultText = "";
	private Runnable mWebviewRunnableUi = null;
	private Handler mWebviewHandler = null;
	private String mHomeworkUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate()");
		super.onCreate(savedInstanceState);


		// Read once per activity instance, so later changes to the `Constants` field affect only
		// activities created afterwards.
		mHomeworkUrl = Constants.XUEBA_HOMEWORK_URL;

		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		mLocalView = LayoutInflater.from(this).inflate(
				R.layout.xueba_homework, null);
		setContentView(mLocalView);

		initTopBar(mLocalView,"2014年暑假作业");

		findViewById(R.id.imageView_topBarIcon).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.imageView_topBarIcon)).setImageDrawable(getResources().getDrawable(R.drawable.xueba_download));

        findViewById(R.id.imageView_topBarIcon_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				    Intent intent = new Intent(HomeworkActivity.this, HomeworkLocalListActivity.class);

	                HomeworkActivity.this.startActivity(intent);
	                overridePendingTransition(R.anim.xueba_activity_slide_in_right,
				                          R.anim.xueba_activity_slide_out_left);
			}
		});


        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
        		findViewById(R.id.errorLayout).setVisibility(View.GONE);
        		findViewById(R.id.webviewResult).setVisibility(View.GONE);
        		findViewById(R.id.runningLayout).setVisibility(View.VISIBLE);
                fetchData();
            }
        });



		mWebview = (QihooWebview) findViewById(R.id.webviewResult);


		mWebview.getSettings().setJavaScriptEnabled(true);



		// With web history present, Back goes back one page on key-down only, and both down and up
		// are consumed so the activity's `onKeyDown` does not finish. Without history the key is
		// left unhandled for the activity.
		mWebview.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((mWebview.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                	if (event.getAction() == KeyEvent.ACTION_DOWN) {
                		mWebview.goBack();
                	}
                    return true;
            	} else {
		        	return false;
        		}		
			}
		});

		// Links using the xueba:// scheme carry an encoded detail URL to open natively
		mWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean bHook = false;

				String strOldValue = "";
				String strNewValue = "";
				String strProtocol = "xueba://";
				String strSuffix = url.length() >= strProtocol.length()
						? url.substring(0, strProtocol.length()) : "";

				if (strSuffix.compareTo(strProtocol) == 0) {
					strOldValue = url.substring(strProtocol.length());
				}

				if (strOldValue.compareTo("")!= 0) {
					try {
						strNewValue = URLDecoder.decode(strOldValue, "utf-8");
					} catch (UnsupportedEncodingException e) {
						LogUtils.e(e);
					}
				}

				if (strNewValue.compareTo("") != 0) {
					Intent intent = new Intent(HomeworkActivity.this,
							                   HomeworkDetailActivity.class);
					intent.putExtra("DETAIL_URL_PARAM", strNewValue);
					HomeworkActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.xueba_activity_slide_in_right,
							                  R.anim.xueba_activity_slide_out_left);
					bHook = true;
				}
				// True stops the web view from loading the URL, since the detail activity handles
				// it.
				return bHook;
			}

		});

		mFetchHandler = new Handler();
		mRunnableUi = new Runnable() {
			@Override
			public void run() {
				if ("".compareTo(mResultText) == 0) {
        			findViewById(R.id.errorLayout).setVisibility(View.VISIBLE);					
				} else {
					// The HTML is loaded with a null base URL. Revealing the web view is queued as
					// a separate main-thread message rather than done here.
					mWebview.loadDataWithBaseURL(null, mResultText, "text/html", "utf-8", null);
					mWebviewHandler.postDelayed(mWebviewRunnableUi, 0);
				}		
				findViewById(R.id.runningLayout).setVisibility(View.GONE);
			}
		};

		mWebviewHandler = new Handler();
		mWebviewRunnableUi = new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.webviewResult).setVisibility(View.VISIBLE);
			}
		};
		fetchData();


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press finishes the activity with the reverse slide; auto-repeat
		// events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			HomeworkActivity.this.finish();
			overridePendingTransition(
					R.anim.xueba_activity_slide_in_left,
					R.anim.xueba_activity_slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v(TAG, "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
	}
	private void fetchData() {
		// Reset so the field holds the empty error value until the new fetch writes it. Each call
		// starts a new thread, so repeated retries can run at once, and each posts `mRunnableUi`
		// when it finishes.
		mResultText = "";

		new Thread() {
			@Override
			public void run() {
				mResultText = RecognitionService.fetchUrl(mHomeworkUrl);
				// A 0 ms delay simply queues the UI update on the main thread behind pending
				// messages.
				mFetchHandler.postDelayed(mRunnableUi, 0);
			}
		}.start();
	}

}
