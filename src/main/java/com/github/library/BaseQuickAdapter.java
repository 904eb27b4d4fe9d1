/*
 * Every adapter position is worked out again on each call from the current state. With items, the
 * order is the header block at position 0 if it has children, then one position per list item
 * shifted down by getHeaderLayoutCount(), then the footer at the end if getLoadMoreViewCount()
 * allows it. With an empty list and an empty view, the order is the optional header and then the
 * empty view. Every method that changes the list turns list indices into adapter positions with
 * the same header offset. Each of the header and empty blocks is one container view, used again as
 * the holder view and taken out of any earlier parent first. The footer's state is held in
 * loadMoreStatus and moves between binds, caller calls and footer taps.
 */
package com.github.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items that all use one row layout: a subclass only binds a
 * row in {@link #convert}. Besides the rows it can show a header block (all header views, one
 * above the other), an empty view while there are no items, and a load-more footer that asks the
 * {@link RequestLoadMoreListener} for the next page when it comes into view.
 *
 * @param <T> the item type
 * @param <K> the row holder type
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Values for openLoadAnimation. animationType starts at 0, which means no animation, and
     * startAnimation ignores any value not listed here.
     */
    public static final int ALPHAIN = 1;
    public static final int SCALEIN = 2;
    public static final int SLIDEIN_BOTTOM = 3;
    public static final int SLIDEIN_LEFT = 4;
    public static final int SLIDEIN_RIGHT = 5;

    /**
     * View types. Rows are 0, which is how getSpanSize and onViewAttachedToWindow tell rows from
     * the three full-width views; the other values only need to differ from 0 and from each other.
     */
    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x10000111;
    private static final int LOADING_VIEW = 0x10000222;
    private static final int EMPTY_VIEW = 0x10000555;

    /**
     * Footer states kept in loadMoreStatus. IDLE makes the next bind of the footer request a page,
     * LOADING means a request is out, FAIL shows the retry text until the footer is tapped, and
     * END stays until a caller sets another state.
     */
    private static final int LOAD_MORE_IDLE = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_FAIL = 2;
    private static final int LOAD_MORE_END = 3;

    /** Set when the first row holder is made; the rows' context. */
    protected Context mContext;
    protected int mLayoutResId;
    /**
     * The constructor never leaves this null; an item's list index is its adapter position minus
     * getHeaderLayoutCount().
     */
    protected List<T> mData;

    private OnRecyclerViewItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;

    /**
     * Created by the first addHeaderView with that header's context; this one layout is the view
     * of every header holder.
     */
    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private boolean headerAndEmpty;
    private boolean useEmpty = true;

    private boolean loadMoreEnable;
    /**
     * Stays 0 until openLoadMore, so with the footer turned on and a listener set, any non-empty
     * list gets the footer.
     */
    private int pageSize;
    private int loadMoreStatus = LOAD_MORE_IDLE;

    private int animationType;
    private boolean firstOnly = true;
    /**
     * Highest adapter position animated so far; it starts at -1 so that position 0 animates.
     */
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        // A null list becomes a new ArrayList. A list passed in is kept by reference, so addData
        // and remove change the caller's list as well.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds one row to its item.
     */
    protected abstract void convert(K helper, T item);

    /**
     * The adapter's item list itself (not a copy).
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Appends the items at the end of the list.
     */
    public void addData(List<T> newData) {
        // Taken before addAll, so it is the list index of the first new item.
        int start = mData.size();
        mData.addAll(newData);
        // Before this call the adapter may have shown the empty view (one position) and no footer,
        // so a range insert would not match the new count; a full refresh is used instead.
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            // Example: a header and 5 items, with 2 items added; start is 5, so positions 6 and 7
            // are inserted.
            notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
        }
    }

    /**
     * Removes the item at this index of the list and its row.
     */
    public void remove(int position) {
        // Read before the removal, because the list can drop below pageSize and the footer then
        // disappears.
        int loadMoreCount = getLoadMoreViewCount();
        mData.remove(position);
        // An empty list may now show the empty view and no footer, which a single removal notice
        // cannot describe.
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        // The footer has gone. Example: a header, pageSize 10, and 10 items with index 3 removed;
        // row position 4 goes, and the footer, which moved up to 1 + 9 = 10, is then removed too.
        if (loadMoreCount > getLoadMoreViewCount()) {
            notifyItemRemoved(getHeaderLayoutCount() + mData.size());
        }
        // Rebinds the rows that moved up into the gap, from the removed position onward.
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Turns the load-more footer on: it shows under the rows once a load-more listener is set and
     * the list holds at least a page of this many items.
     */
    public void openLoadMore(int pageSize) {
        this.loadMoreEnable = true;
        this.pageSize = pageSize;
        // The footer may appear or disappear, which changes the item count.
        notifyDataSetChanged();
    }

    /**
     * The page asked for has come: the footer waits to ask for the next one.
     */
    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_MORE_IDLE);
    }

    /**
     * The last page has come: the footer says so and asks for nothing more.
     */
    public void loadMoreEnd() {
        setLoadMoreStatus(LOAD_MORE_END);
    }

    /**
     * The page could not be had: a tap on the footer asks again.
     */
    public void loadMoreFail() {
        setLoadMoreStatus(LOAD_MORE_FAIL);
    }

    /**
     * Adds a view at the end of the header block above the rows.
     */
    public void addHeaderView(View header) {
        // Whether the header slot existed before this add. If it did, only position 0 grows; if it
        // did not, every position moves down by one and needs a full refresh.
        boolean hadHeader = getHeaderLayoutCount() == 1;
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            // Vertical, so the headers stack in the order they were added.
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            // RecyclerView params, because this layout becomes the item view itself.
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (hadHeader) {
            notifyItemChanged(0);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 1 while there is a header block (it takes the first adapter position), else 0.
     */
    public int getHeaderLayoutCount() {
        // Based on the child count, so a header layout with no children left takes no position.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * The view shown in place of the rows while the list is empty.
     */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Only the newest empty view is kept inside the shared container.
        emptyLayout.removeAllViews();
        // A view can have only one parent, and addView fails on a view that is still attached
        // elsewhere.
        ViewParent parent = emptyView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /**
     * Whether the empty view shows while the list is empty (it does by default).
     */
    public void isUseEmpty(boolean useEmpty) {
        this.useEmpty = useEmpty;
        notifyDataSetChanged();
    }

    /**
     * Whether the header block stays above the empty view (otherwise the empty view shows alone).
     */
    public void setHeaderAndEmpty(boolean headerAndEmpty) {
        this.headerAndEmpty = headerAndEmpty;
        notifyDataSetChanged();
    }

    /**
     * Rows come in with this animation (ALPHAIN, SCALEIN, SLIDEIN_BOTTOM, SLIDEIN_LEFT,
     * SLIDEIN_RIGHT).
     */
    public void openLoadAnimation(int animationType) {
        // Nothing is refreshed; the type applies to rows attached from now on.
        this.animationType = animationType;
    }

    /**
     * Whether a row animates only the first time it shows (true) or every time it scrolls in.
     */
    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }


    @Override
    public int getItemCount() {
        // Empty mode never has a footer. Example: with a header and headerAndEmpty set, the count
        // is 1 + 1 = 2; without headerAndEmpty it is 1.
        if (isEmptyShown()) {
            return (headerAndEmpty ? getHeaderLayoutCount() : 0) + 1;
        }
        // Example: a header, 20 items and the footer give 1 + 20 + 1 = 22.
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            // In empty mode only position 0 can be the header, and only while headerAndEmpty is
            // set and there is a header; every other position is the empty view.
            return headerAndEmpty && getHeaderLayoutCount() == 1 && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
        }
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        // Positions past the last row are the footer, and getItemCount leaves at most one of them.
        return position - headerCount < mData.size() ? ITEM_VIEW : LOADING_VIEW;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Set again on every holder creation, for use by convert and the row inflation below.
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                // A refresh can make a new holder while the layout still sits in the RecyclerView
                // from the old one, so it is detached first.
                return new BaseViewHolder(detach(headerLayout));
            case EMPTY_VIEW:
                return new BaseViewHolder(detach(emptyLayout));
            case LOADING_VIEW:
                return createLoadMoreHolder(parent);
            default:
                View itemView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
                final BaseViewHolder holder = new BaseViewHolder(itemView);
                itemView.setOnClickListener(v -> {
                    // Read when the tap happens, because the holder is bound to other items as it
                    // is recycled; the header slot is then taken off to get the list index.
                    int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                    // Rejects a negative index, which comes from a holder with no layout position,
                    // and an index left stale by a removal.
                    if (onItemClickListener != null && position >= 0 && position < mData.size()) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
                return holder;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Uses the holder's own view type, which is set when the holder is made.
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMore(holder);
                break;
            default:
                // The list index is the adapter position minus the header slot; for example,
                // position 3 with a header binds item 2.
                convert((K) holder, mData.get(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The existing lookup is kept, so rows keep their own span sizes while the header,
            // empty view and footer take the whole span count.
            final GridLayoutManager.SpanSizeLookup rowLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == ITEM_VIEW
                            ? rowLookup.getSpanSize(position) : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so the full-width views are marked full span on
        // their params each time they attach.
        if (holder.getItemViewType() != ITEM_VIEW) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
            return;
        }
        int position = holder.getLayoutPosition();
        // With firstOnly set, positions 0–7 shown first set the mark to 7; scrolling to 8 animates
        // it, and scrolling back to 3 does not.
        if (animationType != 0 && (!firstOnly || position > lastAnimatedPosition)) {
            startAnimation(holder.itemView);
            lastAnimatedPosition = position;
        }
    }

    private boolean isEmptyShown() {
        // Needs an empty view to have been set; without one, an empty list shows only the header.
        return useEmpty && emptyLayout != null && mData.isEmpty();
    }

    private int getLoadMoreViewCount() {
        // Example: with pageSize 10, a list of 7 items gets no footer and a list of 10 gets one.
        return loadMoreEnable && loadMoreListener != null && !mData.isEmpty() && mData.size() >= pageSize ? 1 : 0;
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        // When the footer shows it is always the last position.
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private BaseViewHolder createLoadMoreHolder(ViewGroup parent) {
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        // 12 density-independent pixels turned into pixels; at density 3 that is 36.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(v -> {
            // Taps do nothing in the other states. Moving from FAIL to IDLE and rebinding makes
            // bindLoadMore request the page again.
            if (loadMoreStatus == LOAD_MORE_FAIL) {
                loadMoreStatus = LOAD_MORE_IDLE;
                notifyItemChanged(getItemCount() - 1);
            }
        });
        return new BaseViewHolder(footer);
    }

    /**
     * Shows the footer's state; an idle footer coming into view asks for the next page (after the
     * current layout pass).
     */
    private void bindLoadMore(BaseViewHolder holder) {
        TextView footer = (TextView) holder.itemView;
        switch (loadMoreStatus) {
            case LOAD_MORE_END:
                footer.setText("没有更多了");
                break;
            case LOAD_MORE_FAIL:
                footer.setText("加载失败，点击重试");
                break;
            default:
                footer.setText("正在加载...");
                if (loadMoreStatus == LOAD_MORE_IDLE) {
                    // Set to LOADING before the post, so later binds of the footer while the
                    // request is out send no second request.
                    loadMoreStatus = LOAD_MORE_LOADING;
                    // Posted so that the listener, which may change the data and notify the
                    // adapter, runs after the current layout pass instead of inside it.
                    footer.post(() -> {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMoreRequested();
                        }
                    });
                }
                break;
        }
    }

    private void startAnimation(View view) {
        Animator animator;
        switch (animationType) {
            case ALPHAIN:
                animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                break;
            case SCALEIN:
                // Y scale runs on its own animator with the same 300 ms; the X scale uses the
                // shared start below.
                view.setScaleY(0.5f);
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f).setDuration(300).start();
                animator = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
                break;
            case SLIDEIN_BOTTOM:
                // Starts one measured row height below its place.
                animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f);
                break;
            case SLIDEIN_LEFT:
                // Starts a full root-view width off to the left.
                animator = ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0f);
                break;
            case SLIDEIN_RIGHT:
                animator = ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0f);
                break;
            // Any unknown type gives no animation.
            default:
                return;
        }
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Told of a tap on a row, with the row's index in the item list.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Asked for the next page when the load-more footer comes into view.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
