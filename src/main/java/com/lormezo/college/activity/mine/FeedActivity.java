/*
 * Collects free-text feedback of up to 500 characters and posts it to the server. initOthers sets
 * up the input: a filter drops lone spaces and newlines, a length filter caps the text, and a text
 * watcher updates the counter and enables or disables the submit button. A tap on submit calls
 * submitProposal if it is not a fast repeat and the text is not empty. submitProposal sends the
 * text, the common parameters and the stored user id as one JSON field, and keeps the subscription
 * in request so onDestroy can cancel it.
 */
package com.lormezo.college.activity.mine;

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
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_num)
    TextView tvNum;

    //网络访问的请求
    private Disposable request;

    @Override
    public void initView() {
        setContentView(R.layout.activity_feed);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOthers() {
        //输入框不能输入空格和换行
        InputFilter filter= (source, start, end, dest, dstart, dend) -> {
            if (source.equals(" ") || source.equals("\n")){
                return "";
            }
            return null;
        };
        int maxLength = 500;
        InputFilter.LengthFilter editInputFilter = new InputFilter.LengthFilter(maxLength);
        // Both filters run in array order, so the space check runs before the 500-character cap.
        editContent.setFilters(new InputFilter[]{filter,editInputFilter});

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This reduces to the current length: with 120 characters, 500 - (500 - 120) =
                // 120, so the counter shows characters typed, not characters left.
                int showNum = maxLength -(maxLength-editContent.getText().length());
                tvNum.setText(showNum+"");
                // The button state follows the text, so clearing the field after a successful
                // submit lands in the else branch and disables it again.
                if (!TextUtils.isEmpty(editContent.getText())){
                    //可点击
                    tvSubmit.setEnabled(true);
                    tvSubmit.setTextColor(getResources().getColor(R.color.color_white));
                    tvSubmit.setBackgroundResource(R.drawable.selector_confirm);
                }else {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black_8b));
                    tvSubmit.setBackgroundResource(R.drawable.selector_confirm_notclick);
                }
            }
        });

        tvSubmit.setOnClickListener(v -> {
            // Blocks a rapid second tap from sending the same feedback twice, and checks again for
            // empty text before sending.
            if (!ButtonUtils.isFastDoubleClick(tvSubmit) && !TextUtils.isEmpty(editContent.getText())){
                submitProposal();
            }
        });
    }

    /**
     * 提交反馈
     */
    private void submitProposal() {
        Map<String,Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(FeedActivity.this));
        params.put("uid", SharedPrefusUtil.getValue(FeedActivity.this,"User","userid",""));
        params.put("proposalContent",editContent.getText().toString());
        Gson gson = new Gson();
        // Gson serializes the whole params map, including the nested common map, and sends it as
        // the single form field data; NO_CACHE keeps the response from being served from cache.
        request = EasyHttp.post("proposal/addProposal")
                .baseUrl("https://api.example/service/")
                .params("data", gson.toJson(params))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(),2000);

                    }

                    @Override
                    public void onSuccess(Object o) {
                        showSuccessDialog("提交成功",2000);
                        // Clearing the text fires afterTextChanged, which resets the counter to 0
                        // and disables the submit button.
                        editContent.setText("");
                    }

                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消网络请求
        EasyHttp.cancelSubscription(request);
    }
}
