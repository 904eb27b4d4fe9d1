/*
 * Lays out a list row as a content child that fills the row and a second child placed just past
 * the row's right edge, and reveals that second child by scrolling the row sideways. The row's
 * scroll offset is its only state: setOffset clamps it between 0 and the menu's measured width,
 * and open, close and isOpen all go through it. The nested touch listener, added to a
 * RecyclerView, finds the row under a touch with find. It drags that row's offset while the finger
 * moves sideways and settles it on release. It also remembers the row it left open, so the next
 * touch elsewhere closes that row first.
 */
package com.lormezo.college.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child is the content and whose second child is a menu (for example a
 * delete button) kept off screen to the right. Swiping the row left shows the menu. The list
 * drives the swipes through {@link OnSwipeItemTouchListener}, added to the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With fewer than two children there is no menu, menuWidth is 0, and setOffset can then only
     * scroll to 0, so the row never opens.
     */
    private View menuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int menuWidth() {
        View menu = menuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    /**
     * Example with a 120 px menu: an offset of 150 scrolls to 120 and an offset of -30 scrolls to
     * 0, so the row never shows space right of the menu or left of the content.
     */
    private void setOffset(int offset) {
        scrollTo(Math.max(0, Math.min(menuWidth(), offset)), 0);
    }

    /**
     * Any positive scroll counts as open, including a row left partly open in the middle of a
     * drag.
     */
    boolean isOpen() {
        return getScrollX() > 0;
    }

    void open() {
        setOffset(menuWidth());
    }

    void close() {
        setOffset(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row's size comes from the content child alone; with no children the size resolves
        // from 0 against the parent's specs.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The content is measured again at exactly the row's resolved size, so it fills the row
        // even when resolveSize gave something other than what the content asked for.
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        View menu = menuView();
        if (menu != null) {
            // The menu may be at most as wide as the row and is forced to the row's height; the
            // second measure fixes its width at what it chose.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menu.measure(MeasureSpec.makeMeasureSpec(menu.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            // The content spans the row and the menu starts at x = width, outside the row's
            // bounds, so the menu only shows once the row is scrolled.
            getChildAt(0).layout(0, 0, width, height);
        }
        View menu = menuView();
        if (menu != null) {
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
        // Re-clamps the current scroll to the menu's new width; for example, an open row whose
        // menu shrinks from 120 to 80 px drops to 80.
        setOffset(getScrollX());
    }

    /**
     * Finds the swipe row inside a list item (the item itself or a view within it).
     */
    private static SwipeItemLayout find(View view) {
        // Depth-first search in child order; the first match wins, and null comes back when the
        // item holds no swipe row.
        if (view instanceof SwipeItemLayout) {
            return (SwipeItemLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeItemLayout found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the rows of a RecyclerView swipe open. A horizontal drag on a row moves its menu in or
     * out and settles open or closed on release; at most one row stays open, and touching the
     * list anywhere but the open row's menu closes it first.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * target is the row under the current gesture, openItem the row left open by an earlier
         * release, downOffset the target's scroll at ACTION_DOWN, dragging is set once a sideways
         * move passes the slop, and swallow marks a gesture whose down only closed the open row.
         */
        private final int touchSlop;
        private SwipeItemLayout target;
        private SwipeItemLayout openItem;
        private float downX;
        private float downY;
        private int downOffset;
        private boolean dragging;
        private boolean swallow;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    swallow = false;
                    // A touch on empty list space gives no child, so target stays null and the
                    // gesture's moves are ignored.
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    target = child == null ? null : find(child);
                    downOffset = target == null ? 0 : target.getScrollX();
                    if (openItem != null && openItem.isOpen()) {
                        // target can only equal the non-null openItem when child was found, so
                        // child.getLeft() is never called on null. x is measured from the item's
                        // left edge; the menu starts at width minus scroll, so on a 1080 px row
                        // scrolled 200 px, touches at x 880 or more count as on the menu.
                        boolean onMenu = target == openItem
                                && e.getX() - child.getLeft() >= openItem.getWidth() - openItem.getScrollX();
                        // Returning true makes the RecyclerView take the whole gesture. With
                        // swallow set, onTouchEvent drops it, so this touch only closes the row
                        // and cannot click an item or start a drag.
                        if (!onMenu) {
                            openItem.close();
                            openItem = null;
                            swallow = true;
                            return true;
                        }
                    }
                    // Returning false here lets a tap on the open row's menu reach the menu's own
                    // views.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // dx and dy are measured from the down point. A move counts as a swipe once it
                    // passes the slop and is more sideways than vertical; the list's parent is
                    // then told not to intercept. Mostly vertical moves are left to the list's own
                    // scrolling.
                    if (target != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // onTouchEvent only receives events after onInterceptTouchEvent returned true.
            if (swallow || !dragging || target == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left makes dx negative and raises the offset: from
                    // downOffset 0, a finger 50 px to the left gives setOffset(50).
                    target.setOffset(downOffset - (int) (e.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // With a 120 px menu, a release at scroll 61 opens fully and one at 60 closes.
                    // openItem can still point at a row closed here or elsewhere, which the isOpen
                    // check at ACTION_DOWN allows for.
                    if (target.getScrollX() > target.menuWidth() / 2) {
                        target.open();
                        openItem = target;
                    } else {
                        target.close();
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
