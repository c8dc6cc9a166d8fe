package cn.renrira.msearch.core.social;

import android.app.Activity;

import cn.renrira.msearch.core.openid.ShareToDouban;
import cn.renrira.msearch.core.social.ui.AuthCallback;

/**
 * Douban sharing under the name the share dialogs use; done by ShareToDouban.
 */
public final class SocialAuth {

    public static void authorize(Activity activity, String content, String title, String url,
            String description, String imagePath, AuthCallback callback) {
        ShareToDouban.share(activity, content, title, url, description, imagePath, callback);
    }
}
