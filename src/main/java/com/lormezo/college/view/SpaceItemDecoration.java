package com.lormezo.college.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a RecyclerView list, in pixels. In a horizontal list (orientation 0, the default)
 * {@code space} separates the items, {@code start} goes before the first item and {@code end}
 * after the last. In a vertical list (orientation 1) {@code space} separates the rows and
 * {@code start}/{@code end} are the left and right insets of every row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private final int space;
    private final int start;
    private final int end;
    private final int orientation;

    public SpaceItemDecoration(int space, int start, int end) {
        this(space, start, end, HORIZONTAL);
    }

    public SpaceItemDecoration(int space, int start, int end, int orientation) {
        this.space = space;
        this.start = start;
        this.end = end;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example, horizontal list, 3 items, space 10, start and end 16: left insets are 16, 10,
        // 10 and right insets 0, 0, 16. A single item gets both start and end.
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Any orientation other than 1 is laid out as horizontal.
        if (orientation == VERTICAL) {
            outRect.left = start;
            outRect.right = end;
            // Space goes above every row but the first, so none sits before the first row or after
            // the last.
            outRect.top = position > 0 ? space : 0;
        } else {
            outRect.left = position == 0 ? start : space;
            outRect.right = position == count - 1 ? end : 0;
        }
    }
}
