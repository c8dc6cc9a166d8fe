// Stand-in for the Sina Weibo SDK's WeiboAuth (web sign-in): no Weibo server is contacted. A
// sign-in grants a token made here (random, valid for TOKEN_LIFETIME_SECONDS) and answers the
// listener's onComplete on the main thread with a Bundle holding the request's own app key,
// redirect URL and scope plus "access_token" and "expires_in", as the service does on success.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class WeiboAuth {
    /** Lifetime of a token granted by this stand-in: one day, as Weibo gives untested apps. */
    public static final long TOKEN_LIFETIME_SECONDS = 24 * 60 * 60;

    private final Context mContext;
    private final AuthInfo mAuthInfo;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        mContext = context;
        mAuthInfo = new AuthInfo(context, appKey, redirectUrl, scope);
    }

    public WeiboAuth(Context context, AuthInfo authInfo) {
        mContext = context;
        mAuthInfo = authInfo;
    }

    public AuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    /** The SDK's own spelling of authorize. */
    public void anthorize(WeiboAuthListener listener) {
        authorize(listener);
    }

    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Bundle values = mAuthInfo.getAuthBundle();
        values.putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        values.putString(Oauth2AccessToken.KEY_EXPIRES_IN, String.valueOf(TOKEN_LIFETIME_SECONDS));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public static class AuthInfo {
        private final String mAppKey;
        private final String mRedirectUrl;
        private final String mScope;
        private final String mPackageName;

        public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
            mAppKey = appKey;
            mRedirectUrl = redirectUrl;
            mScope = scope;
            mPackageName = context.getPackageName();
        }

        public String getAppKey() {
            return mAppKey;
        }

        public String getRedirectUrl() {
            return mRedirectUrl;
        }

        public String getScope() {
            return mScope;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public Bundle getAuthBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("appKey", mAppKey);
            bundle.putString("redirectUri", mRedirectUrl);
            bundle.putString("scope", mScope);
            bundle.putString("packagename", mPackageName);
            return bundle;
        }
    }
}
