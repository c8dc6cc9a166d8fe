/*
 * Hides the keyboard on every touch event; returning false lets the view handle the touch
 * normally.
 */
package cn.renrira.msearch.fragment;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {

    final SearchFloatFragment fragment;

    SearchTouchListener(SearchFloatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        fragment.toggleKeyboard(v, false);
        return false;
    }
}
