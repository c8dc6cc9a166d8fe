/*
 * VideoPlayCallback posts this to the WebView's UI thread after a failed play, because Toast and
 * loadUrl must run there. It shows a short failure toast, then runs a script that hides the play
 * button element by its id when the page has that element.
 */
package cn.renrira.msearch.view.webview.callback;

import android.widget.Toast;

import cn.renrira.msearch.R;

final class ShowPlayFailedRunnable implements Runnable {

    final VideoPlayCallback playCallback;

    ShowPlayFailedRunnable(final VideoPlayCallback playCallback) {
        this.playCallback = playCallback;
    }
    @Override
    public final void run() {
        Toast.makeText(playCallback.webView.getContext()
                , R.string.video_try_to_plugin_failed, Toast.LENGTH_SHORT).show();
        // 在页面中隐藏这个按钮
        playCallback.webView.loadUrl("javascript:(function(){var e=document.getElementById('_qihoo_yingshi_play_btn');" +
                "e&&(e.style.display='none')})();");
    }
}
