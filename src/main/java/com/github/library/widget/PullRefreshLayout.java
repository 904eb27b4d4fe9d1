package com.github.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.library.util.DensityUtil;

/**
 * The pull-to-refresh header of a {@link RefreshRecyclerView}: it opens as far as the list is
 * pulled down, and a pull past its full height, once let go, starts a refresh; it then stays open
 * on a spinning indicator until {@link #refreshComplete()}.
 */
public class PullRefreshLayout extends LinearLayout {

    /**
     * onMove relies on this order: only NORMAL and RELEASE_TO_REFRESH are below REFRESHING.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final RefreshView refreshView;
    private final int refreshHeight;
    private int refreshState = STATE_NORMAL;
    private ValueAnimator heightAnimator;

    public PullRefreshLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The pull needed to refresh, and the height the header rests at while refreshing.
        refreshHeight = DensityUtil.dp2px(context, 60f);
        refreshView = new RefreshView(context);
        refreshView.setIsDrawArrow(true);
        int size = DensityUtil.dp2px(context, 32f);
        addView(refreshView, new LayoutParams(size, size));
        // The header starts closed. Its visible height is its layout height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Opens or closes the header by the pulled distance (pixels, positive downward).
     */
    public void onMove(float delta) {
        // A closed header ignores upward moves.
        if (getVisibleHeight() <= 0 && delta <= 0) {
            return;
        }
        setVisibleHeight(getVisibleHeight() + (int) delta);
        // The state and progress follow the pull only before a refresh. While refreshing, or
        // closing after one, they stay as they are.
        if (refreshState < STATE_REFRESHING) {
            // The pull must be strictly beyond the full height.
            refreshState = getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL;
            // Integer percent: 30 dp pulled out of 60 gives 50. Anything beyond 60 is capped at
            // 100.
            refreshView.setProgress(Math.min(100, getVisibleHeight() * 100 / refreshHeight));
        }
    }

    /**
     * The finger is lifted: a pull far enough starts the refresh and returns true; otherwise the
     * header closes (or, while refreshing, settles at its full height).
     */
    public boolean releaseAction() {
        boolean refresh = false;
        if (refreshState == STATE_RELEASE_TO_REFRESH) {
            refreshState = STATE_REFRESHING;
            refreshView.startRefresh();
            refresh = true;
        }
        // A refreshing header settles at its full height; otherwise it closes.
        smoothScrollTo(refreshState == STATE_REFRESHING ? refreshHeight : 0);
        return refresh;
    }

    /**
     * Ends the refresh and closes the header.
     */
    public void refreshComplete() {
        refreshState = STATE_DONE;
        refreshView.stopRefresh();
        smoothScrollTo(0);
    }

    public int getRefreshState() {
        return refreshState;
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params == null ? 0 : params.height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The height never drops below 0.
        params.height = Math.max(0, height);
        setLayoutParams(params);
        // DONE turns back to NORMAL only once fully closed. Until then onMove leaves the state
        // alone, so no new refresh can start.
        if (params.height == 0 && refreshState == STATE_DONE) {
            refreshState = STATE_NORMAL;
        }
    }

    private void smoothScrollTo(int height) {
        // Cancelling first keeps two animators from fighting over the height.
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        // Starting from the current height lets an interrupted motion carry on smoothly.
        heightAnimator = ValueAnimator.ofInt(getVisibleHeight(), height);
        heightAnimator.setDuration(300);
        heightAnimator.addUpdateListener(animation -> setVisibleHeight((int) animation.getAnimatedValue()));
        heightAnimator.start();
    }
}
