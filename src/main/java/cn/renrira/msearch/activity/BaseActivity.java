/*
 * Shared base for the app's activities. On creation each instance copies the current display
 * metrics into Constant's static fields, and it finishes itself when an "EXIT_APP" broadcast
 * arrives. While resumed, it keeps QihooApplication's current context pointed at itself. It also
 * owns a lazily created SsoHandler and forwards activity results to it.
 */
package cn.renrira.msearch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.core.openid.ShareToWeibo;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.Constant;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.tools.DisplayUtils;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class BaseActivity extends FragmentActivity {

    /**
     * Static and shared by every subclass. BrowserActivity assigns it in its onCreate; until then
     * getUiManager returns null.
     */
    protected static UIManager sUIManager;

    /**
     * Registered in onCreate and unregistered in onDestroy, so one broadcast closes every live
     * instance.
     */
    private BroadcastReceiver exitAppbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private SsoHandler mSsoHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayUtils.init(this);

        long currtime = System.currentTimeMillis();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        // These statics are overwritten on each creation, so they hold the metrics seen by the
        // most recently created activity.
        Constant.SCREEN_WIDTH = metric.widthPixels; // 屏幕宽度（像素）
        Constant.SCREEN_HEIGHT = metric.heightPixels; // 屏幕高度（像素）
        Constant.SCREEN_DENSITY = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        Constant.SCREEN_DENSITYDPI = metric.densityDpi; // 屏幕密度DPI（120 / 160 /
                                                        // 240）

        IntentFilter filter = new IntentFilter();
        filter.addAction("EXIT_APP");
        registerReceiver(exitAppbroadcastReceiver, filter);

        LogUtils.d("BrowserActivity BaseActivity onCreate time = "
                + (System.currentTimeMillis() - currtime));
        currtime = System.currentTimeMillis();

    }

    public static UIManager getUiManager() {
        return sUIManager;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared when any activity derived from this class is destroyed, so later
        // openCount calls in BrowserActivity report a plain open.
        Config.setFirstSetupOpen(false);
        unregisterReceiver(exitAppbroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QihooApplication.getInstance().setCurrentContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause; the next resumed activity sets it again.
        QihooApplication.getInstance().setCurrentContext(null);
    }

    /**
     * Created on the first call and then reused for the life of the activity.
     */
    public SsoHandler getSsoHandler(){
        if(mSsoHandler==null){
            mSsoHandler = new SsoHandler(this, ShareToWeibo.getWeiboAuth(this));
        }
        return mSsoHandler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the handler only if getSsoHandler was called earlier.
        if(mSsoHandler!=null){
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
