/*
 * Runs on the main looper the window actions that FloatCheckTask posts from its timer thread,
 * keyed by message code.
 */
package cn.renrira.floatwin.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * 在主线程处理悬浮窗的显示、隐藏和推送消息
 *
 */
public final class FloatHandler extends Handler {
    final FloatWinManager owner;

    public FloatHandler(FloatWinManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 0 shows the window, 1 hides it and resets its state, and 2 shows the stored push
        // message only when that text is non-empty; other codes are ignored.
        switch (msg.what) {
            case 0:
                owner.floatWin.show();
                break;
            case 1:
                owner.floatWin.hide();
                owner.floatWin.resetState();
                break;
            case 2:
                if (!TextUtils.isEmpty(owner.setting.getPushFloatShowMsg())) {
                    owner.floatWin.showPushMessage(owner.setting.getPushFloatShowMsg());
                }
                break;
            default:
                break;
        }
    }
}
