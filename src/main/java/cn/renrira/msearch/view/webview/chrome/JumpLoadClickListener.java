/*
 * On the dialog's OK press, loads the stored URL into the WebView of the chrome client that owns
 * the given SchemeJumpListener.
 */
package cn.renrira.msearch.view.webview.chrome;

import android.content.DialogInterface;

final class JumpLoadClickListener implements DialogInterface.OnClickListener {

    final SchemeJumpListener jumpListener;
    final String url;

    JumpLoadClickListener(final SchemeJumpListener jumpListener, String url) {
        this.jumpListener = jumpListener;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        jumpListener.chromeClient.webView.loadUrl(url);
    }
}
