/*
 * Shows a chat-style list of reply entries with an input box at the bottom. initData fills
 * messages with a fixed sequence of IntHolder values, gives it to a FeedbackAdapter and scrolls to
 * the last entry. initOthers filters the input and switches the send button's background by
 * whether text is present. It also scrolls back to the end when the list's height shrinks, and
 * appends an entry on each send. messages is the one list that both the adapter and the scroll
 * logic use.
 */
package com.lormezo.college.activity.mine;

import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormezo.college.R;
import com.lormezo.college.adapter.FeedbackAdapter;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.value.IntHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助回复
 */
public class HelpBackActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.edit_comment_input)
    EditText editCommentInput;
    @BindView(R.id.tv_input_submit)
    TextView tvInputSubmit;
    @BindView(R.id.ll_inout_box)
    LinearLayout llInoutBox;

    //数据集
    private List<IntHolder> messages;

    //适配器
    private FeedbackAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_help_back);
    }

    @Override
    public void initData() {
        // Sixteen fixed entries, each holding 1 or 2, make up the list's whole content at start.
        messages = new ArrayList<>();
        messages.add(new IntHolder(1));
        messages.add(new IntHolder(2));
        messages.add(new IntHolder(1));
        messages.add(new IntHolder(1));
        messages.add(new IntHolder(2));
        messages.add(new IntHolder(2));
        messages.add(new IntHolder(2));
        messages.add(new IntHolder(1));
        messages.add(new IntHolder(1));
        messages.add(new IntHolder(2));
        messages.add(new IntHolder(1));
        messages.add(new IntHolder(1));
        messages.add(new IntHolder(2));
        messages.add(new IntHolder(2));
        messages.add(new IntHolder(2));
        messages.add(new IntHolder(1));

        rvList.setLayoutManager(new LinearLayoutManager(HelpBackActivity.this));
        adapter = new FeedbackAdapter(messages);
        //空布局
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty,null);
        adapter.setEmptyView(emptyView);
        rvList.setAdapter(adapter);
        //滑到底部
        if (messages.size()>0) {
            rvList.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOthers() {
        //输入框不能输入空格和换行
        InputFilter filter= (source, start, end, dest, dstart, dend) -> {
            // Drops an inserted chunk equal to exactly one space or one newline; unlike the
            // feedback screen, this input has no length cap.
            if (source.equals(" ") || source.equals("\n")){
                return "";
            }
            return null;
        };
        editCommentInput.setFilters(new InputFilter[]{filter});

        editCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断输入框是否为空设置发送按钮是否可用状态
                if (!TextUtils.isEmpty(editCommentInput.getText().toString())){
                    // Only the background changes; the send button stays clickable while the box
                    // is empty.
                    tvInputSubmit.setBackgroundResource(R.drawable.shape_help_send_bg_click);
                }else {
                    tvInputSubmit.setBackgroundResource(R.drawable.shape_help_send_bg_notclick);
                }
            }
        });

        //软键盘弹出监测事件
        rvList.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // A bottom edge that moves up, for example from 1800 to 1100 pixels when the soft
            // keyboard opens, means the list got shorter, so the last entry is scrolled back into
            // view.
            if (oldBottom > bottom) {
                // The scroll is posted 100 ms later on the current thread's looper rather than run
                // inside the layout callback.
                new Handler().postDelayed(() -> {
                    if (messages.size()>0) {
                        rvList.scrollToPosition(messages.size() - 1);
                    }
                },100);
            }
        });

        tvInputSubmit.setOnClickListener(v -> {
            // Each tap appends one entry holding 1 and redraws the whole list; the typed text is
            // not read or cleared, and no scroll to the new entry follows.
            messages.add(new IntHolder(1));
            adapter.notifyDataSetChanged();
        });
    }
}
