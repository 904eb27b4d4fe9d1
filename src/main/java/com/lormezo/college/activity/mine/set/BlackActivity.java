/*
 * Shows a vertical list of eight rows built from the item_black layout, with the activity itself
 * registered as the row click listener. initLayout supplies the content view, and the bound fields
 * must already be set before initView uses rcvData.
 */
package com.lormezo.college.activity.mine.set;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BlackActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_black);
    }

    @Override
    public void initView() {
        // Eight empty strings give the adapter eight items; their text is never read, because
        // convert leaves each row exactly as inflated.
        List<String>list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        // Without a layout manager the RecyclerView lays out no rows; LinearLayoutManager stacks
        // them vertically by default.
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<String,BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_black,list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {

            }
        };
        rcvData.setAdapter(adapter);
        // Registered after setAdapter; a tap reaches onItemClick with the row position, from 0 to
        // 7.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

}
