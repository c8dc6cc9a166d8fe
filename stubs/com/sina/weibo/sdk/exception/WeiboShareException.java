// Stand-in for the Sina Weibo SDK's WeiboShareException: thrown by the share API when a share
// cannot be started.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
    private static final long serialVersionUID = 1L;

    public WeiboShareException() {
        super();
    }

    public WeiboShareException(String message) {
        super(message);
    }

    public WeiboShareException(String message, Throwable cause) {
        super(message, cause);
    }

    public WeiboShareException(Throwable cause) {
        super(cause);
    }
}
