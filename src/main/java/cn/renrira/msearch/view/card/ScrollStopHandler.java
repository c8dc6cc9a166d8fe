/*
 * Handler paired with ScrollStopListener, through whose fields it reads and writes all of its
 * state. It detects the end of a scroll by polling every 5 ms.
 */
package cn.renrira.msearch.view.card;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ScrollStopHandler extends Handler
{
    final ScrollStopListener owner;

    ScrollStopHandler(ScrollStopListener scrolllistener)
    {
        owner = scrolllistener;
    }

    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        View view = (View)msg.obj;
        // When scrollY equals the value recorded at the previous check, the scroll has settled and
        // onScrollStoped is called once. Otherwise it schedules another check 5 ms later and
        // records the new scrollY. For example, readings of 300, then 340, then 340 stop at the
        // third check.
        if (msg.what == owner.scrollMessage)
        {
            if (owner.lastScrollY == view.getScrollY())
            {
                owner.scrollView.onScrollStoped();
            }
            else
            {
                owner.handler.sendMessageDelayed(owner.handler.obtainMessage(owner.scrollMessage, view), 5);
                owner.lastScrollY = view.getScrollY();
            }
        }
    }
}
