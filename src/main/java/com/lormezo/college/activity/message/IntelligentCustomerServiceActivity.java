/*
 * Runs a help-desk chat screen. On open it fetches a list of common questions and shows it as an
 * incoming message; each typed question is shown at once and sent to the server, and the answer is
 * appended when it arrives. Messages live only in the adapter's data, with type 0 for the user's
 * text and 3 for content from the server. Every request's Disposable is collected and cancelled in
 * onDestroy, and taps on the list hide the keyboard and the emoji panel.
 */
package com.lormezo.college.activity.message;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lormezo.college.R;
import com.lormezo.college.adapter.IntelligentCustomerServiceAdapter;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.IntelligentMessage;
import com.lormezo.college.result.ProblemResult;
import com.lormezo.college.result.QuestionResult;
import com.lormezo.college.utils.CloseActivityUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.emotioninput.SmileyInputRoot;
import com.luck.picture.lib.permissions.RxPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntelligentCustomerServiceActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_emotion)
    ImageView btnEmotion;
    @BindView(R.id.btn_more)
    ImageView btnMore;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.comment_view)
    LinearLayout commentView;
    @BindView(R.id.root)
    SmileyInputRoot root;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;

    /**
     * Used by hideKeyboard to check and hide the soft input for editContent.
     */
    private InputMethodManager inputMethodManager;
    private Gson gson;
    private RxPermissions rxPermissions;
    private MMKV mmkv;
    private IntelligentCustomerServiceAdapter chatAdapter;
    /**
     * Every request started here is added so that onDestroy can cancel any still pending.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_single_chat);
    }

    @Override
    public void initView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
        CloseActivityUtil.getInstance().addActivity(this);

        // Wires the smiley input to the edit box, the emoji button and the send button; the tap
        // handling below also collapses its panel.
        root.initSmiley(editContent, btnEmotion, tvSend);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rxPermissions = new RxPermissions(this);
        gson = new Gson();
        mmkv = MMKV.defaultMMKV();

        List<IntelligentMessage> messages = new ArrayList<IntelligentMessage>();
        messages.add(new IntelligentMessage(3, "常见问题：\n" +
                "1. 如何修改昵称/签名/头像？\n" +
                "2.如何发布短视频？\n" +
                "3.如何发布长视频？\n" +
                "4.知识、课程购买后可以退吗？\n" +
                "5. 知识的有效期是多久？\n" +
                "6. 如何成为知识代言人？\n" +
                "7. 如何举报用户？\n" +
                "8. 如何举报短视频？\n" +
                "9. 帐号被封禁或视频被删除？\n" +
                "10.提出意见或反馈", "1. 如何修改昵称/签名/头像？\n" +
                "2.如何发布短视频？\n" +
                "3.如何发布长视频？\n" +
                "4.知识、课程购买后可以退吗？\n" +
                "5. 知识的有效期是多久？\n" +
                "6. 如何成为知识代言人？\n" +
                "7. 如何举报用户？\n" +
                "8. 如何举报短视频？\n" +
                "9. 帐号被封禁或视频被删除？\n" +
                "10.提出意见或反馈", System.currentTimeMillis()));
        // Starts with no data; items appear only through addData as messages arrive.
        chatAdapter = new IntelligentCustomerServiceAdapter(null);
        chatAdapter.setUpFetchEnable(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        xrData.setLayoutManager(manager);
        xrData.setAdapter(chatAdapter);
        // Pull-to-refresh and load-more are both off, so the list changes only through addData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        loadHelpCenter();

        // Asks for storage write permission on open; a refusal only shows a toast and the screen
        // carries on.
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
            if (!granted) {
                showToast("读取文件权限获取失败，部分功能无法正常使用");
            }
        });

        //点击列表隐藏键盘
        xrData.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Touch coordinates carried from ACTION_DOWN to ACTION_UP of the same gesture.
            public float downX, downY;
            public float upX, upY;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
                boolean isCanDrop = false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    upX = event.getX();
                    upY = event.getY();

                    // Only horizontal travel is compared. Under 6 px counts as a tap and hides the
                    // keyboard and emoji panel; over 60 px makes this return true so the list
                    // intercepts the gesture; between 6 and 60 nothing happens. For example, down
                    // at x=100 and up at x=103 is a tap, while up at x=170 intercepts.
                    if (Math.abs(downX - upX) < 6) {
                        hideKeyboard();
                        root.mSmileyContainer.hideContainer(false);
                    } else if (Math.abs(downX - upX) > 60) {
                        isCanDrop = true;
                    }
                }
                return isCanDrop;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Sends whatever the box holds; no length check is made, so empty text is sent too.
        tvSend.setOnClickListener(view -> sendQuestion(editContent.getText().toString()));
    }

    private void loadHelpCenter() {
        HashMap<String, Object> params = new HashMap<>();
        // The request body is a single "data" field holding the JSON of a map, with the common
        // parameters under "comm".
        params.put("comm", JfUtility.getCommMap(this));
        Disposable disposable = EasyHttp.post("messagea/selectHelpCenter").
                baseUrl("https://www.college-api.example/timeKnowledge/").
                cacheMode(CacheMode.NO_CACHE).
                params("data", new Gson().toJson(params)).
                execute(new SimpleCallBack<ProblemResult>() {
                    @Override
                    public void onSuccess(ProblemResult result) {
                        handleProblems(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    // Joins entries as "seq.content" lines, each ending in a newline; for example
                    // (1,"A") and (2,"B") give "1.A\n2.B\n", shown under a heading. A null or
                    // empty list adds nothing, and an error leaves the chat unchanged.
                    public void handleProblems(ProblemResult result) {
                        if (result.getList() != null && result.getList().size() > 0) {
                            String content = "";
                            for (ProblemResult.ListBean bean : result.getList()) {
                                content += bean.getSeq() + "." + bean.getContent() + "\n";
                            }
                            IntelligentMessage message = new IntelligentMessage(3, "常见问题：\n" + content, content, System.currentTimeMillis());
                            chatAdapter.addData(message);
                        }
                    }
                });
        disposables.add(disposable);
    }

    private void sendQuestion(String question) {
        // The question is shown before the request is sent, so it stays visible even if the
        // request later fails.
        chatAdapter.addData(new IntelligentMessage(0, question, "", System.currentTimeMillis()));

        editContent.setText("");
        // Scrolls to the last item; the size check keeps the position at 0 for an empty list.
        xrData.scrollToPosition(chatAdapter.getData().size() > 0 ? chatAdapter.getData().size() - 1 : 0);

        HashMap<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        // Same body format as the help-centre call, with the question added under "question".
        params.put("question", question);
        Disposable disposable = EasyHttp.post("messagea/smartCustSer").
                baseUrl("https://www.college-api.example/timeKnowledge/").
                cacheMode(CacheMode.NO_CACHE).
                params("data", new Gson().toJson(params)).
                execute(new SimpleCallBack<QuestionResult>() {
                    @Override
                    public void onSuccess(QuestionResult result) {
                        handleAnswer(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    public void handleAnswer(QuestionResult result) {
                        // The reply is stamped with the server's create time rather than the local
                        // clock, then the list scrolls to it.
                        chatAdapter.addData(new IntelligentMessage(3, result.getAnswer(), "", result.getCreateTime()));

                        xrData.scrollToPosition(chatAdapter.getData().size() > 0 ? chatAdapter.getData().size() - 1 : 0);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Returns true when the input method reports editContent active, after moving focus to root
     * and hiding the keyboard for the view that then has focus; otherwise it returns false and
     * changes nothing.
     */
    private boolean hideKeyboard() {
        if (inputMethodManager.isActive(editContent)) {
            root.requestFocus();
            // getCurrentFocus is read after root asks for focus; nothing is hidden if no view has focus.
            View focusView = getCurrentFocus();
            if (focusView != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each collected request so that no callback touches the adapter after the screen
        // is destroyed.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

}
