/*
 * Builds a transparent dialog of share buttons for one page and holds that page's title, text,
 * full URL and thumbnail. The constructor sends six of the buttons to one ShareClickListener, and
 * the "more" button passes the title and full URL on to UrlShareMoreDialog. Each share method
 * takes a short URL, which linkOf replaces with the full URL when it is null or empty, and hands
 * it to the WeChat, Weibo or Douban helper, showing a toast on failure. requestShortUrl queues the
 * shortening request on the shared Volley queue, and the reply goes to whatever listeners the
 * caller passes in.
 */
package cn.renrira.msearch.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.activity.BaseActivity;
import cn.renrira.msearch.core.social.SocialAuth;
import cn.renrira.msearch.core.social.WeChatShare;
import cn.renrira.msearch.core.social.WeiboManager;
import cn.renrira.msearch.core.social.ui.AuthCallback;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shares a page URL. Each social button first asks the server for a short URL and shares that
 * one; when shortening fails the share goes ahead with an empty link.
 */
@SuppressLint("NewApi")
public class UrlShareDialog extends Dialog {

    /**
     * Set once in the constructor; shareUrl is also the fallback link whenever no short URL is
     * available.
     */
    BaseActivity activity;
    String shareTitle;
    String shareContent;
    String shareUrl;
    Bitmap thumbnail;

    ShareCallback shareCallback;
    ShortUrlResponseListener responseListener;
    ShortUrlErrorListener errorListener;

    /**
     * Each listener holds a reference to this dialog: weiboListener receives the postStatus
     * result, weiboAuthListener the login result, and shareResultListener the Douban authorize
     * result.
     */
    RequestListener weiboListener = new WeiboShareListener(this);
    WeiboAuthListener weiboAuthListener = new WeiboAuthCallback(this);
    AuthCallback shareResultListener = new ShareResultListener(this);

    /**
     * Reply of the long-to-short URL service: errno 0 and a non-empty result mean success.
     */
    public static class Long2shortUrlModel {
        public int errno;
        private String result;

        public String getResult() {
            return result;
        }
    }

    public UrlShareDialog(BaseActivity activity, String shareTitle, String shareContent, String shareUrl,
            Bitmap thumbnail) {
        super(activity, R.style.DIALOG_TRANSPARENCY);
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.thumbnail = thumbnail;
        // The layout must be set before the findViewById calls below, or they return null and
        // setOnClickListener throws.
        setContentView(R.layout.s_dialog_rapid);
        // The same listener instance is attached to all six buttons below.
        View.OnClickListener listener = new ShareClickListener(this);
        findViewById(R.id.s_dialog_rapid_weixin_timeline).setOnClickListener(listener);
        findViewById(R.id.s_dialog_rapid_weixin_friends).setOnClickListener(listener);
        findViewById(R.id.s_dialog_rapid_weibo).setOnClickListener(listener);
        findViewById(R.id.s_dialog_rapid_douban).setOnClickListener(listener);
        findViewById(R.id.s_dialog_rapid_cope_link).setOnClickListener(listener);
        findViewById(R.id.s_dialog_rapid_cancel).setOnClickListener(listener);
        findViewById(R.id.s_dialog_rapid_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more dialog gets the full shareUrl, not a short one, and this dialog closes
                // once the new one is shown.
                UrlShareMoreDialog moreDialog = new UrlShareMoreDialog(getContext());
                moreDialog.setShareInfo(UrlShareDialog.this.shareTitle, UrlShareDialog.this.shareUrl);
                moreDialog.show();
                dismiss();
            }
        });
    }

    /**
     * Asks the short URL service for a short form of longUrl; the reply goes to the listeners.
     */
    static void requestShortUrl(String longUrl, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) throws UnsupportedEncodingException {
        // The long URL is percent-encoded so that its own "?", "&" and "=" do not split the
        // service's query string; "a?x=1&y=2" becomes "a%3Fx%3D1%26y%3D2" before it fills the
        // single format slot.
        String url = String.format(UrlConfig.HTTP_LONG_2_SHORT_URL, URLEncoder.encode(longUrl, "utf-8"));
        // A null JSON body makes Volley send a GET; the call returns at once, and Volley later
        // delivers the reply or the error to the listeners on the main thread.
        HttpManager.getInstance().addToRequestQueue(new JsonObjectRequest(url, null, listener, errorListener));
    }

    /**
     * With a valid token the status is posted at once; otherwise login starts and WeiboAuthCallback
     * posts it afterwards.
     */
    void shareToWeibo(String shortUrl) {
        try {
            // The token check uses the application context, while login below needs the activity
            // itself for its SSO handler.
            if (WeiboManager.hasValidToken(activity.getApplicationContext())) {
                WeiboManager.postStatus(shareTitle + " " + linkOf(shortUrl), weiboListener);
            } else {
                WeiboManager.login(activity, activity.getSsoHandler(), weiboAuthListener);
            }
        } catch (WeiboShareException e) {
            // The failure is logged and its message shown in a long toast; the dialog stays open.
            Logger.logException(e);
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    void shareToWeChatFriends(String shortUrl) {
        // The only difference from shareToWeChatTimeline is the last argument, 0 here and 1 there;
        // a false return is shown as a hint to check that WeChat is installed.
        if (!WeChatShare.shareWebpage(getContext(), shareTitle, shareContent, linkOf(shortUrl), thumbnail, 0)) {
            Toast.makeText(getContext(), R.string.s_check_weixin_is_installed, Toast.LENGTH_SHORT).show();
        }
    }

    void shareToWeChatTimeline(String shortUrl) {
        if (!WeChatShare.shareWebpage(getContext(), shareTitle, shareContent, linkOf(shortUrl), thumbnail, 1)) {
            Toast.makeText(getContext(), R.string.s_check_weixin_is_installed, Toast.LENGTH_SHORT).show();
        }
    }

    void shareToDouban(String shortUrl) {
        // shareContent is passed in two argument slots, and the outcome is reported later to
        // shareResultListener.
        SocialAuth.authorize(activity, shareContent, shareTitle, linkOf(shortUrl), shareContent, null,
                shareResultListener);
    }

    /**
     * An empty short URL means shortening failed, so the full URL is shared instead.
     */
    private String linkOf(String shortUrl) {
        // An empty or null short URL falls back to shareUrl; any other value is used unchanged.
        return (shortUrl == null || shortUrl.length() == 0) ? shareUrl : shortUrl;
    }

    @SuppressWarnings("deprecation")
    void copyLink(String text) {
        // android.content.ClipboardManager exists from Honeycomb (API 11) on, and older systems
        // only have android.text.ClipboardManager; both casts use the same system service, and the
        // deprecated setText is why the warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager cmb =
                    (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        } else {
            android.text.ClipboardManager cmb =
                    (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        }
        // The confirmation toast is shown right after setText returns.
        Toast.makeText(activity, R.string.s_cope_link, Toast.LENGTH_SHORT).show();
    }
}
