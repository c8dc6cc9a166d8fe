package cn.renrira.msearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that hands every touch it dispatches to a delegated listener first, so touches that
 * children consume are still seen. The listener's result does not stop the dispatch.
 */
public class GetTouchEventLinearLayout extends LinearLayout {
    private OnTouchListener delegatedOntouch;

    public GetTouchEventLinearLayout(Context context) {
        super(context);
    }

    public GetTouchEventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetTouchEventLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDelegatedOntouch(OnTouchListener listener) {
        delegatedOntouch = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (delegatedOntouch != null) {
            delegatedOntouch.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
