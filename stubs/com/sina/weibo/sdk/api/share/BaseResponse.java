// Stand-in for the Sina Weibo SDK's BaseResponse: the Weibo client's answer to a request. errCode
// is one of WBConstants.ErrorCode (0 ok, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
    public String reqPackageName;
}
