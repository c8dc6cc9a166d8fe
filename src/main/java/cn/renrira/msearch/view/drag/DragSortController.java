/*
 * Starts item drags on a DragSortListView from its touch stream and supplies the floating view the
 * list draws while dragging. ACTION_DOWN records the touch point and the list position under it;
 * then, according to dragInitMode, the drag begins on that down, on the first vertical move, or on
 * a long press reported by the GestureDetector. startDrag turns the recorded point into an offset
 * inside the item and calls the list's startDrag, which in turn calls onCreateFloatView. That
 * method snapshots the item into a bitmap this class owns, and onDestroyFloatView recycles it. The
 * remove settings are only stored and returned here.
 */
package cn.renrira.msearch.view.drag;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Starts drags on a DragSortListView from touches and supplies the floating view, a snapshot of
 * the dragged item. The drag starts on touch down, on the first move, or on a long press,
 * according to the drag init mode.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    /**
     * Values for dragInitMode, compared in onTouch and in onLongPress.
     */
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    /**
     * Values for removeMode; nothing in this class acts on them.
     */
    public static final int CLICK_REMOVE = 0;
    public static final int FLING_REMOVE = 1;

    private final DragSortListView listView;
    private final GestureDetector detector;
    private boolean removeEnabled;
    private boolean sortEnabled = true;
    private int dragInitMode = ON_DOWN;
    private int removeMode = FLING_REMOVE;
    /**
     * List position including headers, from pointToPosition on ACTION_DOWN; it is reset on up or
     * cancel, so startDrag refuses until the next down.
     */
    private int touchPosition = DragSortListView.INVALID_POSITION;
    /**
     * Touch coordinates of the last down, relative to the list view.
     */
    private int downX;
    private int downY;
    /**
     * Owned copy of the dragged item's drawing cache; onDestroyFloatView recycles it.
     */
    private Bitmap floatBitmap;

    public DragSortController(DragSortListView dslv) {
        listView = dslv;
        detector = new GestureDetector(dslv.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press fires after ACTION_DOWN has set touchPosition, so startDrag has a
                // position to use.
                if (dragInitMode == ON_LONG_PRESS) {
                    startDrag();
                }
            }
        });
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public boolean isRemoveEnabled() {
        return removeEnabled;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    public void setRemoveMode(int mode) {
        removeMode = mode;
    }

    public int getRemoveMode() {
        return removeMode;
    }

    private boolean startDrag() {
        // Returns false when sorting is off or the down landed outside any item.
        if (!sortEnabled || touchPosition == DragSortListView.INVALID_POSITION) {
            return false;
        }
        // The child index is the list position minus the first visible position; position 12 with
        // first visible 10 gives child 2.
        View item = listView.getChildAt(touchPosition - listView.getFirstVisiblePosition());
        if (item == null) {
            return false;
        }
        // The offsets keep the finger on the same spot of the floating copy; downY 340 with item
        // top 300 gives deltaY 40.
        return listView.startDrag(touchPosition, downX - item.getLeft(), downY - item.getTop());
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Once a drag runs, DragSortListView's own onTouchEvent moves the float, so the controller
        // steps aside.
        if (!listView.isDragEnabled() || listView.isDragging()) {
            return false;
        }
        // The detector sees every event so it can time a long press from the down and cancel it on
        // up.
        detector.onTouchEvent(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            touchPosition = listView.pointToPosition(downX, downY);
            if (dragInitMode == ON_DOWN) {
                startDrag();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Any nonzero vertical move starts the drag, with no touch slop, so in ON_DRAG mode
            // the first ACTION_MOVE that changes y begins it.
            if (dragInitMode == ON_DRAG && Math.abs(ev.getY() - downY) > 0) {
                startDrag();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchPosition = DragSortListView.INVALID_POSITION;
            break;
        }
        // Returning false lets the list process every event as well, so scrolling and clicks keep
        // working.
        return false;
    }

    @Override
    public View onCreateFloatView(int position) {
        View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (item == null) {
            return null;
        }
        // Clearing the pressed state keeps the pressed highlight out of the snapshot.
        item.setPressed(false);
        // The drawing cache is enabled only long enough to read it; a null cache disables it again
        // and returns null, which makes the list's startDrag return false.
        item.setDrawingCacheEnabled(true);
        Bitmap cache = item.getDrawingCache();
        if (cache == null) {
            item.setDrawingCacheEnabled(false);
            return null;
        }
        // The cache bitmap belongs to the item view and is released when the cache is disabled, so
        // an owned copy is made first.
        floatBitmap = Bitmap.createBitmap(cache);
        item.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(listView.getContext());
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setImageBitmap(floatBitmap);
        return imageView;
    }

    /**
     * The floating view keeps the item's left edge and only follows the finger vertically.
     */
    @Override
    public void onDragFloatView(View floatView, Point location, Point touch) {
        // location is the list's own floatLocation, so setting x here changes where dispatchDraw
        // paints the float; the touch x is ignored.
        location.x = 0;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        // The ImageView lets go of the bitmap first, so recycling cannot leave it drawing a
        // recycled bitmap.
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
    }
}
