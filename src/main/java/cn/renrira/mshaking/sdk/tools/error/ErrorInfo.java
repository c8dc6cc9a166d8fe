/*
 * Holds an error code and its message; code 1 is reserved by name for running out of data.
 */
package cn.renrira.mshaking.sdk.tools.error;

/**
 *  错误处理结构
 */
public class ErrorInfo {

    public int errorCode;
    public String errorMsg;
    public static final int CODE_NO_MORE_DATA = 1;

}
