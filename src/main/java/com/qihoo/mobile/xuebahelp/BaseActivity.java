/*
 * Base activity that gives screens a top bar with a back button, pixel and density conversions,
 * and a set of share actions. Every share action follows the same path. A background thread
 * formats Constants.XUEBA_SHARE_URL with _internalid, _picid and the mid, then fetches it and
 * reads "stats". Only when "stats" is 0 does it store "res" in _shareUrl and post the platform
 * step to the UI thread. _share_flag picks both the request (detail with _internalid, or list with
 * an empty id) and the summary text. Callers must set _picid, _internalid and _share_flag before
 * any share method, and Weibo login depends on onActivityResult reaching the SsoHandler built by
 * getSsoHandler.
 */
package com.qihoo.mobile.xuebahelp;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.core.openid.ShareToDouban;
import cn.renrira.msearch.core.openid.ShareToTencent;
import cn.renrira.msearch.core.openid.ShareToWeibo;
import cn.renrira.msearch.core.openid.ShareToWeixin;
import cn.renrira.msearch.core.openid.douban.IDoubanListener;
import cn.renrira.msearchpublic.util.LogUtils;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class BaseActivity extends Activity {
	private String TAG = "BaseActivity";

	/**
	 * Filled by initTopBar and null until it runs.
	 */
	protected ImageView backIcon = null;
	protected TextView topBarTitle = null;
	/**
	 * _internalid and _picid are the ids sent to the share-URL service; _internalid is sent only
	 * when _share_flag is true.
	 */
	public String _internalid;
	public String _picid;
	/**
	 * Holds the link from the last successful share-URL request. It is written on the worker
	 * thread, read by the UI step posted after it, and stays empty until a request succeeds.
	 */
	public String _shareUrl = "";
	/**
	 * Created on first use by getSsoHandler and kept so onActivityResult can pass it the login
	 * result.
	 */
	public SsoHandler _ssoHandler = null;
	/**
	 * True selects the detail share (with _internalid and the detail summary); false selects the
	 * list share (empty id and list summary).
	 */
	public boolean _share_flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

	}

	/**
	 * Converts a pixel value measured on a 240 dpi reference screen to dip using integer math, so
	 * the fraction is dropped: 100 px gives 16000 / 240 = 66.
	 */
	private int px2dipWithStand(int pxValue) {
		return pxValue * 160 / 240;
	}

	/**
	 * Reads the current display density through the window manager, so the activity's window must
	 * be available.
	 */
	public int dip2Px(int dipValue) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dip2px(dm.density, dipValue);
	}

	/**
	 * Adding 0.5 before the cast rounds positive values to the nearest pixel: 7 dip at density 1.5
	 * is 10.5 + 0.5 = 11.
	 */
	public int dip2px(float density, int dipValue) {
		return (int) (dipValue * density + 0.5f);
	}

	/**
	 * 将WXH240的像素转换为对应的屏距值
	 */
	public int pxStand2Local(int pxValue) {
		// Worked case: 100 reference px becomes 66 dip, and on a density-3.0 screen that is 66 * 3
		// + 0.5 = 198.5, truncated to 198.
		return dip2Px(px2dipWithStand(pxValue));
	}

	/**
	 * topBar must contain both the back icon and the title view, or the setText call throws. Call
	 * this before the back button can be tapped.
	 */
	protected void initTopBar(View topBar, String title) {
		backIcon = (ImageView) topBar
				.findViewById(R.id.imageView_topBarBackIcon);
		topBarTitle = (TextView) topBar.findViewById(R.id.textView_topBarTitle);
		topBarTitle.setText(title);
		setBackBarClickListener();
	}

	private void setBackBarClickListener() {
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// overridePendingTransition comes right after finish so this exit slides the
				// closing screen out to the right and the previous one in from the left.
				finish();
				overridePendingTransition(R.anim.xueba_activity_slide_in_left,
						R.anim.xueba_activity_slide_out_right);
			}
		});
	}

	/**
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (_ssoHandler != null) {
			// _ssoHandler stays null until getSsoHandler runs during a Weibo login, so all other
			// results pass through untouched.
			_ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void showListShare() {

	}

	public void showListShareMore() {

	}

	public void showDetailShare() {

	}

	public void showDetailShareMore() {

	}

	/**
	 * Runs on the UI thread after _shareUrl is set. It builds the Weixin message from the shared
	 * title, a summary chosen by _share_flag, and the bundled share_icon as the thumbnail.
	 */
	protected void startWeixinShareInternal(boolean isTimelineCb) {
		try {
			String detail_title = getResources().getString(
					R.string.xueba_share_detail_title);
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.share_icon);
			// ShareToWeixin receives 1 for a timeline post and 0 otherwise.
			int share_flag = 0;
			if (isTimelineCb) {
				share_flag = 1;
			} else {
				share_flag = 0;
			}
			String detail_summary = "";
			if (_share_flag) {
				detail_summary = getResources().getString(
						R.string.xueba_share_detail_summary);
			} else {
				detail_summary = getResources().getString(
						R.string.xueba_share_list_summary);
			}

			boolean share = ShareToWeixin.share(this, detail_title,
					detail_summary, _shareUrl, thumb, share_flag);
			// A false return is shown to the user as the Weixin app being absent. Exceptions are
			// only printed.
			if (!share) {
				Toast.makeText(this, R.string.xueba_check_weixin_is_installed,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * isTimelineCb is final so the UI-thread runnable can pass it on to startWeixinShareInternal.
	 */
	public void startWeixinShare(final boolean isTimelineCb) {

		new Thread() {

			public void run() {
				try {

					boolean get_url_ok = false;

					// mid is the third format argument. The first is _internalid for a detail
					// share or an empty string for a list share.
					String mid = RecognitionContext.getMid();
					String strShare = "";
					if (_share_flag) {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												_internalid, _picid, mid));
					} else {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												"", _picid, mid));
					}
					// The reply must be a JSON object with an int "stats". A non-JSON reply or a
					// missing key throws into the catch, so the user sees nothing.
					JSONObject jsonObj = new JSONObject(strShare);
					int status = jsonObj.getInt("stats");

					// Any "stats" other than 0 leaves _shareUrl unchanged and skips the share
					// silently.
					if (status == 0) {
						_shareUrl = jsonObj.getString("res");
						get_url_ok = true;
					}

					if (get_url_ok) {
						// Toasts and the share step need the UI thread, so they are posted there
						// once the link is known.
						runOnUiThread(new Runnable() {
							public void run() {
								startWeixinShareInternal(isTimelineCb);
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Writes the bundled share_icon to RecognitionContext.getLocalIconPath() because both Tencent
	 * calls take a file path, not a Bitmap. True sends to QQ with that single path; false sends to
	 * Qzone with a one-item list.
	 */
	private void startQQShareInternal(boolean isTimelineCb) {

		try {
			String detail_title = getResources().getString(
					R.string.xueba_share_detail_title);
			String detail_summary = "";
			if (_share_flag) {
				detail_summary = getResources().getString(
						R.string.xueba_share_detail_summary);
			} else {
				detail_summary = getResources().getString(
						R.string.xueba_share_list_summary);
			}
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.share_icon);

			String filepath = RecognitionContext.getLocalIconPath();
			Utils.saveBitmap(thumb, filepath);
			ArrayList<String> imgs = new ArrayList<String>();
			imgs.add(filepath);
			if (isTimelineCb) {
				ShareToTencent.shareToQQ(this, detail_title, detail_summary,
						_shareUrl, filepath, tencentListener);
			} else {
				ShareToTencent.shareToQzone(this, detail_title, detail_summary,
						_shareUrl, imgs, tencentListener);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same fetch-then-post flow as startWeixinShare, ending in startQQShareInternal.
	 */
	public void startQQShare(final boolean isTimelineCb) {

		new Thread() {
			public void run() {
				try {
					boolean get_url_ok = false;

					String mid = RecognitionContext.getMid();

					String strShare = "";
					if (_share_flag) {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												_internalid, _picid, mid));
					} else {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												"", _picid, mid));
					}
					JSONObject jsonObj = new JSONObject(strShare);
					int status = jsonObj.getInt("stats");

					if (status == 0) {
						_shareUrl = jsonObj.getString("res");
						get_url_ok = true;
					}

					if (get_url_ok) {
						runOnUiThread(new Runnable() {
							public void run() {
								startQQShareInternal(isTimelineCb);
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Receives the results of both QQ and Qzone shares and posts its toasts to the UI thread.
	 */
	IUiListener tencentListener = new IUiListener() {

		@Override
		public void onError(final UiError error) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (error != null && error.errorMessage != null) {
						Log.e("Error", error.errorMessage);
					}
					Toast.makeText(BaseActivity.this,
							R.string.xueba_check_qq_is_installed,
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onComplete(Object response) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(BaseActivity.this,
							R.string.xueba_share_success, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

		@Override
		public void onCancel() {

		}

	};

	/**
	 * Reports the outcome of the Weibo status post with a failure or success toast.
	 */
	RequestListener weiboRequestListener = new RequestListener() {

		@Override
		public void onWeiboException(WeiboException exception) {
			Toast.makeText(BaseActivity.this, R.string.xueba_share_failed,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(String response) {
			Toast.makeText(BaseActivity.this, R.string.xueba_share_success,
					Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Creates one SsoHandler per activity and reuses it, so the instance that started the login is
	 * the one onActivityResult forwards to.
	 */
	public SsoHandler getSsoHandler() {
		if (_ssoHandler == null) {
			_ssoHandler = new SsoHandler(this, ShareToWeibo.getWeiboAuth(this));
		}
		return _ssoHandler;
	}

	/**
	 * Handles the login that startWeiboShare starts when no authorization exists yet.
	 */
	WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {

		@Override
		public void onWeiboException(WeiboException exception) {
			if (exception != null && exception.getMessage() != null) {
				Log.e("Error", exception.getMessage());
			}
			Toast.makeText(
					BaseActivity.this,
					getResources().getString(
							R.string.xueba_auth_failed),
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onComplete(Bundle values) {
			if (_share_flag) {
				ShareToWeibo.share(
						getResources().getString(
								R.string.xueba_share_detail_summary)
								+ _shareUrl, BaseActivity.this.weiboRequestListener);
			} else {
				ShareToWeibo.share(
						getResources().getString(
								R.string.xueba_share_list_summary)
								+ _shareUrl, BaseActivity.this.weiboRequestListener);
			}

		}

		@Override
		public void onCancel() {
			Toast.makeText(
					BaseActivity.this,
					getResources().getString(
							R.string.xueba_label_cancel_share),
					Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Fetches the share link, then on the UI thread posts to Weibo at once if
	 * ShareToWeibo.isAuthed is true. Otherwise it starts the login, and the post happens later in
	 * weiboAuthListener.onComplete.
	 */
	public void startWeiboShare() {

		new Thread() {
			public void run() {
				try {

					boolean get_url_ok = false;

					String mid = RecognitionContext.getMid();
					String strShare = "";

					if (_share_flag) {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												_internalid, _picid, mid));
					} else {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												"", _picid, mid));
					}
					JSONObject jsonObj = new JSONObject(strShare);
					int status = jsonObj.getInt("stats");

					if (status == 0) {
						_shareUrl = jsonObj.getString("res");
						get_url_ok = true;
					}

					if (get_url_ok) {
						runOnUiThread(new Runnable() {
							public void run() {
								if (ShareToWeibo.isAuthed(BaseActivity.this)) {
									if (_share_flag) {
										// The status text is the summary with the link appended
										// and no separator.
										ShareToWeibo
												.share(getResources()
														.getString(
																R.string.xueba_share_detail_summary)
														+ _shareUrl,
														BaseActivity.this.weiboRequestListener);
									} else {
										ShareToWeibo
												.share(getResources()
														.getString(
																R.string.xueba_share_list_summary)
														+ _shareUrl,
														BaseActivity.this.weiboRequestListener);
									}

								} else {
									ShareToWeibo.weiboAuth(BaseActivity.this,
											BaseActivity.this.getSsoHandler(),
											BaseActivity.this.weiboAuthListener);
								}
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Shows a failure, success or cancel toast for the Douban share.
	 */
	IDoubanListener doubanListener = new IDoubanListener() {

		@Override
		public void onError(Exception ex) {
			if (ex != null && ex.getMessage() != null) {
				Log.e("Error", ex.getMessage());
			}
			Toast.makeText(BaseActivity.this,
					getResources().getString(R.string.xueba_share_failed),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object object) {
			Toast.makeText(BaseActivity.this,
					getResources().getString(R.string.xueba_share_success),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(BaseActivity.this,
					getResources().getString(R.string.xueba_share_cancel),
					Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Decodes and saves share_icon on the calling thread before the fetch starts, so the file
	 * exists when ShareToDouban reads filepath. Title and path are final so the inner classes can
	 * use them.
	 */
	public void startDoubanShare() {

		final String detail_title = getResources().getString(
				R.string.xueba_share_detail_title);
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.share_icon);

		final String filepath = RecognitionContext.getLocalIconPath();
		Utils.saveBitmap(thumb, filepath);

		new Thread() {
			public void run() {
				try {

					boolean get_url_ok = false;

					String mid = RecognitionContext.getMid();
					String strShare = "";

					if (_share_flag) {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												_internalid, _picid, mid));
					} else {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												"", _picid, mid));
					}

					JSONObject jsonObj = new JSONObject(strShare);
					int status = jsonObj.getInt("stats");

					if (status == 0) {
						_shareUrl = jsonObj.getString("res");
						get_url_ok = true;
					}

					if (get_url_ok) {
						runOnUiThread(new Runnable() {
							public void run() {
								String detail_summary = "";
								if (_share_flag) {
									detail_summary = getResources().getString(
											R.string.xueba_share_detail_summary);
								} else {
									detail_summary = getResources().getString(
											R.string.xueba_share_list_summary);
								}
								// detail_summary fills two argument positions, with the title, the
								// link and the icon path between them.
								ShareToDouban.share(BaseActivity.this,
										detail_summary, detail_title,
										_shareUrl, detail_summary, filepath,
										BaseActivity.this.doubanListener);
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Copies the freshly fetched share link to the clipboard and toasts. Errors go to LogUtils
	 * rather than a printed stack trace.
	 */
	public void copyUrl() {

		new Thread() {
			public void run() {
				try {

					boolean get_url_ok = false;

					String mid = RecognitionContext.getMid();
					String strShare = "";

					if (_share_flag) {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												_internalid, _picid, mid));
					} else {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												"", _picid, mid));
					}
					JSONObject jsonObj = new JSONObject(strShare);
					int status = jsonObj.getInt("stats");

					if (status == 0) {
						_shareUrl = jsonObj.getString("res");
						get_url_ok = true;
					}

					if (get_url_ok) {
						runOnUiThread(new Runnable() {
							public void run() {
								// API level 11 brought android.content.ClipboardManager; older
								// systems return the android.text one, so the cast must match the
								// running version.
								if (RecognitionContext.getSDKVersion() >= 11) {
									ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									cmb.setText(_shareUrl);
								} else {
									android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									cmb.setText(_shareUrl);
								}
								Toast.makeText(BaseActivity.this,
										R.string.xueba_cope_link,
										Toast.LENGTH_SHORT).show();
							}
						});
					}

				} catch (Exception e) {
					LogUtils.e(e);
				}
			}
		}.start();

	}

	/**
	 * Fills EXTRA_TEXT of the caller's intent with the summary and the link, then opens the system
	 * chooser. The caller sets the intent's action and type.
	 */
	public void getShareUrl(final Intent intent) {
		new Thread() {
			public void run() {
				try {

					boolean get_url_ok = false;

					String mid = RecognitionContext.getMid();
					String strShare = "";

					if (_share_flag) {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												_internalid, _picid, mid));
					} else {
						strShare = RecognitionService
								.fetchUrl(String
										.format(Constants.XUEBA_SHARE_URL,
												"", _picid, mid));
					}

					JSONObject jsonObj = new JSONObject(strShare);
					int status = jsonObj.getInt("stats");

					if (status == 0) {
						_shareUrl = jsonObj.getString("res");
						get_url_ok = true;
					}

					if (get_url_ok) {
						runOnUiThread(new Runnable() {
							public void run() {
								if (_share_flag) {
									// The link goes inside spaced parentheses after the summary,
									// as in summary + "    (   " + link + "   )    ".
									intent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											getResources()
													.getString(
															R.string.xueba_share_detail_summary)
													+ "    (   " + _shareUrl
													+ "   )    ");
								} else {
									intent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											getResources()
													.getString(
															R.string.xueba_share_list_summary)
													+ "    (   " + _shareUrl
													+ "   )    ");
								}

								// A null title lets the system chooser use its default heading.
								Intent chooserIntent = Intent.createChooser(
										intent, null);
								startActivity(chooserIntent);
							}
						});
					}

				} catch (Exception e) {
					LogUtils.e(e);
				}
			}
		}.start();
	}
}
