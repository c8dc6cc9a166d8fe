package cn.renrira.msearch.view.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose items can be dragged to a new place. A FloatViewManager makes the floating copy
 * that follows the finger; on release the DropListener gets the item's old and new positions,
 * counted without header views. Dragging happens only while drag is enabled.
 */
public class DragSortListView extends ListView {

    /**
     * Told where a dragged item was dropped. Positions do not count header views.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    /**
     * Makes, moves and disposes of the floating view shown during a drag.
     */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point location, Point touch);

        void onDestroyFloatView(View floatView);
    }

    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    private boolean dragEnabled = true;

    private View floatView;
    private View hiddenItem;
    private int dragPosition = INVALID_POSITION;
    private final Point floatLocation = new Point();
    private final Point touchLocation = new Point();
    private int touchOffsetX;
    private int touchOffsetY;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    /**
     * Starts dragging the item at the given list position (headers included).
     *
     * @param deltaX x of the touch inside the item
     * @param deltaY y of the touch inside the item
     * @return false when dragging is off, already running, or the item cannot float
     */
    public boolean startDrag(int position, int deltaX, int deltaY) {
        if (!dragEnabled || floatView != null || floatViewManager == null) {
            return false;
        }
        int headers = getHeaderViewsCount();
        if (position < headers || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View v = floatViewManager.onCreateFloatView(position);
        if (v == null) {
            return false;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        if (item == null) {
            floatViewManager.onDestroyFloatView(v);
            return false;
        }
        floatView = v;
        dragPosition = position;
        touchOffsetX = deltaX;
        touchOffsetY = deltaY;
        floatView.measure(MeasureSpec.makeMeasureSpec(item.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(item.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
        floatLocation.set(item.getLeft(), item.getTop());
        hiddenItem = item;
        hiddenItem.setVisibility(View.INVISIBLE);
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (floatView != null) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatView == null) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            touchLocation.set(x, y);
            floatLocation.set(x - touchOffsetX, y - touchOffsetY);
            floatViewManager.onDragFloatView(floatView, floatLocation, touchLocation);
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            drop(x, y);
            break;
        case MotionEvent.ACTION_CANCEL:
            stopDrag();
            break;
        }
        return true;
    }

    private void drop(int x, int y) {
        int from = dragPosition;
        int to = pointToPosition(x, y);
        int headers = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        if (to == INVALID_POSITION) {
            to = y < 0 ? headers : last;
        }
        to = Math.max(headers, Math.min(last, to));
        stopDrag();
        if (dropListener != null && from != INVALID_POSITION) {
            dropListener.drop(from - headers, to - headers);
        }
    }

    private void stopDrag() {
        if (hiddenItem != null) {
            hiddenItem.setVisibility(View.VISIBLE);
            hiddenItem = null;
        }
        if (floatView != null) {
            View v = floatView;
            floatView = null;
            floatViewManager.onDestroyFloatView(v);
        }
        dragPosition = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatLocation.x, floatLocation.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
