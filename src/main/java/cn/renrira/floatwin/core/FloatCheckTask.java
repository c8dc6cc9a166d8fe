/*
 * Once per run, compares the foreground app with the window's visibility and posts a code to the
 * main-thread handler: 0 shows the window, 1 hides it and 2 shows a pending push message; the
 * timer thread never touches the window directly.
 */
package cn.renrira.floatwin.core;

import java.util.TimerTask;

final class FloatCheckTask extends TimerTask {
    final FloatWinManager owner;

    FloatCheckTask(FloatWinManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        //处于桌面
        if (owner.isTopAppHome()) {
            if (!owner.floatWin.isShowing()) {
                owner.handler.sendEmptyMessage(0);
            } else if (!owner.floatWin.isPushShown()){
                owner.handler.sendEmptyMessage(2);
            }
        } else {
            //不处于桌面
            if (owner.floatWin.isShowing()) {
                // inSearchApp was just refreshed by isTopAppHome above, so this branch reflects
                // the current foreground app.
                if (owner.showOnlyInDesk || owner.inSearchApp) {
                    owner.handler.sendEmptyMessage(1);
                }
            } else {
                if (!owner.showOnlyInDesk && !owner.inSearchApp) {
                    owner.handler.sendEmptyMessage(0);
                }
            }

        }
    }
}
