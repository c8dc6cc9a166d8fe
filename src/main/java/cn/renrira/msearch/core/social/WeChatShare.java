package cn.renrira.msearch.core.social;

import android.content.Context;
import android.graphics.Bitmap;

import cn.renrira.msearch.core.openid.ShareToWeixin;

/**
 * WeChat sharing under the name the share dialogs use; done by ShareToWeixin.
 */
public final class WeChatShare {

    /**
     * @param timeline 1 shares to moments, 0 to a chat
     * @return false when WeChat is not installed or refused the request
     */
    public static boolean shareWebpage(Context context, String title, String description, String url,
            Bitmap thumb, int timeline) {
        return ShareToWeixin.share(context, title, description, url, thumb, timeline);
    }
}
