/*
 * Handler that carries out the floating web window's show (1) and hide (2) requests. Each message
 * first removes both kinds of pending message, so any request still queued behind it is dropped.
 */
package cn.renrira.floatwin.view;

import android.os.Handler;
import android.os.Message;

import cn.renrira.msearchpublic.util.Logger;

final class WindowHandler extends Handler {
    final FloatWebWindow floatWindow;

    WindowHandler(FloatWebWindow window) {
        this.floatWindow = window;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.floatWindow.handler != null) {
                    this.floatWindow.handler.removeMessages(2);
                    this.floatWindow.handler.removeMessages(1);
                }

                // Params and layout are rebuilt before the add; a failed add is logged and the
                // window stays hidden.
                this.floatWindow.initWindowParams();
                this.floatWindow.initLayout();
                if (!this.floatWindow.isShown() && this.floatWindow.windowManager != null) {

                    try {

                        this.floatWindow.windowManager.addView(this.floatWindow, this.floatWindow.windowParams);
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
                break;
            case 2:
                if (this.floatWindow.handler != null) {
                    this.floatWindow.handler.removeMessages(1);
                    this.floatWindow.handler.removeMessages(2);
                }

                if (this.floatWindow.isShown() && this.floatWindow.windowManager != null) {
                    this.floatWindow.windowManager.removeView(this.floatWindow);
                    // Clearing the bounds makes the first touch after the next show recompute them
                    // from the new layout.
                    this.floatWindow.touchBounds = null;
                }

        }
    }
}
