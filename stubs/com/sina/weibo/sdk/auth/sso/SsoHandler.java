// Stand-in for the Sina Weibo SDK's SsoHandler (sign-in through the Weibo client): there is no
// Weibo client to hand over to, so authorize takes the SDK's own fallback, the WeiboAuth sign-in,
// which answers the listener. authorizeCallBack still reads a sign-in result that comes back to
// onActivityResult under the SSO request code, as the SDK does.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final WeiboAuth mWeiboAuth;
    private WeiboAuthListener mAuthListener;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        mWeiboAuth = weiboAuth;
    }

    public void authorize(WeiboAuthListener listener) {
        mAuthListener = listener;
        mWeiboAuth.anthorize(listener);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || mAuthListener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Bundle values = data == null ? null : data.getExtras();
            String error = values == null ? null : values.getString("error");
            if (values == null) {
                mAuthListener.onWeiboException(new WeiboException("Weibo sign-in returned no data"));
            } else if (error != null) {
                mAuthListener.onWeiboException(new WeiboException(error));
            } else {
                mAuthListener.onComplete(values);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mAuthListener.onCancel();
        }
    }
}
