/*
 * Public holder for one MotionEvent, kept as passed.
 */
package cn.renrira.msearch.view.card;

import android.view.MotionEvent;

public final class TouchEventHolder
{
    public MotionEvent event;

    public TouchEventHolder(MotionEvent motionevent)
    {
        event = motionevent;
    }
}
