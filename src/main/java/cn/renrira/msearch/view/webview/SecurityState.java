/*
 * Lists the four security states a loaded page can be in.
 */
package cn.renrira.msearch.view.webview;

public enum SecurityState
{
    SECURITY_STATE_NOT_SECURE,

    SECURITY_STATE_SECURE,

    SECURITY_STATE_MIXED,

    SECURITY_STATE_BAD_CERTIFICATE,
}
