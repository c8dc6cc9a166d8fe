/*
 * Handles clicks on the share dialog's target buttons. For each share target it stores on the
 * dialog a ShareCallback bound to that target, plus response and error listeners that wrap it,
 * then requests a short version of the share URL. When the reply arrives, the callback shares the
 * short URL, or an empty string on failure. The dialog is dismissed as soon as the request is
 * sent, without waiting for the reply. Copy link copies the full URL and then falls through to
 * close; cancel only closes.
 */
package cn.renrira.msearch.view.dialog;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.UrlUtil;

import java.io.UnsupportedEncodingException;

final class ShareClickListener implements View.OnClickListener {
    final UrlShareDialog dialog;

    ShareClickListener(UrlShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.s_dialog_rapid_weibo:
                // The callback and listeners live in the dialog's fields, so each click replaces
                // whatever an earlier click stored there.
                dialog.shareCallback = new WeiboShareCallback(this);
                dialog.responseListener = new ShortUrlResponseListener(dialog, dialog.shareCallback);
                dialog.errorListener = new ShortUrlErrorListener(dialog, dialog.shareCallback);
                try {
                    // A src query parameter tags the URL with the target before it is shortened.
                    // If building the request throws UnsupportedEncodingException, the share goes
                    // ahead with an empty URL.
                    UrlShareDialog.requestShortUrl(UrlUtil.setQueryParam(dialog.shareUrl, "src", "m_so_share_weibo"), dialog.responseListener, dialog.errorListener);
                } catch (UnsupportedEncodingException e) {
                    dialog.shareToWeibo("");
                }
                dialog.dismiss();
                break;
            case R.id.s_dialog_rapid_weixin_friends:
                dialog.shareCallback = new WeChatFriendsCallback(this);
                dialog.responseListener = new ShortUrlResponseListener(dialog, dialog.shareCallback);
                dialog.errorListener = new ShortUrlErrorListener(dialog, dialog.shareCallback);
                try {
                    UrlShareDialog.requestShortUrl(UrlUtil.setQueryParam(dialog.shareUrl, "src", "m_so_share_wechat"), dialog.responseListener, dialog.errorListener);
                } catch (UnsupportedEncodingException e) {
                    dialog.shareToWeChatFriends("");
                }
                dialog.dismiss();
                break;
            case R.id.s_dialog_rapid_weixin_timeline:
                dialog.shareCallback = new WeChatTimelineCallback(this);
                dialog.responseListener = new ShortUrlResponseListener(dialog, dialog.shareCallback);
                dialog.errorListener = new ShortUrlErrorListener(dialog, dialog.shareCallback);
                try {
                    // The timeline target uses the same src tag as sharing to friends.
                    UrlShareDialog.requestShortUrl(UrlUtil.setQueryParam(dialog.shareUrl, "src", "m_so_share_wechat"), dialog.responseListener, dialog.errorListener);
                } catch (UnsupportedEncodingException e) {
                    dialog.shareToWeChatTimeline("");
                }
                dialog.dismiss();
                break;
            case R.id.s_dialog_rapid_douban:
                dialog.shareCallback = new DoubanShareCallback(this);
                dialog.responseListener = new ShortUrlResponseListener(dialog, dialog.shareCallback);
                dialog.errorListener = new ShortUrlErrorListener(dialog, dialog.shareCallback);
                try {
                    // This target shortens the URL exactly as given, with no src parameter added.
                    UrlShareDialog.requestShortUrl(dialog.shareUrl, dialog.responseListener, dialog.errorListener);
                } catch (UnsupportedEncodingException e) {
                    dialog.shareToDouban("");
                }
                dialog.dismiss();
                break;
            case R.id.s_dialog_rapid_cope_link:
                dialog.copyLink(dialog.shareUrl);
                // falls through: copying the link also closes the dialog
            case R.id.s_dialog_rapid_cancel:
                dialog.dismiss();
                break;
        }
    }
}
