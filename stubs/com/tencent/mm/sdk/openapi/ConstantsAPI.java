// Stand-in for the WeChat SDK's ConstantsAPI: the command types of WeChat requests and responses.
package com.tencent.mm.sdk.openapi;

public final class ConstantsAPI {
    public static final int COMMAND_UNKNOWN = 0;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
}
