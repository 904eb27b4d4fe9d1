/*
 * Shows a vertical RecyclerView of seven rows built from item_lore_table and registers the
 * fragment itself as the item click listener. The rows carry no data: bindItem and onItemClick
 * have empty bodies, so each row renders its layout unchanged and taps do nothing.
 */
package com.lormezo.college.fragment.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoreTableFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    /**************控件注解*****************/
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @Override
    public void initListener() {

    }


    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_lore_table, null);
    }

    @Override
    protected void initView(View view) {
        List<String> list = new ArrayList<>();
        // Seven placeholder strings give seven rows; the list size sets the row count, and the
        // values are never read.
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");


        rvList.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_lore_table, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, String item) {

            }
        };
        // The fragment itself is the listener, so taps go to its onItemClick with the tapped
        // position.
        adapter.setOnItemClickListener(this);
        rvList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
