// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout), not served here.
// A ViewGroup that hosts one content child (the first child that is not a header or footer) with an
// optional header above it and footer below it. Pulling down at the top of the content starts a
// refresh, pulling up at its end a load-more; autoRefresh()/autoLoadMore() start them from code.
// Either way the listeners are called on the main thread and the layout stays in that state until
// finishRefresh/finishLoadMore; the state, the switches and the no-more-data flag can be read back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Tracks the header, footer and content, and runs the refresh and load-more states from touches
 * and from code. It moves the content by setting the offset and laying out again at once, without
 * animation. Pulls come only through touch interception, not through nested scrolling as in the
 * library.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mContent;
    protected RefreshState mState = RefreshState.None;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    /**
     * Stored but read nowhere here, so reaching the end of the list never starts a load-more on
     * its own, unlike the library, where this switch (on by default) does.
     */
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableLoadMoreWhenContentNotFull = true;
    protected boolean mFooterNoMoreData = false;
    protected int mHeaderMaxDragHeight = -1;
    /** How far the content is moved: positive shows the header, negative the footer. */
    protected int mSpinner = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                if (!mManualLoadMore) {
                    mEnableLoadMore = true;
                }
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !(child instanceof RefreshInternal)) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        return setRefreshHeader(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            addView(header.getView(), new MarginLayoutParams(width, height));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(mFooterNoMoreData);
            if (!mManualLoadMore) {
                mEnableLoadMore = true;
            }
        }
        return this;
    }

    // ---- switches ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    @Override
    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    // ---- listeners ----

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (listener != null && !mManualLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    // ---- state ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    protected void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    /** Starts a refresh as if the user had pulled; the refresh listener runs on the main thread. */
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh(false);
        return true;
    }

    /** Starts a load-more as if the user had pulled up; the load-more listener runs on the main thread. */
    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) {
            return false;
        }
        startLoadMore(false);
        return true;
    }

    private void startRefresh(boolean now) {
        notifyStateChanged(RefreshState.Refreshing);
        moveSpinner(headerHeight(), false);
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        };
        if (now) {
            call.run();
        } else {
            mHandler.post(call);
        }
    }

    private void startLoadMore(boolean now) {
        notifyStateChanged(RefreshState.Loading);
        moveSpinner(-footerHeight(), false);
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading) {
                    return;
                }
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        };
        if (now) {
            call.run();
        } else {
            mHandler.post(call);
        }
    }

    // ---- finishing: the state changes at once, the header or footer goes back after the delay ----

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        // A finished refresh starts paging again, so the no-more-data flag is cleared.
        resetNoMoreData();
        notifyStateChanged(RefreshState.RefreshFinish);
        int show = mRefreshHeader != null ? mRefreshHeader.onFinish(this, success) : 0;
        settleBack(Math.max(0, delayed) + (delayed > 0 ? show : 0), RefreshState.RefreshFinish);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        if (noMoreData) {
            setNoMoreData(true);
        }
        if (mState != RefreshState.Loading) {
            return this;
        }
        notifyStateChanged(RefreshState.LoadFinish);
        int show = mRefreshFooter != null ? mRefreshFooter.onFinish(this, success) : 0;
        settleBack(Math.max(0, delayed) + (delayed > 0 ? show : 0), RefreshState.LoadFinish);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    private void settleBack(int delay, final RefreshState finishState) {
        Runnable back = new Runnable() {
            @Override
            public void run() {
                if (mState == finishState) {
                    moveSpinner(0, false);
                    notifyStateChanged(RefreshState.None);
                }
            }
        };
        if (delay <= 0) {
            back.run();
        } else {
            mHandler.postDelayed(back, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
        if (mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish) {
            moveSpinner(0, false);
            notifyStateChanged(RefreshState.None);
        }
    }

    // ---- measuring and layout ----

    private int headerHeight() {
        if (mRefreshHeader == null) {
            return 0;
        }
        int height = mRefreshHeader.getView().getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        if (mRefreshFooter == null) {
            return 0;
        }
        int height = mRefreshFooter.getView().getMeasuredHeight();
        return height > 0 ? height : (int) (50 * getResources().getDisplayMetrics().density);
    }

    /**
     * The new offset takes effect on the next layout with no animation, whereas the library
     * animates the header or footer into place; here autoRefresh and the finish calls make it
     * jump.
     */
    protected void moveSpinner(int spinner, boolean dragging) {
        if (spinner == mSpinner) {
            return;
        }
        mSpinner = spinner;
        requestLayout();
        if (mOnMultiPurposeListener != null && spinner >= 0 && mRefreshHeader != null) {
            int height = headerHeight();
            int maxDrag = mHeaderMaxDragHeight > 0 ? mHeaderMaxDragHeight : height * 2;
            mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, dragging, height == 0 ? 0 : spinner * 1f / height,
                    spinner, height, maxDrag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentW = 0;
        int contentH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            if (child == mContent) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, padH, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
                contentW = child.getMeasuredWidth();
                contentH = child.getMeasuredHeight();
            } else {
                int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(getChildMeasureSpec(widthMeasureSpec, padH, lp.width), heightSpec);
            }
        }
        setMeasuredDimension(resolveSize(contentW + padH, widthMeasureSpec),
                resolveSize(contentH + padV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (mContent != null && mContent.getVisibility() != GONE) {
            mContent.layout(left, top + mSpinner, left + mContent.getMeasuredWidth(),
                    top + mSpinner + mContent.getMeasuredHeight());
            contentBottom = top + mContent.getMeasuredHeight();
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top + mSpinner - header.getMeasuredHeight(), left + header.getMeasuredWidth(),
                    top + mSpinner);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.layout(left, contentBottom + mSpinner, left + footer.getMeasuredWidth(),
                    contentBottom + mSpinner + footer.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- pulling ----

    private View scrollableView(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView
                || view instanceof NestedScrollingChild) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollableView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canPullDown() {
        if (mState != RefreshState.None || !mEnableRefresh || mContent == null) {
            return false;
        }
        View scrollable = scrollableView(mContent);
        return scrollable == null || !scrollable.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData || mContent == null) {
            return false;
        }
        View scrollable = scrollableView(mContent);
        if (scrollable == null) {
            return mEnableLoadMoreWhenContentNotFull;
        }
        if (!scrollable.canScrollVertically(-1) && !mEnableLoadMoreWhenContentNotFull) {
            return false;
        }
        return !scrollable.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    mDragging = true;
                    mTouchY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mTouchY;
                if (!mDragging) {
                    if (Math.abs(dy) > mTouchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                        mDragging = true;
                        mTouchY = ev.getY();
                    }
                    return true;
                }
                // The offset is half the finger travel with no limit, whereas the library adds
                // growing resistance and caps the drag.
                int spinner = (int) (dy / 2);
                if (spinner > 0 && mEnableRefresh && mRefreshHeader != null) {
                    notifyStateChanged(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (spinner < 0 && mEnableLoadMore && mRefreshFooter != null) {
                    notifyStateChanged(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    spinner = 0;
                }
                moveSpinner(spinner, true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    RefreshState state = mState;
                    notifyStateChanged(RefreshState.None);
                    if (state == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh(true);
                    } else if (state == RefreshState.ReleaseToLoad && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore(true);
                    } else {
                        moveSpinner(0, false);
                    }
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }

    /** A layout without a header or footer of its own gets the classic ones when first attached. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            boolean manual = mManualLoadMore;
            boolean enabled = mEnableLoadMore;
            setRefreshFooter(new ClassicsFooter(getContext()));
            mManualLoadMore = manual;
            mEnableLoadMore = enabled;
        }
    }
}
