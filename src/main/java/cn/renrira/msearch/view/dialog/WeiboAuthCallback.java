/*
 * Handles the result of Weibo authorization. On success it posts the dialog's title and URL as a
 * status; on error or cancel it shows a toast in the dialog's context.
 */
package cn.renrira.msearch.view.dialog;

import android.os.Bundle;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.social.WeiboManager;
import cn.renrira.msearchpublic.util.Logger;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {
    final UrlShareDialog dialog;

    WeiboAuthCallback(UrlShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onComplete(Bundle values) {
        // The status is the share title, one space, then the full share URL. The result of the
        // post goes to the dialog's weiboListener.
        WeiboManager.postStatus(this.dialog.shareTitle + " " + this.dialog.shareUrl, this.dialog.weiboListener);
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        // A null exception or message skips the log but still shows the auth-failed toast.
        if (e != null && e.getMessage() != null) {
            Logger.logDebug(e.getMessage());
        }
        Toast.makeText(this.dialog.getContext(), R.string.s_auth_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        Toast.makeText(this.dialog.getContext(), R.string.s_auth_cancel, Toast.LENGTH_SHORT).show();
    }
}
