/*
 * Bridge exposed as msohistory that lets a page go back natively. Calls post a HistoryMethod
 * ordinal to a main-looper handler. The handler presses back on an Activity context, or otherwise
 * asks the UI manager to step back.
 */
package cn.renrira.msearch.jsInterface;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import cn.renrira.msearch.activity.BaseActivity;
import cn.renrira.msearch.manager.UIManager;

public class jsHistory extends JsInterface {

	private Context context;
	/**
	 * Bound to the main looper so back navigation runs on the UI thread.
	 */
	private HistoryHandler mHandler = new HistoryHandler(Looper.getMainLooper());

	@Override
	public boolean canInject() {
		return true;
	}

	public void setContext(Context context) {
		this.context = context;
		super.setContext(context);

	}

	@JavascriptInterface
	public void back() {
		mHandler.sendEmptyMessage(HistoryMethod.back.ordinal());
	}

	@JavascriptInterface
	public void go(int pos) {
		// Only go(-1) does anything; any other position is ignored.
		if (pos == -1)
			mHandler.sendEmptyMessage(HistoryMethod.go.ordinal());
	}

	public class HistoryHandler extends Handler {
		public HistoryHandler(Looper lp) {
			super(lp);
		}

		@Override
		public void handleMessage(Message msg) {
			HistoryMethod method = HistoryMethod.GetMethod(msg.what);
			// go and back take the same path, so go(-1) behaves exactly like back().
			switch (method) {
			case go:
			case back:
				// 如果是Activity模式,则直接回退一级
				if (context instanceof Activity) {
					((Activity) context).onBackPressed();
				} else {
					// 通过模式管理器先调用方法实现数据回退
					UIManager uimgr = BaseActivity.getUiManager();
					if (uimgr != null)
						uimgr.onKeyBack();
				}
				break;
			default:
				break;
			}
		}

	}
}
