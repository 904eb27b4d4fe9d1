/*
 * Shows a cancelable dialog with a title and a vertical list of string options, and reports the
 * tapped option to a callback. The constructor only stores the title, options and listener.
 * onCreate then inflates the layout, and initList binds the title and builds the adapter over that
 * same list. Tapping a row calls onSelect with isOk true and the row's string, then closes the
 * dialog.
 */
package com.lormezo.college.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.lormezo.college.R;

import java.util.List;

public class TypeHintDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    private TypeSelectListener listener;

    private List<String> items;

    private String title;

    public TypeHintDialog(Context context, int themeResId, TypeSelectListener listener, List<String> items, String title) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_type_hint);
        setCancelable(true);
        initList();
    }

    /**
     * Must run after setContentView, because it looks up the title and list views in the inflated
     * layout.
     */
    private void initList() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rc_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tixian_type, items) {
            @Override
            protected void convert(BaseViewHolder helper, String str) {
                // Rows whose text contains this marker get alipay_icon; every other row falls back
                // to wechat_icon.
                if (str.contains("支付宝")) {
                    helper.setImageResource(R.id.iv_img, R.drawable.alipay_icon);
                } else {
                    helper.setImageResource(R.id.iv_img, R.drawable.wechat_icon);
                }
                helper.setText(R.id.tv_content, str);
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                if (listener != null) {
                    // The click position indexes the same list the adapter was built from, so row
                    // i maps to items.get(i).
                    listener.onSelect(TypeHintDialog.this, true, TypeHintDialog.this.items.get(i));
                }
                // Dismisses even when no listener is set, so a tap always closes the dialog.
                TypeHintDialog.this.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Within this dialog isOk is always true, since the only call passes true; closing the dialog
     * without a selection never calls onSelect.
     */
    public interface TypeSelectListener {
        void onSelect(Dialog dialog, boolean isOk, String type);
    }

}
