/*
 * Turns a click on the browser view's error-page back control into a BackEvent posted on the app
 * event bus.
 */
package cn.renrira.msearch.view.searchview;

import android.view.View;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.BackEvent;

final class ErrorBackClickListener implements View.OnClickListener {
    final WebviewFragment fragment;

    ErrorBackClickListener(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        QEventBus.getEventBus().post(new BackEvent());
    }
}
