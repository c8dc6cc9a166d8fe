package cn.renrira.floatwin.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardToggleRunnable implements Runnable {
    final QuickSearchWindow owner;
    final View view;

    KeyboardToggleRunnable(QuickSearchWindow window, View view) {
        owner = window;
        this.view = view;
    }

    /**
     * Runs 200 ms after show() adds the window. Toggling with HIDE_NOT_ALWAYS opens the keyboard
     * for the focused input.
     */
    public final void run() {
        ((InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
