package cn.renrira.msearch.core.view;

import android.view.View;

/**
 * View property setters.
 */
public final class ViewHelper {

    /** Moves the view so its left edge is at x pixels in its parent. */
    public static void setX(View view, float x) {
        view.setX(x);
    }
}
