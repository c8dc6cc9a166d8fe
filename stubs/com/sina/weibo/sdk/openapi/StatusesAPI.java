// Stand-in for the Sina Weibo SDK's StatusesAPI: posts a status (text, or text with a picture)
// with the signed-in user's token through AsyncWeiboRunner, which answers the listener.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class StatusesAPI {
    private static final String SERVER_URL_PRIX = "https://api.weibo.com/2/statuses";

    private final Oauth2AccessToken mAccessToken;

    public StatusesAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildUpdateParams(content, lat, lon);
        AsyncWeiboRunner.request(SERVER_URL_PRIX + "/update.json", params, "POST", listener);
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildUpdateParams(content, lat, lon);
        params.put("pic", bitmap);
        AsyncWeiboRunner.request(SERVER_URL_PRIX + "/upload.json", params, "POST", listener);
    }

    private WeiboParameters buildUpdateParams(String content, String lat, String lon) {
        WeiboParameters params = new WeiboParameters();
        params.put("access_token", mAccessToken == null ? null : mAccessToken.getToken());
        params.put("status", content);
        if (!TextUtils.isEmpty(lon)) {
            params.put("long", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            params.put("lat", lat);
        }
        return params;
    }
}
