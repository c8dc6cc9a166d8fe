/*
 * Reports the result of a Weibo post request to the user: a short success toast on completion and
 * a failure toast on any WeiboException, both built from the dialog's context.
 */
package cn.renrira.mshaking.sdk.share;

import android.widget.Toast;

import cn.renrira.mshaking.sdk.ShakingStringRes;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class ShareListener implements RequestListener {

    final RapidShareDialog shareHost;

    ShareListener(RapidShareDialog shareHost) {
        this.shareHost = shareHost;
    }

    @Override
    public final void onComplete(String response) {
        // The response string is ignored; any completed request counts as a success.
        Toast.makeText(shareHost.getContext(), ShakingStringRes.s_share_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        // The exception is not inspected or logged, so every failure shows the same message.
        Toast.makeText(shareHost.getContext(), ShakingStringRes.s_share_failed, Toast.LENGTH_SHORT).show();
    }
}
