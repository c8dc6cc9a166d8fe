/*
 * Touch listener that starts scroll-stop detection when a finger lifts. It holds the state shared
 * with ScrollStopHandler: the last seen scrollY, the handler, and the message code. It returns
 * false, so the touch still reaches the view.
 */
package cn.renrira.msearch.view.card;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * <比较当前View的Y方向Scroll值与5毫秒前的值来判断是否已经滑动结束>
 */
final class ScrollStopListener implements View.OnTouchListener
{
    final HomePageScrollView scrollView;
    ScrollStopListener(HomePageScrollView scrollview)
    {
        scrollView = scrollview;
    }

    /**
     * Not reset between gestures, so the first check after a lift compares against the value from
     * the previous gesture.
     */
    int lastScrollY = 0;

    Handler handler = new ScrollStopHandler(this);

    int scrollMessage = -9983761;

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP)
        {
            handler.sendMessageDelayed(handler.obtainMessage(scrollMessage, v), 5);
        }
        return false;
    }
}
