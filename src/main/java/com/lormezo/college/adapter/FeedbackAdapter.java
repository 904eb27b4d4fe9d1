/*
 * Shows a list of messages as plain text rows, or one placeholder row when the list is empty and a
 * placeholder view has been set. The view type is each message's own type code, with 0 kept for
 * the placeholder, and it decides the row's alignment and label. The adapter holds the caller's
 * list, so after changing it the caller has to notify the adapter.
 */
package com.lormezo.college.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.value.IntHolder;

import java.util.List;

/**
 * The feedback conversation: type 1 rows are the user's (right), type 2 the service's replies
 * (left); the empty view shows while there are none.
 */
public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_EMPTY = 0;

    /**
     * Held by reference and never copied here, so the caller's later changes show up once the
     * adapter is notified.
     */
    private final List<IntHolder> messages;
    private View emptyView;

    public FeedbackAdapter(List<IntHolder> messages) {
        this.messages = messages;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // The item count depends on the placeholder: with an empty list it goes from 0 to 1, so
        // the list has to be refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.isEmpty() && emptyView != null ? 1 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the only position is the placeholder, so the list is never indexed by
        // position.
        return messages.isEmpty() ? TYPE_EMPTY : messages.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            view = emptyView;
        } else {
            TextView text = new TextView(parent.getContext());
            // Type 1 is aligned to the end, and any other non-zero type to the start.
            text.setGravity(viewType == 1 ? Gravity.END : Gravity.START);
            text.setText(viewType == 1 ? "我" : "客服");
            view = text;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
