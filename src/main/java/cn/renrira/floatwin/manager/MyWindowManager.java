/*
 * Single owner of the floating small window, the large window and the quick search view, shown and
 * hidden through paired create and remove calls. Each call checks isShown first, so repeating a
 * create or remove does nothing, and calls aimed at the small window are forwarded only while it
 * is visible.
 */
package cn.renrira.floatwin.manager;

import android.content.Context;
import android.view.WindowManager;

import cn.renrira.floatwin.bean.FloatBean;
import cn.renrira.floatwin.view.FloatWindowBigView;
import cn.renrira.floatwin.view.FloatWindowSmallView;
import cn.renrira.floatwin.view.QuickSearchView;
import cn.renrira.msearch._public._interface._IServiceSetting;

public class MyWindowManager {

    private static MyWindowManager mInstance = null;
    private FloatWindowSmallView smallWindow;
    private FloatWindowBigView bigWindow;
    private QuickSearchView mQuickSearchView;
    private Context mContext;
    public FloatBean mFloatBean;
    private WindowManager mWindowManager;


    /**
     * The context from the first call is kept for the life of the instance; later arguments are
     * ignored.
     */
    public static MyWindowManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyWindowManager(context);
        }
        return mInstance;
    }

    /**
     * 设置开放信息的接口
     */
    public void SetSetting(_IServiceSetting setting) {

        // 只更新智能悬浮部分，其他部分不需要
        if (smallWindow != null) {
            smallWindow.SetSetting(setting);
        }
    }

    private MyWindowManager(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getWidth();
        mWindowManager.getDefaultDisplay().getHeight();
        // All three views are built here, so the create methods only toggle visibility;
        // createQuickSearchView alone rebuilds its view if the field is null.
        smallWindow = new FloatWindowSmallView(
                context);
        bigWindow = new FloatWindowBigView(context);
        mQuickSearchView = new QuickSearchView(context);
    }

    public void createSmallWindow() {
        if (!smallWindow.isShown()) {
            smallWindow.show();

            // Read only after show because setSendPic acts only on a visible small window; it runs
            // when the update manager's bean has mode 2 and its send-message flag set.
            FloatBean bean = UpdateManager.getInstance(mContext).mFloatBean;
            if (bean != null) {
                boolean isPic = bean.getmMode() == 2;
                boolean isHasMsg = bean.getHasSendMessage();
                if (isPic && isHasMsg) {
                    setSendPic();
                }
            }
        }
    }

    public void removeSmallWindow() {
        if (smallWindow.isShown()) {
            smallWindow.dismiss();
        }
    }

    public void createBigWindow() {
        if (!bigWindow.isShown()) {
            bigWindow.show();
        }
    }

    public void removeBigWindow() {
        if (bigWindow.isShown()) {
            bigWindow.dismiss();
        }
    }

    public void createQuickSearchView() {
        if (mQuickSearchView == null) {
            mQuickSearchView = new QuickSearchView(mContext);
        }
        if (!mQuickSearchView.isShown()) {
            mQuickSearchView.show();
        }
    }

    public void removeQuickSearchView() {
        if (mQuickSearchView != null && mQuickSearchView.isShown()) {
            mQuickSearchView.dismiss();
        }
    }

    public void setSendPic() {
        if (smallWindow.isShown()) {
            smallWindow.setSendPic();

        }
    }

    public void startAnim(int picid) {
        if (smallWindow.isShown()) {
            smallWindow.startAnim(picid);
        }
    }

    public void endAnim() {
        if (smallWindow.isShown()) {
            smallWindow.endAnim();
        }
    }

    /**
     * Forwards the address only while the large window is hidden.
     */
    public void loadUrl(String url) {
        if (!bigWindow.isShown()) {
            bigWindow.loadUrl(url);
        }
    }

    /**
     * The quick search view does not count here.
     */
    public boolean isWindowShowing() {
        return smallWindow.isShown() || bigWindow.isShown();
    }

    /**
     * Only the small and large windows are dismissed; the quick search view is left as it is.
     */
    public void onDestroy() {
        if (isWindowShowing()) {
            removeSmallWindow();
            removeBigWindow();
        }
    }
}
