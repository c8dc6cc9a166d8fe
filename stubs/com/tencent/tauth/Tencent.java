// Stand-in for the Tencent Open SDK's Tencent entry (QQ and Qzone share): no QQ client or server is
// contacted. A share whose Bundle names a target URL (or, for an image share to QQ, a local image)
// is taken and answered on the main thread with onComplete(JSONObject) holding "ret" 0, as the
// service does on success; without one it answers onError with the SDK's bad-parameter code (-6).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int ERROR_PARAM = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return mAppId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        boolean ok = params != null && (!TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))
                || !TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL)));
        answer(ok, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        boolean ok = params != null && !TextUtils.isEmpty(params.getString(QzoneShare.SHARE_TO_QQ_TARGET_URL));
        answer(ok, listener);
    }

    private static void answer(final boolean ok, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    listener.onError(new UiError(ERROR_PARAM, "share parameters are wrong", null));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(ERROR_PARAM, e.getMessage(), null));
                }
            }
        });
    }
}
