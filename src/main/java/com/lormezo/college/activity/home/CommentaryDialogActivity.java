/*
 * A full-screen, bottom-anchored window for typing a comment, with an emoji panel managed by
 * SmileyInputRoot. Intent extras read in setupInput decide whether the keyboard or the emoji input
 * opens first, and whether the text is prefixed with a reply target. Sending posts a
 * CEvent.HomeCommentary on the default EventBus and clears the field, leaving the screen open. The
 * screen closes on a tap on the background or list, or when the keyboard hides while the emoji
 * container is not visible. Views must be bound before setupInput runs, because it uses them.
 */
package com.lormezo.college.activity.home;

import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormezo.college.R;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.utils.KeyboardUtils;
import com.lormezo.college.utils.SoftKeyBoardListener;
import com.lormezo.college.view.emotioninput.SmileyInputRoot;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class CommentaryDialogActivity extends AppCompatActivity {
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.btn_emotion)
    ImageView btnEmotion;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.comment_view)
    LinearLayout commentView;
    @BindView(R.id.constraintlayout)
    ConstraintLayout constraintlayout;
    @BindView(R.id.root)
    SmileyInputRoot root;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Taken from the "replyName" extra; when non-empty it becomes the prefix of every sent
     * comment.
     */
    private String replyName;
    /**
     * Taken from the "isSubComment" extra and forwarded unchanged in each posted event.
     */
    private boolean isSubComment;
    private boolean showKeyboard;

    /**
     * Set to true just before the keyboard listener closes the screen.
     */
    private boolean finishOnKeyboardHide = false;
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyboardListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int keyboardHeight) {

        }

        // A hidden keyboard with the emoji container visible means input moved to the emoji panel,
        // so the screen stays open. Any other hide closes it.
        @Override
        public void keyBoardHide(int keyboardHeight) {
            //隐藏键盘同时关闭当前界面
            if (!root.mSmileyContainer.isVisible()) {
                finishOnKeyboardHide = true;
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //去除标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 19) {//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_commentary_dialog);
        // Binding has to follow setContentView so the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        // With a translucent status bar, the first content child fits system windows, so it is
        // padded below the bar instead of drawn under it.
        if (Build.VERSION.SDK_INT >= 19) {//内容布局避开状态栏
            ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup parentView = (ViewGroup) contentFrameLayout.getChildAt(0);
            parentView.setFitsSystemWindows(true);
            parentView.setClipToPadding(true);
        }

        //设置显示大小
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Clearing decor padding and setting match-parent size with bottom gravity makes the
        // window fill the screen from the bottom edge.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        //初始化Input
        setupInput();
        // Registered after setupInput, so the initial keyboard request is already issued when hide
        // events start arriving.
        SoftKeyBoardListener.setListener(this, keyboardListener);
    }

    private void setupInput() {
        //初始化设置输入
        root.initSmiley(editContent, btnEmotion, tvSend);
        //设置数据
        showKeyboard = getIntent().getBooleanExtra("showKeyboard", false);
        isSubComment = getIntent().getBooleanExtra("isSubComment", false);
        replyName = getIntent().getStringExtra("replyName");
        // The keyboard opens directly only when requested. Otherwise a programmatic click runs
        // whatever handling initSmiley attached to the emoji button.
        if (showKeyboard) {
            KeyboardUtils.showSoftInput(editContent, this);
        } else {
            btnEmotion.performClick();
        }
        // The refresh layout serves only as a container here, so both pull gestures are turned
        // off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }


    /**
     * The background and list act as an outside-tap area that dismisses the dialog. The send
     * button is the only case that does work.
     */
    @OnClick({R.id.constraintlayout, R.id.xr_data, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.constraintlayout:
                finish();
                break;
            case R.id.xr_data:
                finish();
                break;
            case R.id.tv_send:
                String content = editContent.getText().toString();
                // Empty text posts nothing. For example, replyName "abc" and text "hi" produce
                // "回复@abc:hi"; without a replyName, "hi" is sent as is.
                if (!TextUtils.isEmpty(content)) {
                    if (!TextUtils.isEmpty(replyName)) {
                        content = "回复@" + replyName + ":" + content;
                    }
                    EventBus.getDefault().post(new CEvent.HomeCommentary(content, isSubComment));
                    // The field is cleared after posting, so the same text is not sent twice by a
                    // second tap.
                    editContent.setText("");
                }
                break;
        }
    }

    /**
     * Every close path, including the keyboard listener and outside taps, ends here. The
     * transition animation is disabled and the soft keyboard is hidden along with the close.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
        KeyboardUtils.hideSoftInput(editContent, this);
    }
}
