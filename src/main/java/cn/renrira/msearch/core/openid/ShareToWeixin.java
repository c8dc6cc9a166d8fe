package cn.renrira.msearch.core.openid;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * WeChat sharing of a web page. The result comes back to WXEntryActivity.
 */
public final class ShareToWeixin {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /** Largest thumbnail side WeChat takes, in pixels. */
    private static final int THUMB_SIZE = 150;

    /**
     * @param timeline 1 shares to the friends' timeline (moments), 0 to a chat
     * @return false when WeChat is not installed or refused the request
     */
    public static boolean share(Context context, String title, String description, String url,
            Bitmap thumb, int timeline) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            return false;
        }
        api.registerApp(WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null && !thumb.isRecycled()) {
            Bitmap scaled = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            msg.setThumbImage(scaled);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
