/*
 * Lets the user write and publish a comment on a course. initOthers makes the field reject a lone
 * space or line break and keeps the send button enabled only while text is present. A tap on the
 * send button shows a loading dialog and calls submitComment. On success the screen posts
 * RefrashComment on the EventBus and closes two seconds later, and onDestroy cancels the request.
 */
package com.lormezo.college.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论输入
 */

public class InputCommentActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.edit_content)
    EditText editContent;

    /**
     * submitComment reads the course id from the "id" key of these extras.
     */
    private Bundle extras;
    /**
     * Only the latest submit is held, so onDestroy cancels only that one.
     */
    private Disposable request;

    @Override
    public void initView() {
        setContentView(R.layout.activity_input_comment);
    }

    @Override
    public void initData() {
        extras = getIntent().getExtras();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOthers() {
        // Returning "" discards the inserted text and null keeps it. The check compares the whole
        // insertion, so a space inside longer pasted text is kept.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source.equals(" ") || source.equals("\n")) {
                return "";
            }
            return null;
        };
        // setFilters replaces any filters already on the field, such as a length limit set in the
        // layout.
        editContent.setFilters(new InputFilter[]{filter});
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so clearing the field disables the send button again
                // and switches its color.
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    tvRight.setTextColor(getResources().getColor(R.color.green_3c00));
                    tvRight.setEnabled(false);
                } else {
                    tvRight.setTextColor(getResources().getColor(R.color.green_00));
                    tvRight.setEnabled(true);
                }
            }
        });
        tvRight.setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(tvRight)) {
                showLoadingDialog("正在提交评论...", false);
                submitComment();
            }
        });
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        // replyId is always "0" in this class, and curriulumId is the same "id" extra.
        params.put("curriulumId", extras.getString("id"));
        params.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        params.put("replyId", "0");
        params.put("commentContent", editContent.getText().toString());
        request = EasyHttp.post("comment/publish")
                .baseUrl("https://api.example/app/")
                .params("data", new Gson().toJson(params))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        showSuccessDialog("评论成功", 2000);
                        EventBus.getDefault().post(new CEvent.RefrashComment());
                        // The 2000 ms delay equals the success dialog's duration, so the dialog is
                        // shown before the screen closes.
                        new Handler().postDelayed(() -> {
                            finish();
                        }, 2000);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EasyHttp.cancelSubscription(request);
    }
}
