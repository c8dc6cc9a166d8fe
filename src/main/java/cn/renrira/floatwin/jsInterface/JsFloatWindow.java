package cn.renrira.floatwin.jsInterface;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.renrira.floatwin.manager.MyWindowManager;
import cn.renrira.floatwin.manager.UpdateManager;

/**
 * The "float_win" object that pages in the float windows reach from JavaScript. openUrl shows a
 * link in the app's browser (action cn.renrira.msearch.pushservice), close shuts the content
 * window the way a touch outside it does. Page calls arrive on the JavaBridge thread and are
 * handed to the main thread.
 */
public class JsFloatWindow {

    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public JsFloatWindow() {
    }

    public boolean canInject() {
        return true;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void openUrl(final String url) {
        if (mContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("cn.renrira.msearch.pushservice");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
                close();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        if (mContext == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MyWindowManager windowManager = MyWindowManager.getInstance(mContext);
                windowManager.removeBigWindow();
                if (UpdateManager.getInstance(mContext).mFloatBean.getmMode() == 2) {
                    windowManager.createSmallWindow();
                }
            }
        });
    }
}
