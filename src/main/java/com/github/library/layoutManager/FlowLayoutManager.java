/*
 * Arranges RecyclerView items in rows like wrapped text: each measured child goes right of the
 * previous one, and a child that would pass the right padding starts a new row below.
 * onLayoutChildren resets scrolling and fills from the top. scrollVerticallyBy clamps the
 * distance, fillRows recycles children leaving the viewport and attaches new ones below or
 * restores earlier ones above, and the caller then shifts all children. Upward fills reuse rects
 * saved by downward fills.
 */
package com.github.library.layoutManager;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class FlowLayoutManager extends RecyclerView.LayoutManager{

    /**
     * Maps position to bounds with margins, kept in content coordinates: a child placed at top 50
     * while scrollOffset is 200 is stored at 250, then drawn back at 250 minus whatever the offset
     * is when it is restored.
     */
    private SparseArray<Rect> childRects = new SparseArray<>();
    /**
     * Set by each layout to whether it leaves items off screen, so it follows the data when it
     * shrinks.
     */
    private boolean canScroll = false;

    /**
     * Distance consumed by scrolls since the last full layout; 0 means the first row is at the top
     * padding, and upward scrolls are clamped so it never drops below 0.
     */
    private int scrollOffset;
    private int firstVisiblePosition;
    private int lastPosition;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Scraps every attached view and refills from position 0 with the offset reset, so a layout
     * pass loses the current scroll; canScroll ends true only when the fill stopped before
     * attaching all items.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
        } else if (getItemCount() != 0 || !state.isPreLayout()) {
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            firstVisiblePosition = 0;
            lastPosition = getItemCount();
            layoutChildren(recycler, state);
            canScroll = getItemCount() > getChildCount();
        }
    }

    // 这里的实现类似于 LinearLayoutManager，只是增加了多出一行时换行的处理
    private void layoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state){
        fillRows(recycler, state, 0);
    }

    /**
     * dy is the scroll still to be applied to the children, so each bound check subtracts it to
     * test where a view will land; returns the distance to apply, which a downward fill may
     * shorten once the last item is attached.
     */
    private int fillRows(RecyclerView.Recycler recycler, RecyclerView.State state, int dy) {

        final int topEdge = getPaddingTop();

        if (getChildCount() > 0) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (dy > 0) { // 它是需要判断子 View 是否应该回收
                    // Example: bottom 30, dy 40 and top padding 0 give -10, so the child leaves
                    // the viewport and is recycled.
                    if (getDecoratedBottom(child) - dy < topEdge) {
                        removeAndRecycleView(child, recycler);
                        firstVisiblePosition++;
                        continue;
                    }
                } else if (dy < 0) {
                    if (getDecoratedTop(child) - dy > getHeight() - getPaddingBottom()) {
                        removeAndRecycleView(child, recycler);
                        firstVisiblePosition--;
                    }
                }
            }
        }

        int left = getPaddingLeft(), top = topEdge, right, bottom, width, height;
        int maxHeightItem = 0;
        View child;
        Rect rect;

        if (dy >= 0) {
            int startPos = firstVisiblePosition;
            int lastPos = getItemCount() - 1;
            lastPosition = lastPos;
            if (getChildCount() > 0) {
                View lastView = getChildAt(getChildCount() - 1);
                startPos = getPosition(lastView) + 1; // 从最后一个View的下一个开始
                left = getDecoratedRight(lastView) + ((RecyclerView.LayoutParams) lastView.getLayoutParams()).rightMargin;
                top = getDecoratedTop(lastView) - ((RecyclerView.LayoutParams) lastView.getLayoutParams()).topMargin;
                maxHeightItem = Math.max(maxHeightItem, getViewHeightWithMargins(lastView));  //这里要考虑margin因素
            }

            for (int i = startPos; i <= lastPos; i++) {
                child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);

                width = getViewWidthWithMargins(child);
                // With width 300, no padding and 120-wide items, the first two land at 0 and 120;
                // the third needs 240 + 120 = 360, so it wraps.
                if (width + left <= getWidth() - getPaddingRight()) {
                    // 不超过所有view宽度
                    layoutDecoratedWithMargins(
                            child, left, top,
                            left + getViewWidthWithMargins(child),
                            top + getViewHeightWithMargins(child));
                    rect = new Rect(left, top + scrollOffset, left + getViewWidthWithMargins(child),
                            top + getViewHeightWithMargins(child) + scrollOffset);
                    childRects.put(i, rect);
                    left += getViewWidthWithMargins(child);
                    maxHeightItem = Math.max(maxHeightItem, getViewHeightWithMargins(child));
                } else {
                    // A row that would begin below the bottom padding after the scroll is not
                    // started: the child just obtained is recycled and the fill stops.
                    if ((top + maxHeightItem - dy) > (getHeight() - getPaddingBottom())) {  //判断新的一行是否超出底部
                        removeAndRecycleView(child, recycler);
                        lastPosition = i - 1;
                        maxHeightItem = 0;
                        break;
                    }
                    // 增加一个view之后超过所有view宽度
                    left = getPaddingLeft();
                    top += maxHeightItem;

                    layoutDecoratedWithMargins(
                            child, left, top,
                            left + getViewWidthWithMargins(child),
                            top + getViewHeightWithMargins(child));
                    rect = new Rect(left, top + scrollOffset, left + getViewWidthWithMargins(child),
                            top + getViewHeightWithMargins(child) + scrollOffset);
                    childRects.put(i, rect);
                    left += getViewWidthWithMargins(child);
                    maxHeightItem = Math.max(0, getViewHeightWithMargins(child));
                }
            }

            View lastView = getChildAt(getChildCount() - 1);
            if (getPosition(lastView) == getItemCount() - 1) {
                // With the last item attached, a negative gap is the overflow below it. The
                // scroll is limited to that amount so content doesn't pull away from the bottom.
                int gap = getHeight() - getPaddingBottom() - getDecoratedBottom(lastView);
                // For dy 50 and gap -20, dy becomes 20; with gap 0 or more it becomes 0.
                dy = Math.min(dy, Math.max(0, -gap));
            }
        } else {
            // Walks backward from the position above the first attached child, re-creating views
            // at their saved rects until one would still lie above the top padding.
            int firstPos = 0;
            int lastPos = getItemCount() - 1;

            if (getChildCount() > 0) {
                View firstView = getChildAt(0);
                lastPos = getPosition(firstView) - 1; // 从第一个View的上一个开始
            }
            firstVisiblePosition = firstPos;
            for (int i = lastPos; i >= firstVisiblePosition; i--) {
                rect = childRects.get(i);
                if (rect.bottom - scrollOffset - dy < getPaddingTop()) {
                    firstVisiblePosition = i + 1;
                    break;
                } else {
                    child = recycler.getViewForPosition(i);
                    // Index 0 keeps child order equal to adapter order, which the getChildAt(0)
                    // and last-child lookups rely on.
                    addView(child, 0);
                    measureChildWithMargins(child, 0, 0);
                    layoutDecoratedWithMargins(
                            child, rect.left, rect.top - scrollOffset,
                            rect.right, rect.bottom - scrollOffset);
                }
            }
        }

        return dy;
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll;
    }

    /**
     * An upward scroll past the start is cut to -scrollOffset (offset 40, dy -100 gives -40). A
     * downward scroll with the last item attached is cut to the overflow below it, to 0 when there
     * is none, or to the negative gap when that item ends above the bottom edge.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy == 0 || getItemCount() == 0) {
            return 0;
        }
        final int distance;
        if(scrollOffset + dy < 0) {
            distance = -scrollOffset;
        } else if (dy > 0) {
            View lastView = getChildAt(getChildCount() - 1);
            if (getPosition(lastView) == getItemCount() - 1) {
                int gap = getHeight() - getPaddingBottom() - getDecoratedBottom(lastView);
                if (gap > 0) {
                    distance = -gap;
                } else if (gap == 0) {
                    distance = 0;
                } else {
                    distance = Math.min(dy, -gap);
                }
            } else {
                distance = dy;
            }
        } else {
            distance = dy;
        }

        // fillRows runs before the shift, against unmoved children, and its return value is what
        // both the offset and the shift use.
        int consumed = fillRows(recycler, state, distance);

        // 调用该方法通知view在y方向上移动指定距离
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    /**
     * Valid only after the child has been measured; the row-wrap test and the stored rects use it.
     */
    public int getViewWidthWithMargins(View child) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int width = getDecoratedMeasuredWidth(child) + params.leftMargin;
        width += params.rightMargin;
        return width;
    }

    public int getViewHeightWithMargins(View child) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int height = getDecoratedMeasuredHeight(child) + params.topMargin;
        height += params.bottomMargin;
        return height;
    }

    public int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

}
