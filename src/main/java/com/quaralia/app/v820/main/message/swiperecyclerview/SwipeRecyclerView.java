/*
 * Lets each row slide left over the list to reveal its menu. onInterceptTouchEvent records the
 * down point and the row under it, and claims the gesture once a horizontal move beats both the
 * touch slop and the vertical move. onTouchEvent then scrolls that row's content between 0 and the
 * menu width and, on release, lets a Scroller finish the move open or shut. computeScroll advances
 * that Scroller on each redraw. touchedItem is the row being dragged or animated, and openItem is
 * the row left open.
 */
package com.quaralia.app.v820.main.message.swiperecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

/**
 * The message list with a swipe menu per row: a row made by BaseSwipeAdapter (swiprv_item_layout)
 * holds the content and, to its right, the menu (ll_menu_layout). Dragging a row to the left
 * scrolls it to show the menu; at most one row stays open. closeMenu/closeMenuNoAnim shut it.
 */
public class SwipeRecyclerView extends RecyclerView {

    private final int touchSlop;
    private final Scroller scroller;
    private View touchedItem;
    private View openItem;
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = e.getY();
                dragging = false;
                // A tap during a running animation stops it and leaves the row where it had got
                // to, so the new gesture starts from there.
                if (touchedItem != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                    touchedItem.scrollTo(scroller.getCurrX(), 0);
                }
                View child = findChildViewUnder(e.getX(), e.getY());
                // A touch anywhere but the open row, empty space included, only closes the menu;
                // returning true keeps this down event from reaching that row.
                if (openItem != null && openItem != child) {
                    closeMenu();
                    return true;
                }
                touchedItem = child;
                // No row, or a row without ll_menu_layout, gives 0, which blocks any drag in
                // ACTION_MOVE.
                menuWidth = menuWidthOf(child);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - e.getX();
                // For touchSlop 8, a move of 12 across and 5 down starts the drag; 12 across and
                // 20 down is left to the list's own scrolling.
                if (menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dragging && touchedItem != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left raises scrollX; for menuWidth 200 and scrollX 150, a
                    // further 80 to the left gives target 230, which is held at 200.
                    int target = touchedItem.getScrollX() + (int) (lastX - e.getX());
                    touchedItem.scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                    lastX = e.getX();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    int x = touchedItem.getScrollX();
                    // A row past half opens: for menuWidth 200, x 120 scrolls 80 more and opens,
                    // while x of exactly 100 closes.
                    if (x > menuWidth / 2) {
                        smoothScroll(touchedItem, x, menuWidth - x);
                        openItem = touchedItem;
                    } else {
                        smoothScroll(touchedItem, x, -x);
                        openItem = null;
                    }
                    return true;
                default:
                    return true;
            }
        }
        return super.onTouchEvent(e);
    }

    private int menuWidthOf(View item) {
        if (item == null) {
            return 0;
        }
        View menu = item.findViewById(R.id.ll_menu_layout);
        return menu == null ? 0 : menu.getWidth();
    }

    private void smoothScroll(View item, int from, int dx) {
        // Pointing touchedItem at the row lets computeScroll move it over the 200 ms.
        touchedItem = item;
        scroller.startScroll(from, 0, dx, 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (touchedItem != null && scroller.computeScrollOffset()) {
            touchedItem.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    /** Shuts the open menu with a short scroll. */
    public void closeMenu() {
        if (openItem != null) {
            smoothScroll(openItem, openItem.getScrollX(), -openItem.getScrollX());
            openItem = null;
        }
    }

    /** Shuts the open menu at once (before the list's data changes). */
    public void closeMenuNoAnim() {
        // Stopping the Scroller first keeps computeScroll from moving a row after the jump.
        scroller.forceFinished(true);
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
        }
    }
}
