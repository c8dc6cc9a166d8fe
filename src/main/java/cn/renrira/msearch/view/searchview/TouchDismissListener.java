/*
 * On any touch, collapses the fragment's channel indicator if it is expanded, then returns false
 * so the touched view still handles the event itself.
 */
package cn.renrira.msearch.view.searchview;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {
	final WebviewFragment fragment;

	TouchDismissListener(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.fragment.channelIndicator.isExpand()) {
        	this.fragment.channelIndicator.shrink();
        }

        return false;
    }
}
