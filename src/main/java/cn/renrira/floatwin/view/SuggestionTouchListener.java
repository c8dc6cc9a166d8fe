/*
 * Hides the keyboard on every touch event the suggestion list gets.
 */
package cn.renrira.floatwin.view;

import android.view.MotionEvent;
import android.view.View;

final class SuggestionTouchListener implements android.view.View.OnTouchListener {
    final QuickSearchWindow owner;

    SuggestionTouchListener(QuickSearchWindow quicksearchwindow) {
        owner = quicksearchwindow;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        owner.hideKeyboard(owner.context);
        // False leaves the event to the list, so taps and scrolling still work.
        return false;
    }
}
