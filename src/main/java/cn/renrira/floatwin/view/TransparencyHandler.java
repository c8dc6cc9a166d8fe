/*
 * Handler owned by a floating icon view; message 1 applies the configured normal transparency to
 * the icon, and any other message is ignored.
 */
package cn.renrira.floatwin.view;

import android.os.Handler;
import android.os.Message;

import cn.renrira.floatwin.core.FloatConfigHolder;
import cn.renrira.msearchpublic.util.Logger;

final class TransparencyHandler extends Handler {
    final FloatIconView owner;

    TransparencyHandler(FloatIconView floaticonview) {
        super();
        owner = floaticonview;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (owner.iconView!=null) {
                    try {
                        // Treated as a percentage and scaled to the 0 to 255 alpha range with
                        // integer math, e.g. 40 gives 40 * 255 / 100 = 102; failures are only
                        // logged.
                        int transparency = FloatConfigHolder.getInstance(owner.context).config.getmTransparencyForNormal() * 255 / 100;
                        owner.iconView.setAlpha(transparency);
                        return;

                    } catch (Exception e) {
                        Logger.logException(e);
                        return ;
                    }
                }
                break;
        }
    }
}
