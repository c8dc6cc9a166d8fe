/*
 * Reports the result of posting a Weibo status as a short toast in the dialog's context: success
 * when the post completes, failure on any WeiboException.
 */
package cn.renrira.msearch.view.dialog;

import android.widget.Toast;

import cn.renrira.msearch.R;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class WeiboShareListener implements RequestListener {
    final UrlShareDialog dialog;

    WeiboShareListener(UrlShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onWeiboException(WeiboException weiboException) {
        Toast.makeText(this.dialog.getContext(), R.string.s_share_failed, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public final void onComplete(String response) {
        Toast.makeText(this.dialog.getContext(), R.string.s_share_success, Toast.LENGTH_SHORT)
                .show();
    }
}
