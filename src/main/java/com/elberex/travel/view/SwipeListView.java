/*
 * Tracks one touch gesture across dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent. On
 * down it records the start point, finds the row under it and closes any other open row. Once the
 * move is horizontal beyond the touch slop, the list takes the gesture from the row's children and
 * scrolls that row's content between 0 and rightViewWidth. On release it snaps the row open or
 * shut. At most one row is open at a time, held in shownView.
 */
package com.elberex.travel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to show a right-hand part (the delete button) of width
 * getRightViewWidth(). Each row is a horizontal layout: a left part as wide as the row and the
 * right part after it, outside the row until the row is scrolled by that width (see
 * DeleteAdapter). A horizontal swipe moves the touched row; released past half the width it stays
 * open, otherwise it closes. Touching another row, or a change of the data, closes the open row.
 */
public class SwipeListView extends ListView {

    /** width of the hidden right part, in dp */
    private static final int RIGHT_VIEW_WIDTH_DP = 80;

    /**
     * The width in pixels, computed once from the dp constant and the screen density.
     */
    private int rightViewWidth;
    /**
     * The system's minimum move before a drag counts, so small finger jitter stays a tap.
     */
    private int touchSlop;

    private float downX;
    private float downY;
    private boolean swiping;
    /** the row under the finger */
    private View touchedView;
    /** the row whose right part is showing */
    private View shownView;

    /**
     * A change of the data may rebind or reuse row views, so the open row is scrolled shut and
     * forgotten.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            hideRightView();
        }

        @Override
        public void onInvalidated() {
            hideRightView();
        }
    };
    private ListAdapter observedAdapter;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightViewWidth = (int) (RIGHT_VIEW_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer is removed from the old adapter first, so the old data no longer closes
        // rows in this list.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            // pointToPosition counts adapter positions from the top of the list, while getChildAt
            // counts only visible children, hence the subtraction.
            touchedView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // A touch on another row, or on empty space, closes the open row; a touch on the open
            // row leaves it open so it can be swiped shut.
            if (shownView != null && shownView != touchedView) {
                hideRightView();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // The move must pass the slop and be more horizontal than vertical, so vertical list
        // scrolling is unaffected.
        return touchedView != null && dx > touchSlop && dx > dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting lets the list take a horizontal swipe even when it began on a clickable
        // child such as the delete button.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                }
                if (swiping) {
                    // An open row starts from its full offset, so a right swipe closes it from
                    // where it is.
                    int start = touchedView == shownView ? rightViewWidth : 0;
                    // Example: with 80 dp at density 2, the width is 160 px; on an open row a 50
                    // px move to the right gives 160 + (-50) = 110. The value is then clamped to
                    // 0..160.
                    int scrollX = (int) (start + downX - ev.getX());
                    touchedView.scrollTo(Math.max(0, Math.min(scrollX, rightViewWidth)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Past half the width the row snaps open: with 160 px, a release at 90 opens
                    // it, while 80 or less closes it.
                    if (touchedView.getScrollX() > rightViewWidth / 2) {
                        touchedView.scrollTo(rightViewWidth, 0);
                        shownView = touchedView;
                    } else {
                        touchedView.scrollTo(0, 0);
                        if (shownView == touchedView) {
                            shownView = null;
                        }
                    }
                    // The swipe is not a tap on the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // Handing the ListView a cancel ends its own gesture handling, so the release
                    // is not taken as an item click.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Scrolling back to 0 hides the right part again, and clearing shownView means no row is
     * treated as open.
     */
    private void hideRightView() {
        if (shownView != null) {
            shownView.scrollTo(0, 0);
            shownView = null;
        }
    }
}
