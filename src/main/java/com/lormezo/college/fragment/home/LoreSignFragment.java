/*
 * Shows a vertical RecyclerView whose adapter starts with an empty list and one header row
 * inflated from item_lore_sign_top, so only that header is on screen until items reach the
 * adapter. initView builds the adapter first and then calls addTopHeader, which reads the adapter
 * field.
 */
package com.lormezo.college.fragment.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoreSignFragment extends BaseFragment {

    /*************控件注解*****************/
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /*************成员变量*****************/
    private BaseQuickAdapter<String, BaseViewHolder> adapter;


    @Override
    public void initListener() {

    }


    @Override
    public View createView(LayoutInflater layoutInflater) {
        // The view is inflated with a null parent, so the root's layout params from XML are not
        // applied.
        return layoutInflater.inflate(R.layout.fragment_lore_sign, null);
    }

    @Override
    protected void initView(View view) {
        List<String> list = new ArrayList<>();

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_other_study, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, String item) {

            }
        };
        rvList.setAdapter(adapter);
        // This must follow the adapter assignment, because addTopHeader would otherwise
        // dereference a null adapter.
        addTopHeader();
    }


    private void addTopHeader() {
        View view = getLayoutInflater().inflate(R.layout.item_lore_sign_top, null);
        // The header was inflated without a parent, so it gets full-width, wrap-height params
        // here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(view);
    }
}
