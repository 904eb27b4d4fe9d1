/*
 * Combines a PagerSnapHelper with a LinearLayoutManager so that scrolling comes to rest on one
 * item, and reports page events through HomePageListener. selected holds the last position
 * reported, or -1 before the first page; drift holds the last scroll delta, read when a page
 * detaches to tell the direction. The snap helper and the child-attach listener are tied to the
 * RecyclerView on attach and removed on detach.
 */
package com.lormezo.college.view.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that turns its list into full-screen pages (one item per screen, snapped)
 * and tells a {@link HomePageListener} when the first page is laid out, when the list moves, when
 * it rests on a page and when a page leaves the screen.
 */
public class HomeLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private HomePageListener listener;
    /**
     * Positive when the last scroll moved toward later items, negative toward earlier ones, and 0
     * before any scroll.
     */
    private int drift;
    private int selected = -1;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // onPageInit fires once, for the first child attached while nothing is selected.
            // Setting selected to 0 blocks repeats until an empty layout resets it.
            if (listener != null && getChildCount() == 1 && selected < 0) {
                selected = 0;
                listener.onPageInit();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (listener != null) {
                // A delta of 0, as before any scroll, reports 1, the same as a move toward later
                // pages.
                listener.onPageReleased(drift >= 0 ? 1 : 0, getPosition(view));
            }
        }
    };

    public HomeLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setPageListener(HomePageListener listener) {
        this.listener = listener;
    }

    public void setOnPageListener(HomePageListener listener) {
        setPageListener(listener);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Passing null on detach releases the snap helper from the view, so the manager can be
        // attached to a RecyclerView again.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter resets selected, so the next data that arrives triggers onPageInit
        // again.
        if (state.getItemCount() == 0) {
            selected = -1;
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        // findSnapView gives the child nearest the snap point. A page is reported only when its
        // position differs from selected: with 10 items, coming to rest on position 9 reports (9,
        // true).
        View page = snapHelper.findSnapView(this);
        if (page == null) {
            return;
        }
        int position = getPosition(page);
        if (position != selected) {
            selected = position;
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The requested delta is stored and reported before super scrolls, and the listener gets
        // the page selected before this move.
        drift = dy;
        if (listener != null && dy != 0) {
            listener.onPageScrolled(dy > 0, selected);
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        if (listener != null && dx != 0) {
            listener.onPageScrolled(dx > 0, selected);
        }
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
