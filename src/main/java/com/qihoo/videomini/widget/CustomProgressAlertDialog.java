/*
 * While shown, the dialog is registered with ZhuShouUtils under its class as key, and dismissing
 * it unregisters it. Each progress update adds the percentage to the original message, and a
 * downloaded or failed status closes the dialog.
 */
package com.qihoo.videomini.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.videomini.listener.ZhuShouListener;
import com.qihoo.videomini.utils.ZhuShouUtils;

/**
 * 下载完整版时显示进度的对话框：显示期间接收ZhuShouUtils的下载进度，
 * 下载完成或失败时自动关闭
 */
public class CustomProgressAlertDialog extends CustomAlertDialog implements ZhuShouUtils.OnDownloadListener {

	private final String mMessage;

	public CustomProgressAlertDialog(Context context, int theme, int messageResId) {
		super(context, theme);
		mMessage = context.getString(messageResId);
		// mMessage is kept, so each update rebuilds the text from it instead of appending to the
		// last percentage, e.g. "msg 40%".
		setContentText(mMessage);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ZhuShouUtils.getInstance().unregisterDownloadListener(CustomProgressAlertDialog.class);
			}
		});
	}

	@Override
	public void show() {
		ZhuShouUtils.getInstance().registerDownloadListener(CustomProgressAlertDialog.class, this);
		super.show();
	}

	@Override
	public void onDownloadUpdate(String formatSpeed, String completeSize, final int progress, final int status) {
		// Posting to the decor view runs the view change on the UI thread, whatever thread reports
		// the progress.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				if (status == ZhuShouListener.STATUS_DOWNLOADED || status == ZhuShouListener.STATUS_DOWNLOAD_FAILED) {
					// The dialog may already be closed when the posted task runs, so it is
					// dismissed only if still showing.
					if (isShowing()) {
						dismiss();
					}
				} else {
					setContentText(mMessage + " " + progress + "%");
				}
			}
		});
	}
}
