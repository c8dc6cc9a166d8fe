/*
 * Answers a pending HTTP auth challenge with the username and password typed into an input dialog.
 * It proceeds only when exactly two values arrive and both are non-blank after trimming; otherwise
 * the handler is left unanswered.
 */
package cn.renrira.msearch.view.webview.callback;

import android.text.TextUtils;
import android.webkit.HttpAuthHandler;

import cn.renrira.msearch.view.dialog.InputConfirmCallback;

final class AuthDialogListener implements InputConfirmCallback {
    final UrlWebViewClient owner;
    final HttpAuthHandler handler;

    AuthDialogListener(UrlWebViewClient owner, HttpAuthHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void onConfirm(String... strArr) {
        // Blankness is tested on trimmed copies, but proceed gets the values as typed, so
        // surrounding spaces are kept.
        if (strArr.length == 2 && !TextUtils.isEmpty(strArr[0].trim()) && !TextUtils.isEmpty(strArr[1].trim())) {
            this.handler.proceed(strArr[0], strArr[1]);
            this.handler.useHttpAuthUsernamePassword();
        }
    }
}
