/*
 * Single-chat screen that inflates activity_single_chat and keeps its views as fields for the
 * other screen code. The fields cover the title bar, the refreshable message list, the text input,
 * the emotion and more buttons, the send label and the smiley input root.
 * SingleChatActivity_ViewBinding assigns all of them from their ids and clears them again on
 * unbind.
 */
package com.lormezo.college.activity.message;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.view.emotioninput.SmileyInputRoot;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 单聊界面
 */
public class SingleChatActivity extends BaseActivity {

    /**
     * Each bound field is null until the binding runs and becomes null again after unbind.
     */
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.btn_emotion)
    ImageView btnEmotion;
    @BindView(R.id.btn_more)
    ImageView btnMore;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.comment_view)
    LinearLayout commentView;
    @BindView(R.id.root)
    SmileyInputRoot root;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;

    @Override
    public void initLayout() {
        // The layout must contain every id bound below, because the binding looks each one up as a
        // required view.
        setContentView(R.layout.activity_single_chat);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

}
