/*
 * Static forwarders from the share dialogs to ShareToWeibo: a token check, SSO sign-in, and
 * posting text with or without an image.
 */
package cn.renrira.msearch.core.social;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import cn.renrira.msearch.core.openid.ShareToWeibo;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Weibo sign-in and posting under the names the share dialogs use; done by ShareToWeibo.
 */
public final class WeiboManager {

    public static boolean hasValidToken(Context context) {
        return ShareToWeibo.isAuthed(context);
    }

    /**
     * The caller supplies the SsoHandler, so this class never creates or holds one.
     */
    public static void login(Activity activity, SsoHandler ssoHandler, WeiboAuthListener listener) {
        ShareToWeibo.weiboAuth(activity, ssoHandler, listener);
    }

    public static void postStatus(String text, RequestListener listener) {
        ShareToWeibo.share(text, listener);
    }

    public static void postStatusWithImage(String text, Bitmap image, RequestListener listener) {
        ShareToWeibo.share(text, image, listener);
    }
}
