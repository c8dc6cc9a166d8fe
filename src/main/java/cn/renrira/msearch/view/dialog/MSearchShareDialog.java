/*
 * Shows a share panel tied to a LotteryActivity. The caller fills the title, content, URL and
 * thumbnail through the setters or setShareInfo, then shows the dialog, and each button reads
 * those fields at click time. The Weixin, Weibo and Douban buttons go through the share listener,
 * which hands the fields to ShareToWeixin, shareToWeibo or ShareToDouban. Copy-link, more and
 * cancel go through the dialog's own onClick. Both click paths dismiss the dialog after acting, so
 * asynchronous share results arrive through the listener fields and are reported with toasts.
 */
package cn.renrira.msearch.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.activity.LotteryActivity;
import cn.renrira.msearch.core.openid.ShareToDouban;
import cn.renrira.msearch.core.openid.ShareToWeibo;
import cn.renrira.msearch.core.openid.ShareToWeixin;
import cn.renrira.msearch.core.openid.douban.IDoubanListener;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.VolleyError;
import cn.renrira.msearch._public.http.ImageLoader;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

@SuppressLint("NewApi")
public class MSearchShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * The constructor casts its Context to LotteryActivity, so the dialog must be created from
	 * that activity; any other Context throws ClassCastException. It supplies toasts, the Weibo
	 * SSO handler and the more-share dialog.
	 */
	private LotteryActivity baseActivity = null;

	/**
	 * Thumbnail path from setShareInfo, passed unchanged to Douban sharing; Weixin sharing uses
	 * mThumbBitmap instead.
	 */
	private String mThumbImagePath = null;
	/**
	 * Set later by the image loader in setShareInfo, or directly by setThumbBitmap; until then a
	 * Weixin share receives null or the previous bitmap.
	 */
	private Bitmap mThumbBitmap = null;
	/**
	 * The text fields start as empty strings, so the Weibo text built as content plus space plus
	 * URL shows no "null" unless a setter passes null.
	 */
	private String mShareTitle = "";
	private String mShareContent = "";
	private String mShareUrl = "";

	public MSearchShareDialog(Context context) {
		super(context, R.style.DIALOG_TRANSPARENCY);
		baseActivity = (LotteryActivity) context;
		setContentView(R.layout.s_dialog_rapid);
		// The Weixin, Weibo and Douban buttons share one listener; the copy-link, more and cancel
		// buttons use this dialog's onClick.
		findViewById(R.id.s_dialog_rapid_weixin_timeline).setOnClickListener(
				share);
		findViewById(R.id.s_dialog_rapid_weixin_friends).setOnClickListener(
				share);
		findViewById(R.id.s_dialog_rapid_weibo).setOnClickListener(share);
		findViewById(R.id.s_dialog_rapid_douban).setOnClickListener(share);
		findViewById(R.id.s_dialog_rapid_cope_link).setOnClickListener(this);
		findViewById(R.id.s_dialog_rapid_more).setOnClickListener(this);
		findViewById(R.id.s_dialog_rapid_cancel).setOnClickListener(this);
	}

	@Override
	public void show() {
		// Showing an already visible dialog returns early, so repeated calls do not show it twice.
		if (isShowing()) {
			return;
		}
		super.show();
	}

	/**
	 * An instance initializer assigns this field after super() and before the constructor body
	 * runs, so it is non-null when the constructor registers it on the buttons.
	 */
	View.OnClickListener share = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.s_dialog_rapid_weixin_timeline) {
				// The timeline button passes 1 as the last argument and the friends button passes
				// 0. A false result shows a toast asking the user to check the install.
				boolean flag = ShareToWeixin.share(getContext(), mShareTitle,
						mShareContent, mShareUrl, mThumbBitmap,
						1);
				if (!flag) {
					Toast.makeText(getContext(),
							R.string.s_check_weixin_is_installed,
							Toast.LENGTH_SHORT).show();
				}
			} else if (id == R.id.s_dialog_rapid_weixin_friends) {
				boolean flag = ShareToWeixin.share(getContext(), mShareTitle,
						mShareContent, mShareUrl, mThumbBitmap,
						0);
				if (!flag) {
					Toast.makeText(getContext(),
							R.string.s_check_weixin_is_installed,
							Toast.LENGTH_SHORT).show();
				}
			} else if (id == R.id.s_dialog_rapid_weibo) {
				// This may start Weibo authorization first; in that case the post happens later in
				// weiboAuthListener.
				shareToWeibo();
			} else if (id == R.id.s_dialog_rapid_douban) {
				// The content goes in both the first and fourth positions, together with the
				// thumbnail path rather than the bitmap. The outcome comes back through
				// doubanListener.
				ShareToDouban.share(baseActivity, mShareContent, mShareTitle,
						mShareUrl, mShareContent, mThumbImagePath,
						doubanListener);
			}
			// This runs for every button handled here, even after a failed Weixin share, so the
			// dialog is already gone when any asynchronous result arrives.
			dismiss();
		}
	};

	/**
	 * Reports Douban results through the activity's showToast. The error text is logged only when
	 * both the exception and its message are non-null.
	 */
	IDoubanListener doubanListener = new IDoubanListener() {
		@Override
		public void onError(Exception error) {
			if (error != null && error.getMessage() != null) {
				LogUtils.e(error.getMessage());
			}
			baseActivity.showToast(R.string.s_share_failed);
		}

		@Override
		public void onComplete(Object json) {
			baseActivity.showToast(R.string.s_share_success);
		}

		@Override
		public void onCancel() {
			baseActivity.showToast(R.string.s_share_cancel);
		}
	};

	/**
	 * Each Tencent callback posts its toast work to the UI thread with runOnUiThread; cancel does
	 * nothing.
	 */
	IUiListener tencentListener = new IUiListener() {

		@Override
		public void onError(UiError arg0) {
			baseActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (arg0 != null && arg0.errorMessage != null) {
						LogUtils.e(arg0.errorMessage);
					}
					baseActivity.showToast(R.string.s_share_failed);
				}
			});

		}

		@Override
		public void onComplete(Object obj) {
			baseActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getContext(), R.string.s_share_success,
							Toast.LENGTH_SHORT).show();
				}
			});

		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * 微博分享监听器 接口回调
	 */
	RequestListener weiboRequestListener = new RequestListener() {
		@Override
		public void onWeiboException(WeiboException arg0) {
			Toast.makeText(getContext(), R.string.s_share_failed,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(String arg0) {
			Toast.makeText(getContext(), R.string.s_share_success,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * shareToWeibo passes this listener when the app is not yet authorized. A successful auth
	 * performs the deferred post with the same content-space-URL text.
	 */
	WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {

		@Override
		public void onWeiboException(WeiboException arg0) {
			if (arg0 != null && arg0.getMessage() != null) {
				LogUtils.e(arg0.getMessage());
			}
			baseActivity.showToast(R.string.s_auth_failed);
		}

		@Override
		public void onComplete(Bundle arg0) {
			ShareToWeibo.share(mShareContent + " " + mShareUrl,
					weiboRequestListener);
		}

		@Override
		public void onCancel() {
			Toast.makeText(getContext(), R.string.s_auth_cancel,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Each setter overwrites one field, and the next button click uses the new value.
	 */
	public void setThumbBitmap(Bitmap thumbBitmap) {
		mThumbBitmap = thumbBitmap;
	}

	public void setShareTitle(String mShareTitle) {
		this.mShareTitle = mShareTitle;
	}

	public void setShareContent(String mShareContent) {
		this.mShareContent = mShareContent;
	}

	public void setShareUrl(String mShareUrl) {
		this.mShareUrl = mShareUrl;
	}

	/**
	 * Stores all four share values and starts loading the thumbnail through the shared
	 * ImageLoader. mThumbBitmap is filled only when the image arrives, so an earlier click uses
	 * whatever bitmap it held.
	 */
	public void setShareInfo(String title, String content, String thumbImagePath,
			String shareUrl) {
		mShareTitle = title;
		mShareContent = content;
		mThumbImagePath = thumbImagePath;
		mShareUrl = shareUrl;

		ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {

			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean isImmediate) {
				// Only a non-null bitmap is stored, and only while the activity is not finishing;
				// other responses leave the previous value in place.
				if (response.getBitmap() != null
						&& baseActivity != null
						&& !baseActivity.isFinishing()) {
					mThumbBitmap = response.getBitmap();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};

		ImageLoader loader = HttpManager.getInstance().getImageLoader();
		loader.get(thumbImagePath, imageListener, 0, 0,
				MSearchImageRequest.class);
	}

	/**
	 * 分享到新浪微博
	 */
	private void shareToWeibo() {
		// When already authorized, the content and URL joined by a space are posted at once.
		// Otherwise auth starts with the activity's SSO handler. A WeiboShareException from either
		// branch is logged and its message shown in a long toast.
		try {
			if (ShareToWeibo.isAuthed(baseActivity.getApplicationContext())) {
				ShareToWeibo.share(mShareContent + " " + mShareUrl,
						weiboRequestListener);
			} else {
				ShareToWeibo.weiboAuth(baseActivity,
						baseActivity.getSsoHandler(), weiboAuthListener);
			}
		} catch (WeiboShareException e) {
			LogUtils.e(e);
			Toast.makeText(baseActivity, e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Copy-link puts the raw URL on the clipboard, and more hands the title and URL to the
		// activity. Cancel has no branch and only reaches dismiss.
		if (id == R.id.s_dialog_rapid_cope_link) {
			copy(mShareUrl);
		} else if (id == R.id.s_dialog_rapid_more) {
			baseActivity.showMoreShareDialog(mShareTitle, mShareUrl);
		}
		dismiss();

	}
	
    /**
     * HONEYCOMB and later use android.content.ClipboardManager, and older releases use the
     * deprecated android.text one. Either way the text is set and a confirmation toast follows.
     */
    @SuppressWarnings("deprecation")
    private void copy(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager cmb =
                    (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        } else {
            android.text.ClipboardManager cmb =
                    (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        }
        Toast.makeText(baseActivity, R.string.s_cope_link, Toast.LENGTH_SHORT)
                .show();
    }

}
