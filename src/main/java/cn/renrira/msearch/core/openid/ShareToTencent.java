/*
 * Builds share parameters in a Bundle and hands them to one Tencent SDK instance, kept in a static
 * field and reused by every later share. A QQ share uses the default type with title, summary and
 * target link, plus a local image path when one is given. A Qzone share uses the image-and-text
 * type with an optional list of image URLs. The listener passed in receives the SDK's result.
 */
package cn.renrira.msearch.core.openid;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ and Qzone sharing of a web page; the result goes to the listener.
 */
public final class ShareToTencent {

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static Tencent tencent;

    /**
     * Synchronized so that two first shares cannot create two instances. The instance is built
     * from the application context, not from the activity passed in.
     */
    private static synchronized Tencent getTencent(Activity activity) {
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        }
        return tencent;
    }

    /** Shares to a QQ chat, with the local image file when there is one. */
    public static void shareToQQ(Activity activity, String title, String summary, String url,
            String imageLocalPath, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        // A null or empty path leaves the image key out of the Bundle.
        if (!TextUtils.isEmpty(imageLocalPath)) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageLocalPath);
        }
        getTencent(activity).shareToQQ(activity, params, listener);
    }

    /** Shares to Qzone with the given images. */
    public static void shareToQzone(Activity activity, String title, String summary, String url,
            ArrayList<String> images, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        // A null list leaves the image key out of the Bundle.
        if (images != null) {
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        }
        getTencent(activity).shareToQzone(activity, params, listener);
    }
}
