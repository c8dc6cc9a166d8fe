/*
 * Shares a text extra to Weibo through the base activity's share API and reports the result. A
 * launch without content is handled as a returning response and finishes at once. With content it
 * builds a single-text message and sends it, and the reply arrives later through onNewIntent.
 * onResponse shows a toast for the error code and closes the activity.
 */
package cn.renrira.mshaking.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

public class ShakingWeiboShareActivity extends ShakingBaseActivity implements IWeiboHandler.Request, IWeiboHandler.Response {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		if (TextUtils.isEmpty(content)) {
			mWeiboShareAPI.handleWeiboResponse(intent, this);
			finish();
			return;
		}
		mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = content;
		weiboMessage.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction id is the current time in milliseconds as a string.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(request);
	}

	@Override
	public void onRequest(BaseRequest baseRequest) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		int errCode = baseResponse.errCode;
		// Codes 0, 1 and 2 toast success, cancel or failure with the error message; any other code
		// finishes without a toast.
		switch (errCode) {
			case 0: {
				Toast.makeText(this, ShakingStringRes.s_share_weibo_success, Toast.LENGTH_LONG).show();
			}
			break;
			case 1: {
				Toast.makeText(this, ShakingStringRes.s_share_weibo_cancel, Toast.LENGTH_LONG).show();
			}
			break;
			case 2: {
				Toast.makeText(this, getString(ShakingStringRes.s_share_weibo_failed) + ": " + baseResponse.errMsg, Toast.LENGTH_LONG).show();
			}
			break;
		}
		finish();
	}

}
