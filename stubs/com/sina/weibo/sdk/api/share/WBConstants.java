// Stand-in for the Sina Weibo SDK's WBConstants: the response codes and the Intent extra keys with
// which the Weibo client answers a share request.
package com.sina.weibo.sdk.api.share;

public final class WBConstants {
    public static final String EXTRA_RESP_ERRCODE = "_weibo_resp_errcode";
    public static final String EXTRA_RESP_ERRSTR = "_weibo_resp_errstr";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";
    public static final String EXTRA_REQ_PACKAGE = "_weibo_appPackage";

    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
