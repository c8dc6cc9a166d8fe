// Stand-in for the Sina Weibo SDK's IWeiboHandler: callbacks for requests from and responses of
// the Weibo client.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Request {
        void onRequest(BaseRequest baseRequest);
    }

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
