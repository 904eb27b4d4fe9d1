/*
 * Lets a vertical drag at the top of the list feed a PullRefreshLayout at half strength instead of
 * scrolling, when refreshing is enabled. The finger's raw Y is carried between events in
 * lastTouchY. Any action other than down or move ends the gesture by calling releaseAction, and a
 * true result notifies the completion listener. isAtTop decides when a pull may begin.
 */
package com.github.library.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RefreshRecyclerView extends RecyclerView {

	private PullRefreshLayout refreshLayout;
	private float lastTouchY = -1;
	private boolean refreshEnabled = true;

	public RefreshRecyclerView(Context context) {
		this(context,null);
	}

	public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
		this(context,attrs,0);
	}

	public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRefreshLayout(context);
	}

	private void initRefreshLayout(Context context) {
		refreshLayout = new PullRefreshLayout(context);
	}

	public PullRefreshLayout getPullRefreshLayout() {
		return refreshLayout;
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// After a reset the first event seeds the position, so a move arriving without a down
		// reports a delta of 0, not the distance from -1.
		if (lastTouchY == -1) {
			lastTouchY = e.getRawY();
		}
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = e.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = e.getRawY() - lastTouchY;
				lastTouchY = e.getRawY();
				if (refreshEnabled && isAtTop()) {
					// A 40-pixel drag passes 20.
					refreshLayout.onMove(deltaY / 2);
					// While refreshLayout reports a visible height above 0 and a refresh state
					// below 2, RecyclerView never sees the event, so the list does not scroll
					// during the pull.
					if (refreshLayout.getVisibleHeight() > 0 && refreshLayout.getRefreshState() < 2) {
						return false;
					}
				}
				break;
			default:
				lastTouchY = -1; // 手指松开、reset
				if (refreshLayout.releaseAction()) {
					if (refreshListener != null) {
						refreshListener.onRefreshComplete();
					}
				}
				break;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * Only linear and staggered-grid managers can report true; with any other, FlowLayoutManager
	 * included, a pull never starts.
	 */
	private boolean isAtTop() {
		boolean isAtTop = false;
		LayoutManager layoutManager = getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
			isAtTop = firstCompletelyVisibleItemPosition == 0;
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			int[] firstPos = ((StaggeredGridLayoutManager) getLayoutManager())
					.findFirstVisibleItemPositions(null);
			isAtTop = getChildAt(0) != null && getChildAt(0).getY() == 0 && firstPos[0] == 0;
		}
		return isAtTop;
	}

	public void setRefresh(boolean refresh) {
		this.refreshEnabled = refresh;
	}

	public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
		refreshListener = listener;
	}

	private OnRefreshCompleteListener refreshListener;

	public interface OnRefreshCompleteListener {
		void onRefreshComplete();
	}
}
