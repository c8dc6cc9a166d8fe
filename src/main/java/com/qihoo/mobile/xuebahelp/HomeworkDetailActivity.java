/*
 * Fetches a homework detail page on a background thread, pulls a delimited download record out of
 * it from between two copies of an MD5 marker, and shows the page in a WebView. A single button
 * then either starts a zip download through the Download helper or, when the database already
 * lists the item by name, opens a gallery on its unzipped folder. Download progress arrives
 * through the DownloadListener callbacks, which hop to the UI thread and drive a custom progress
 * dialog. mDownloadMode, mDownloadUrl, mDownloadName and the two local-path fields are set by the
 * page-parsing step and then read by the button handler, the dialog button and the progress
 * callback.
 */
package com.qihoo.mobile.xuebahelp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.view.webview.QihooWebview;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public final class HomeworkDetailActivity extends BaseActivity implements DownloadListener
{
	private static final String TAG = "ProcessHomeworkActivity";
	private      DisplayMetrics      mDisplayMetrics;
	private      View                mLocalView;
	private      QihooWebview        mWebview;
	private      Handler             mFetchHandler  = null;
	private      Runnable            mRunnableUi    = null;
	/**
	 * Written by the fetch thread and read by mRunnableUi on the UI thread. An empty string means
	 * no page text came back.
	 */
	private      String              mResultText    = "";
	private      Runnable            mWebviewRunnableUi = null;
	private      Handler             mWebviewHandler = null;
	private      String              mDetailUrl = "";
	public static final String       DETAIL_URL_PARAM   = "DETAIL_URL_PARAM";
	private      String              mDownloadUrl   = "";
	private      String              mDownloadName  = "";
	/**
	 * The download is saved as this path plus ".zip" and unzipped into this path as a folder.
	 */
	private      String              mDownloadLocal = "";//绝对路径名字，不包含zip后缀
	private      String              mDownloadLocalName = "";//相对路径名字，不包含zip后缀
	private      Download            mDownload      = new Download();
	/**
	 * Starts at -1 so that the first running callback, even at 0%, updates the dialog.
	 */
	private      int                 mDownloadLastPercent = -1;
	/**
	 * Keeps repeated successful-status callbacks from unzipping more than once. It is reset to
	 * true before each startDownload.
	 */
	private      boolean             mDownloadFinishedFirst = true;
	/**
	 * Becomes false when a database record with the same name exists, or after a successful unzip.
	 */
	boolean                          mDownloadMode = true;//true:下载；false:查看；
	/**
	 * Stays null if the DatabaseManager constructor throws. The download button checks for this
	 * case before it starts a download.
	 */
	private      DatabaseManager     mDb                = null;
	/**
	 * Lets a fetch result that is posted after onDestroy return without touching any views.
	 */
	private      boolean             mDestroyed         = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.v(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		mDetailUrl = intent.getStringExtra(DETAIL_URL_PARAM);
		mDownload.init(this);
		mDownload.setListener(this);
		
		try
		{
			// Construction is wrapped because it can throw. A failure is only logged, and the
			// activity runs on without a database.
			mDb = new DatabaseManager(this);
		}
		catch (Exception e)
		{
			LogUtils.e(e);
		}
		
		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		
		mLocalView = LayoutInflater.from(this).inflate(R.layout.xueba_homework_detail, null);
		setContentView(mLocalView);
		
		initTopBar(mLocalView, "2014年暑假作业");
		
		View imageView = findViewById(R.id.imageView_topBarIcon);
		imageView.setVisibility(View.GONE);
		
		// Retry hides the error, help and WebView layouts, shows the running indicator, and
		// fetches the page again.
		View btnRetry = findViewById(R.id.btnRetry);
		btnRetry.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				findViewById(R.id.errorLayout).setVisibility(View.GONE);
				findViewById(R.id.btnHelpLayout).setVisibility(View.GONE);
				findViewById(R.id.webviewResult).setVisibility(View.GONE);
				findViewById(R.id.runningLayout).setVisibility(View.VISIBLE);
				fetchData();
			}
		});
		
		mWebview = (QihooWebview)findViewById(R.id.webviewResult);
		mWebview.getSettings().setJavaScriptEnabled(true);
		// Back steps through the WebView history while it has history. Both key-down and key-up
		// are consumed, but goBack runs only on key-down, so one press goes back one page.
		mWebview.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean ret = false;
				if(mWebview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
				{
					if(event.getAction() == KeyEvent.ACTION_DOWN)
					{
						mWebview.goBack();
					}
					ret = true;
				}
				
				return ret;
			}
		});
		// Returning false makes the WebView load every link itself.
		mWebview.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				return false;
			}
		});
		
		mFetchHandler = new Handler();
		// Posted to the UI thread after each fetch. The do/while(false) blocks act as breakable
		// sections: each failed check shows errorLayout, and runningLayout is hidden on every
		// path.
		mRunnableUi = new Runnable()
		{
			@Override
			public void run()
			{
				if (mDestroyed)
				{
					return;
				}
				do
				{
					if (0 == "".compareTo(mResultText))
					{
						findViewById(R.id.errorLayout).setVisibility(View.VISIBLE);
						break;
					}
					
					// The page must contain the hex MD5 of a fixed marker string. Its absence
					// means the response is not a valid detail page.
					String md5PageDownload = Utils.getMD5("PAGE_DOWN_MARK".getBytes());
					if (-1 == mResultText.indexOf(md5PageDownload))
					{
						findViewById(R.id.errorLayout).setVisibility(View.VISIBLE);
						break;
					}
					
					//成功了
					boolean check_download_ok = false;
					do
					{
						try
						{
							String md5PageDownloadStart = Utils.getMD5("PAGE_DOWN_MARK".getBytes());
							int pos1 = mResultText.indexOf(md5PageDownloadStart);
							if (-1 == pos1)
								break;
							int pos2 = mResultText.indexOf(md5PageDownloadStart, pos1 + md5PageDownloadStart.length());
							if (-1 == pos2)
								break;
							String download_info = mResultText.substring(pos1 + md5PageDownloadStart.length(), pos2);
							if (TextUtils.isEmpty(download_info))
								break;
							//process download_info
							if (download_info.charAt(0) == '|')
							{
								download_info = download_info.substring(1);
							}
							if (download_info.charAt(download_info.length() - 1) == '|')
							{
								download_info = download_info.substring(0, download_info.length() - 1);
							}
							// split takes a regex, so the pipe is escaped. Anything other than
							// exactly two fields leaves check_download_ok false.
							String[] download_info_array = download_info.split("\\|");
							if (2 != download_info_array.length)
								break;
							String strName = download_info_array[0];
							String strUrl = download_info_array[1];
							//del head
							String strUrlProtoclHead = "xueba_down://";
							String strUrlDe = "";
							String strNameDe = "";
							if(!TextUtils.isEmpty(strUrl))
							{
								if(0 == strUrl.substring(0, strUrlProtoclHead.length()).compareTo(strUrlProtoclHead))
								{
									String strUrlEn = strUrl.substring(strUrlProtoclHead.length());
									try
									{
										strUrlDe = URLDecoder.decode(strUrlEn, "utf-8");
									} 
									catch (UnsupportedEncodingException e)
									{
										LogUtils.e(e);
									}
								}
							}
							if(!TextUtils.isEmpty(strName))
							{
								try
								{
									strNameDe = URLDecoder.decode(strName, "utf-8");
								} 
								catch (UnsupportedEncodingException e)
								{
									LogUtils.e(e);
								}
							}
							// A decode failure, or a missing prefix, leaves one of these empty and
							// ends parsing as a failure.
							if (TextUtils.isEmpty(strNameDe) || TextUtils.isEmpty(strUrlDe))
								break;
							//mid
							String mid = "";
							try
							{
								// A null mid or an exception becomes an empty string, so the
								// "&mid=" parameter is always appended.
								mid = RecognitionContext.getMid();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							if (null == mid)
							{
								mid = "";
							}
							//url name
							mDownloadUrl = strUrlDe + "&mid=" + mid;
							mDownloadName = strNameDe;
							mDownloadMode = true;
							if(null != mDb)
							{
								// The first record whose name matches exactly switches to view
								// mode and reuses that record's stored folder name.
								List<DatabaseManager.DataInfoDownload> listInfos = mDb.getDownloadList();
								for(int i = 0; i < listInfos.size(); i++)
								{
									DatabaseManager.DataInfoDownload info = listInfos.get(i);
									if(0 == info.strName.compareTo(mDownloadName))
									{
										mDownloadMode = false;
										mDownloadLocalName = info.strLocal;
										break;
									}
								}
							}
							if(mDownloadMode)
							{
								// New downloads get a yyyyMMdd_HHmmss folder name, so two
								// downloads in the same second would share a name.
								SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");
								Date         nowtime         = new Date();
								mDownloadLocalName = LOG_DATE_FORMAT.format(nowtime);
							}
							//local save
							mDownloadLocal = Environment.getExternalStorageDirectory().toString() + "/.xueba/Homework/" + mDownloadLocalName;
							check_download_ok = true;
						} 
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
					while(false);
					
					if(true == check_download_ok)
					{
						// The page is loaded with a null base URL. The WebView and help bar are
						// shown 200 ms later through mWebviewRunnableUi.
						mWebview.loadDataWithBaseURL(null, mResultText, "text/html", "utf-8", null);
						mWebviewHandler.postDelayed(mWebviewRunnableUi, 200);
						// For an item that is already downloaded, the icon is hidden and the
						// button is relabelled to show the content.
						if(false == mDownloadMode)
						{
							findViewById(R.id.btnHomeworkDownloadImg).setVisibility(View.GONE);
							((TextView)findViewById(R.id.btnHomeworkDownloadText)).setText(getResources().getString(R.string.xueba_homework_download_show));
						}
					}
					else
					{
						findViewById(R.id.errorLayout).setVisibility(View.VISIBLE);
					}
					
					break;
				} 
				while(false);
				
				findViewById(R.id.runningLayout).setVisibility(View.GONE);
			}
		};
		
		mWebviewHandler = new Handler();
		mWebviewRunnableUi = new Runnable()
		{
			@Override
			public void run()
			{
				findViewById(R.id.btnHelpLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.webviewResult).setVisibility(View.VISIBLE);
			}
		};
		
		// This must run after both handlers and runnables are assigned, because the posted
		// mRunnableUi uses mWebviewHandler.
		fetchData();
		
		findViewById(R.id.btnHomeworkDownload).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// In download mode this needs a database and saves the file as
				// ".xueba/Homework/<name>.zip" under external storage. Otherwise it opens the
				// gallery.
				do
				{
					if(mDownloadMode)
					{
						if(null == mDb)
						{
							Toast toast = Toast.makeText(HomeworkDetailActivity.this, "初始化数据库失败，请检查SD卡状态!", Toast.LENGTH_SHORT);
							toast.show();
							break;
						}
						
						// Reset so that the next successful status for this download triggers an
						// unzip.
						mDownloadFinishedFirst = true;
						int ret = mDownload.startDownload(mDownloadUrl, ".xueba/Homework", mDownloadLocalName + ".zip");
						do
						{
							// A nonzero return from startDownload counts as failure, and no dialog
							// is opened.
							if(0 != ret)
							{
								Toast toast = Toast.makeText(HomeworkDetailActivity.this, "下载失败!", Toast.LENGTH_SHORT);
								toast.show();
								break;
							}
							mDownloadProgressDlg.init("正在下载...");
							mDownloadProgressDlg.setInfo(String.format("%d%%", 0));
							mDownloadProgressDlg.getDialog().findViewById(R.id.button_cancel).
							setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// While downloading, the dialog button cancels. After a
									// successful unzip, mDownloadMode is false, so the same button
									// opens the gallery.
									if(mDownloadMode)
									{
										mDownload.stopDownload();
										mDownloadProgressDlg.dismiss();
									}
									else
									{
										openGallery();
										mDownloadProgressDlg.dismiss();
									}
								}
							});
						}
						while(false);
					}
					else
					{
						openGallery();
					}
				}
				while(false);
			}
		});
	}
	
	/**
	 * Lists the unzipped folder. A null listing (the folder is missing or not a directory) or an
	 * empty one shows the deleted-content toast. Otherwise it starts GalleryActivity with the
	 * directory path, ending in "/".
	 */
	private void openGallery()
	{
		String strDir = Environment.getExternalStorageDirectory().toString() + "/.xueba/Homework/" + mDownloadLocalName + "/";
		File files = new File(strDir);
		String[] allFilesName = files.list();
		do
		{
			if(null == allFilesName)
			{
				Toast.makeText(this, getResources().getString(R.string.xueba_homework_error_deleted), Toast.LENGTH_SHORT).show();
				break;
			}
			if(allFilesName.length <= 0)
			{
				Toast.makeText(this, getResources().getString(R.string.xueba_homework_error_deleted), Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(HomeworkDetailActivity.this, GalleryActivity.class);
			intent.putExtra("GALLERY_DIR_PARAM", strDir);
			startActivity(intent);
			overridePendingTransition(R.anim.xueba_activity_slide_in_right, R.anim.xueba_activity_slide_out_left);
		}
		while(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// Back always finishes the activity, using the reverse of the slide animation used when
		// opening the gallery.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
        	finish();
        	overridePendingTransition(R.anim.xueba_activity_slide_in_left,
        							  R.anim.xueba_activity_slide_out_right);
        	ret = true;
        }
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Download is told about resume and pause so it can follow the activity lifecycle.
		mDownload.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		mDownload.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The flag and the callback removals together stop a pending fetch result or WebView
		// reveal from touching views after destruction.
		mDestroyed = true;
		mFetchHandler.removeCallbacks(mRunnableUi);
		mWebviewHandler.removeCallbacks(mWebviewRunnableUi);
		mDownload.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.v(TAG, "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.v(TAG, "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	private void fetchData()
	{
		// Cleared first, so a failed fetch shows the error layout instead of a stale page.
		mResultText = "";
		
		new Thread()
	    {
	        @Override
	        public void run()
	        {
	        	// This runs off the UI thread. mFetchHandler was created in onCreate on the UI
	        	// thread, so mRunnableUi runs there 300 ms after the result arrives.
	        	mResultText = RecognitionService.fetchUrl(mDetailUrl);
	   
	            // 拿到结果之后刷新UI
	            mFetchHandler.postDelayed(mRunnableUi, 300);
	        }
	    }.start();
	}
	
	/**
	 * Must run on the UI thread. A failure dismisses the dialog. Success unzips once, records the
	 * item, switches to view mode and turns the dialog into a completion view. Running updates the
	 * percentage.
	 */
	public void onDownloadProgressInternal(long downloadId, int downloadedSize, int totalSize, int status)
	{
	    do
	    {
	    	if( status == DownloadManager.STATUS_FAILED)
	    	{
	    		mDownloadProgressDlg.dismiss();
	    		Toast toast = Toast.makeText(HomeworkDetailActivity.this, "下载失败!", Toast.LENGTH_SHORT);
	    		toast.show();
	    	}
	    	else if(status == DownloadManager.STATUS_SUCCESSFUL)
	    	{
	    		if(true == mDownloadFinishedFirst)
	    		{
	    			mDownloadFinishedFirst = false;
	    			//unzip
	    			int ret = Utils.unZip(mDownloadLocal + ".zip", mDownloadLocal);
	    			do
	    			{
	    				if(0 != ret)
	    				{
	    					Toast toast = Toast.makeText(HomeworkDetailActivity.this, "解压失败!", Toast.LENGTH_SHORT);
	    					toast.show();
	    					break;
	    				}
	    				//add to db
	    				mDb.addDownload(mDownloadName, mDownloadLocalName);
	    				mDownloadMode = false;
	    				//show
	    				findViewById(R.id.btnHomeworkDownloadImg).setVisibility(View.GONE);
	        			((TextView)findViewById(R.id.btnHomeworkDownloadText)).setText(getResources().getString(R.string.xueba_homework_download_show));
	        			mDownloadProgressDlg.getDialog().findViewById(R.id.download_progressBar).setVisibility(View.GONE);
	        			mDownloadProgressDlg.setInfo("下载完成！");
	        			mDownloadProgressDlg.setTitle(getResources().getString(R.string.xueba_homework_download_success_dialog_title));
	        			((TextView)(mDownloadProgressDlg.getDialog().findViewById(R.id.button_cancel))).setText(getResources().getString(R.string.xueba_homework_download_show));
	        		}
	    			while(false);
	    		}
	    	}
	    	else if(status == DownloadManager.STATUS_RUNNING)
	    	{
		    	int iPercent = 0;
		    	// A totalSize of 0 reports 0% rather than dividing by zero.
		    	if(0 !=(int)totalSize)
		    	{
		    		// Double arithmetic avoids int overflow of downloadedSize * 100, which would
		    		// happen past 21,474,836 bytes. For example, 512 of 2048 gives 25.
		    		iPercent = (int)(downloadedSize * 100.0 / totalSize);
		    	}
		    	
		    	// Only percentage changes touch the dialog, which limits UI updates on frequent
		    	// callbacks.
		    	if(iPercent != mDownloadLastPercent)
		    	{
		    		mDownloadLastPercent = iPercent;
			    	mDownloadProgressDlg.setInfo(String.format("%d%%", iPercent));
			    	mDownloadProgressDlg.setProgress(iPercent);
		    	}
	    	}
	    }
	    while(false);
	}
	
	@Override
	public void onDownloadProgress(final long downloadId, final int downloadedSize, final int totalSize, final int status)
	{
		Log.v(TAG, String.format("Downloading: Id: %d, Size: %d, Status: %d", downloadId, downloadedSize, status));
		// The callback is relayed through runOnUiThread so that dialog and view changes happen on
		// the UI thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				onDownloadProgressInternal(downloadId, downloadedSize, totalSize, status);
			}
		});
	}
	
	@Override
	public void onDownloadFinished(long downloadId, int iDownloadStatus)
	{
		// Only logs here. Completion is handled when the progress callback reports a successful
		// status.
		Log.v(TAG, "Download Finished");
	}
	
	/**
	 * One helper is reused for every download. init must be called before the setters, because
	 * they use the fields that init assigns.
	 */
	ProgressDialog mDownloadProgressDlg = new ProgressDialog();
	
	public class ProgressDialog
	{
		protected Dialog   mDialog;
		protected SeekBar  mProgressBar;
		protected TextView mProgressInfo;
		protected TextView mProgressTitle;
		
		public void init(String strTitle)
		{
			// Each call builds and shows a new Dialog, and only the latest one is kept in mDialog.
			mDialog = new Dialog(HomeworkDetailActivity.this, R.style.xueba_no_title);
			mDialog.setContentView(R.layout.xueba_dialog_downloading);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// Consuming the back key, together with blocking outside touches, means only
					// the dialog button can close it.
					return (keyCode == KeyEvent.KEYCODE_BACK);
				}
			});
			
			mProgressTitle = (TextView)mDialog.findViewById(R.id.textView_title);
			mProgressBar = (SeekBar)mDialog.findViewById(R.id.download_progressBar);
			mProgressInfo = (TextView)mDialog.findViewById(R.id.textView_message);
			
			mProgressTitle.setText(strTitle);
			
			// The SeekBar eats every touch so the user cannot drag it. Its max of 100 matches the
			// percentages passed to setProgress.
			mProgressBar.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return true;
				}
			});
			mProgressBar.setMax(100);
		}
		
		public void setProgress(int progress)
		{
			mProgressBar.setProgress(progress);
		}
		
		public void setInfo(String strInfo)
		{
			mProgressInfo.setText(strInfo);
		}
		
		public void setTitle(String strTitle)
		{
			mProgressTitle.setText(strTitle);
		}
		
		public void dismiss()
		{
			mDialog.dismiss();
		}
		
		public Dialog getDialog()
		{
			return mDialog;
		}
	}
}
