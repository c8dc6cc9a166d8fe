/*
 * Bridge exposed as lottery_share that lets the lottery page open the native share dialog and show
 * the prize view.
 */
package cn.renrira.msearch.jsInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import cn.renrira.msearch.activity.LotteryActivity;
import cn.renrira.msearch.manager.LotteryManager;
import cn.renrira.msearchpublic.util.LogUtils;

public class JsLotteryShare extends JsInterface {

	private Context mContext;
	
	public JsLotteryShare(){
		
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}
	
	@Override
	public boolean canInject() {
		return true;
	}
	
	@JavascriptInterface
	public void wantuLotteryShare(final String title, final String content, final String imageUrl, final String contentUrl){
		LogUtils.d("===================from web wantuLotteryShare:" + title + "\n" + content +
				"\n" + imageUrl + "\n" + contentUrl);
		// Bridge methods run off the UI thread, so the dialog is shown by posting to the main
		// looper.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The share request is dropped unless the injected context is a LotteryActivity
				// that is not finishing.
				if (mContext instanceof LotteryActivity && !((LotteryActivity)mContext).isFinishing()){
					((LotteryActivity)mContext).showShareDialog(title, content, imageUrl, contentUrl);
				}
			}
		});
		
	}
	
	@JavascriptInterface
	public void draw(final int success){
		LogUtils.d("===================from web draw :" + success);
		// Unlike the share call, this runs directly on the calling thread, and success is only
		// logged.
		LotteryManager.getInstance().showMyPrizeView();
	}
	
}
