/*
 * Shows a comment list with a header row above it, filled with eight placeholder rows. Binding
 * sets nothing on the rows, so each is displayed as its layout was inflated.
 */
package com.lormezo.college.fragment.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoreCommentFragment extends BaseFragment {


    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.iv_edit_comment)
    ImageView ivEditComment;

    @Override
    public void initData() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_lore_comment, null);
    }

    @Override
    protected void initView(View view) {
        // The eight empty strings only set the row count; their content is never read.
        List<String> data = new ArrayList<>();
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        rvList.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_loredetail_comment, data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindItem(helper, item);
            }

            // Left empty, so each row keeps the contents of item_loredetail_comment unchanged.
            protected void bindItem(final BaseViewHolder holder, String item) {
            }

        };
        rvList.setAdapter(adapter);
        View headView = getLayoutInflater().inflate(R.layout.item_course_comment_top, null);
        // Inflating with a null parent gives the header no layout params, so full width and
        // wrap-content height are set here before it is added.
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The adapter places the header above the eight rows.
        adapter.addHeaderView(headView);
    }
}
