/*
 * Signs the user in through an SsoHandler and keeps the OAuth2 token both in a static field and in
 * a private SharedPreferences file. Statuses are posted with that token through StatusesAPI.
 * readToken (reached only through isAuthed) moves the token from the preferences to the field.
 * writeToken sets both after a valid sign-in, and clear wipes both. share reads only the static
 * field, so after a process restart a saved sign-in is used only once isAuthed or a new sign-in
 * has filled the field. getWeiboAuth and get just create SDK objects with the app key.
 */
package cn.renrira.msearch.core.openid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * Sina Weibo sharing: signs the user in, keeps the access token in SharedPreferences and posts
 * statuses with it.
 */
public final class ShareToWeibo {

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "YOUR_WEIBO_REDIRECT_URL";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";

    /**
     * Preference file and keys for the saved token; readToken and writeToken must use the same
     * names for a saved sign-in to load.
     */
    private static final String PREFS_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * This key holds the value of getExpiresTime, which readToken passes back to setExpiresTime.
     */
    private static final String KEY_EXPIRES_IN = "expires_in";

    /** Token of the last sign-in, loaded from the preferences on first use. */
    private static Oauth2AccessToken accessToken;

    public static WeiboAuth getWeiboAuth(Context context) {
        return new WeiboAuth(context, APP_KEY, REDIRECT_URL, SCOPE);
    }

    /** The share API of the Weibo client for this app. */
    public static IWeiboShareAPI get(Context context) {
        return WeiboShareSDK.createWeiboAPI(context, APP_KEY);
    }

    /** True while a saved sign-in has not expired. */
    public static boolean isAuthed(Context context) {
        Oauth2AccessToken token = readToken(context);
        return token != null && token.isSessionValid();
    }

    /**
     * Signs the user in through the handler. On success the token is saved before the listener
     * hears of it, so it can share at once.
     */
    public static void weiboAuth(final Activity activity, SsoHandler ssoHandler, final WeiboAuthListener listener) {
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // If the bundle parses to no token or to an invalid one, the caller gets
                // onWeiboException instead of onComplete, and nothing is saved.
                if (token != null && token.isSessionValid()) {
                    // The application context is used for the preferences write, not the activity
                    // itself.
                    writeToken(activity.getApplicationContext(), token);
                    if (listener != null) {
                        listener.onComplete(values);
                    }
                } else if (listener != null) {
                    listener.onWeiboException(new WeiboException("weibo auth failed: no valid token"));
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                if (listener != null) {
                    listener.onWeiboException(e);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** Posts a text status with the saved token. */
    public static void share(String text, RequestListener listener) {
        // Uses the field only, never the preferences. A null or invalid token ends in
        // onWeiboException with no request sent, so listener must not be null here.
        Oauth2AccessToken token = accessToken;
        if (token == null || !token.isSessionValid()) {
            listener.onWeiboException(new WeiboException("weibo not authorized"));
            return;
        }
        new StatusesAPI(token).update(text, null, null, listener);
    }

    /** Posts a status with a picture with the saved token; without a picture, a text status. */
    public static void share(String text, Bitmap bitmap, RequestListener listener) {
        // A null picture falls back to the text-only share, which runs the same token check.
        if (bitmap == null) {
            share(text, listener);
            return;
        }
        Oauth2AccessToken token = accessToken;
        if (token == null || !token.isSessionValid()) {
            listener.onWeiboException(new WeiboException("weibo not authorized"));
            return;
        }
        new StatusesAPI(token).upload(text, bitmap, null, null, listener);
    }

    /** Forgets the saved sign-in. */
    public static void clear(Context context) {
        accessToken = null;
        // Clears every key in the preference file, not only the three token keys. commit writes
        // synchronously before returning.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Loads from the preferences only while the field is null; once the field is set it is
     * returned as is. If no token string is stored, the field stays null and isAuthed is false.
     */
    private static synchronized Oauth2AccessToken readToken(Context context) {
        if (accessToken == null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_ACCESS_TOKEN, "");
            if (token.length() > 0) {
                Oauth2AccessToken saved = new Oauth2AccessToken();
                saved.setUid(prefs.getString(KEY_UID, ""));
                saved.setToken(token);
                // A missing expiry reads as 0.
                saved.setExpiresTime(prefs.getLong(KEY_EXPIRES_IN, 0));
                accessToken = saved;
            }
        }
        return accessToken;
    }

    /**
     * Sets the field first, so a share right after sign-in sees the token, then writes uid, token
     * and expiry in one synchronous commit.
     */
    private static synchronized void writeToken(Context context, Oauth2AccessToken token) {
        accessToken = token;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_IN, token.getExpiresTime())
                .commit();
    }
}
