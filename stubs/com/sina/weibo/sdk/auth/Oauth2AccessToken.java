// Stand-in for the Sina Weibo SDK's Oauth2AccessToken: the access token of a Weibo sign-in, read
// from the Bundle an auth listener receives ("access_token", "expires_in" in seconds, "uid").
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_EXPIRES_IN = "expires_in";

    private String mUid = "";
    private String mAccessToken = "";
    private long mExpiresTime = 0;

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        setExpiresIn(expiresIn);
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken(
                bundle.getString(KEY_ACCESS_TOKEN), bundle.getString(KEY_EXPIRES_IN));
        token.setUid(bundle.getString(KEY_UID));
        return token;
    }

    /** Valid while there is a token and its expiry time lies ahead. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime != 0
                && System.currentTimeMillis() < mExpiresTime;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getToken() {
        return mAccessToken;
    }

    public void setToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        mExpiresTime = expiresTime;
    }

    /** expiresIn is a number of seconds from now; a missing or unreadable value leaves no expiry. */
    public void setExpiresIn(String expiresIn) {
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                long seconds = Long.parseLong(expiresIn);
                if (seconds != 0) {
                    mExpiresTime = System.currentTimeMillis() + seconds * 1000;
                }
            } catch (NumberFormatException e) {
                mExpiresTime = 0;
            }
        }
    }
}
