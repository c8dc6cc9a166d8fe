// Stand-in for the Sina Weibo SDK's WeiboShareSDK: creates the share API for an app key.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPIImpl(context, appKey);
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean needDownloadWeibo) {
        return new WeiboShareAPIImpl(context, appKey);
    }
}
