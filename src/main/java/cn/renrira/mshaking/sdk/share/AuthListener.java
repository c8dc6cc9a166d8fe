/*
 * Handles the outcome of a Weibo authorization started from a RapidShareDialog. On success it
 * passes the dialog's share text to WeiboManager, with shareHost.weiboListener as the callback. On
 * failure it logs the exception message when debugging and shows an auth-failed toast through the
 * host activity. On cancel it shows a short toast.
 */
package cn.renrira.mshaking.sdk.share;

import android.os.Bundle;
import android.widget.Toast;

import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.log.LogHelper;
import cn.renrira.msearch.core.social.WeiboManager;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class AuthListener implements WeiboAuthListener {
    final RapidShareDialog shareHost;

    AuthListener(RapidShareDialog shareHost) {
        this.shareHost = shareHost;
    }

    @Override
    public final void onComplete(Bundle values) {
        // After authorization succeeds, the posted text is weiboUrl, a space, then lastContent; the
        // thumbnail is attached only when the dialog has one.
        if (shareHost.hasThumbnail()) {
            WeiboManager.postStatusWithImage(
                    shareHost.weiboUrl + " " + shareHost.lastContent, shareHost.smallThumbnail, shareHost.weiboListener);
        } else {
            WeiboManager.postStatus(shareHost.weiboUrl + " " + shareHost.lastContent, shareHost.weiboListener);
        }
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        // Both checks keep a null exception or a null message away from LogHelper.
        if (e != null && e.getMessage() != null) {
            LogHelper.logDebug("Error", e.getMessage());
        }
        // The failure message goes through the host activity's showToast, while onCancel builds a
        // Toast directly from the dialog's context.
        shareHost.activity.showToast(ShakingStringRes.s_auth_failed);
    }

    @Override
    public final void onCancel() {
        Toast.makeText(shareHost.getContext(), ShakingStringRes.s_auth_cancel, Toast.LENGTH_SHORT).show();
    }
}
