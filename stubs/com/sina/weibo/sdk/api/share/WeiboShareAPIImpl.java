// Stand-in for the Sina Weibo SDK's share API implementation: no Weibo client is launched. This
// stand-in plays the client: it counts as installed, and a request sent after registerApp is taken
// as shared (before registerApp it is refused with false). The answer, ERR_OK with the request's
// transaction, goes on the main thread to the response handler last given to handleWeiboResponse,
// or else to the context when it is one, as the client's return to the calling screen does.
// handleWeiboResponse also reads an answer carried by an Intent under the WBConstants extra keys.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

final class WeiboShareAPIImpl implements IWeiboShareAPI {
    private final Context mContext;
    private final String mAppKey;
    private boolean mRegistered = false;
    private IWeiboHandler.Response mResponseHandler;

    WeiboShareAPIImpl(Context context, String appKey) {
        mContext = context;
        mAppKey = appKey;
    }

    @Override
    public boolean isWeiboAppInstalled() {
        return true;
    }

    @Override
    public boolean registerApp() {
        mRegistered = !TextUtils.isEmpty(mAppKey);
        return mRegistered;
    }

    @Override
    public boolean sendRequest(BaseRequest request) {
        if (!mRegistered || request == null) {
            return false;
        }
        final SendMessageToWeiboResponse response = new SendMessageToWeiboResponse();
        response.errCode = WBConstants.ErrorCode.ERR_OK;
        response.transaction = request.transaction;
        response.reqPackageName = mContext.getPackageName();
        final IWeiboHandler.Response handler = mResponseHandler != null ? mResponseHandler
                : mContext instanceof IWeiboHandler.Response ? (IWeiboHandler.Response) mContext : null;
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResponse(response);
                }
            });
        }
        return true;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        mResponseHandler = handler;
        Bundle extras = intent == null ? null : intent.getExtras();
        if (handler == null || extras == null || !extras.containsKey(WBConstants.EXTRA_RESP_ERRCODE)) {
            return false;
        }
        SendMessageToWeiboResponse response = new SendMessageToWeiboResponse();
        response.errCode = extras.getInt(WBConstants.EXTRA_RESP_ERRCODE);
        response.errMsg = extras.getString(WBConstants.EXTRA_RESP_ERRSTR);
        response.transaction = extras.getString(WBConstants.EXTRA_TRANSACTION);
        response.reqPackageName = extras.getString(WBConstants.EXTRA_REQ_PACKAGE);
        handler.onResponse(response);
        return true;
    }
}
