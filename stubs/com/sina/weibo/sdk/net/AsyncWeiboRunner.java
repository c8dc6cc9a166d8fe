// Stand-in for the Sina Weibo SDK's AsyncWeiboRunner: no Weibo server is contacted. A request is
// answered on the main thread as the OpenAPI does: without an "access_token" parameter it fails
// with a WeiboException; otherwise onComplete gets a JSON object made of the request's own text
// parameters (the token left out) plus an "id" and a "created_at" (Weibo's date format) made here.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class AsyncWeiboRunner {
    private static final AtomicLong sLastId = new AtomicLong();

    public AsyncWeiboRunner() {
    }

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        request(url, params, httpMethod, listener);
    }

    public static void request(String url, final WeiboParameters params, String httpMethod,
            final RequestListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object token = params == null ? null : params.get("access_token");
                if (!(token instanceof String) || TextUtils.isEmpty((String) token)) {
                    listener.onWeiboException(new WeiboException("invalid access_token"));
                    return;
                }
                try {
                    JSONObject result = new JSONObject();
                    long now = System.currentTimeMillis();
                    result.put("id", sLastId.updateAndGet(last -> Math.max(last + 1, now)));
                    result.put("created_at",
                            new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(now)));
                    for (String key : params.keySet()) {
                        Object value = params.get(key);
                        if (!"access_token".equals(key) && value instanceof String) {
                            result.put(key, value);
                        }
                    }
                    listener.onComplete(result.toString());
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e));
                }
            }
        });
    }
}
