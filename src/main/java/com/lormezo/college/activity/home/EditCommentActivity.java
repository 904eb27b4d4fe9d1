/*
 * A screen for writing a star-rated comment on a knowledge item. The item id ("kid"), the book id
 * ("bid") and the default MMKV store are read in initView. initData then fetches
 * knowledgea/commentInit, whose result fills the cover, teacher name, grade badge, chapter counts,
 * duration and serial type. loadCommentInit needs knowledgeId from initView, so initView has to
 * run first. Submitting posts the text, the rating and the stored "userid" to
 * knowledgea/knowledgeComment. Each request disposable is collected and cancelled in onDestroy.
 */
package com.lormezo.college.activity.home;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.BuyLoreInfoResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 编辑评论
 */
public class EditCommentActivity extends BaseActivity {

    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.view_line_two)
    View viewLineTwo;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.tv_lore_name)
    TextView tvLoreName;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    @BindView(R.id.ll_lv)
    LinearLayout llLv;
    @BindView(R.id.ll_lv2)
    LinearLayout llLv2;
    @BindView(R.id.tv_lore_score)
    TextView tvLoreScore;
    @BindView(R.id.score_ratingBar)
    RatingBar scoreRatingBar;
    @BindView(R.id.tv_rmk1)
    TextView tvRmk1;
    @BindView(R.id.tv_rmk2)
    TextView tvRmk2;
    @BindView(R.id.tv_rmk3)
    TextView tvRmk3;
    @BindView(R.id.ct_bottom)
    ConstraintLayout ctBottom;
    @BindView(R.id.view_line_three)
    View viewLineThree;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Source of the "userid" value sent with each submitted comment.
     */
    private MMKV storage;
    private String knowledgeId;
    private String bookId;
    /**
     * Every request started here is appended and cancelled together in onDestroy.
     */
    private List<Disposable> requests = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_edit_comment);
    }

    @Override
    public void initView() {
        storage = MMKV.defaultMMKV();
        // The intent must carry extras with "kid" and "bid"; both ids are sent with later
        // requests.
        Bundle bundle = getIntent().getExtras();
        knowledgeId = bundle.getString("kid");
        bookId = bundle.getString("bid");
    }

    @Override
    public void initData() {
        loadCommentInit();
    }

    @Override
    public void initListener() {
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the length counter, so 37 typed characters show "37/200".
                tvLength.setText(s.length() + "/" + 200);
            }
        });
        tvSubmit.setOnClickListener((View view) -> {
            // Taps that ButtonUtils reports as fast repeats are ignored. Blank text shows a prompt
            // instead of submitting.
            if (!ButtonUtils.isFastDoubleClick(tvSubmit)) {
                if (!TextUtils.isEmpty(editContent.getText().toString())) {
                    submitComment();
                } else {
                    showToast("请输入评论内容");
                }
            }
        });
    }

    private void loadCommentInit() {
        // Body {"comm": common map, "kid": knowledgeId}, serialized as the single form field
        // "data".
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("comm", JfUtility.getCommMap(this));
        paramMap.put("kid", knowledgeId);
        Gson gson = new Gson();
        Disposable disposable = EasyHttp.post("knowledgea/commentInit")
                .baseUrl("https://api.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", gson.toJson(paramMap))
                .execute(new SimpleCallBack<BuyLoreInfoResult>() {
                    @Override
                    public void onSuccess(BuyLoreInfoResult result) {
                        handleCommentInit(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        requests.add(disposable);
    }

    private void handleCommentInit(BuyLoreInfoResult result) {
        // The cover may hold several URLs joined by ";" and only the first is loaded, so
        // "a.jpg;b.jpg" loads "a.jpg". A value without ";" is used whole.
        String cover = result.getCover().split(";")[0];
        Glide.with(this).load(cover).into(ivImage);
        tvNickname.setText(result.getTeacherName());
        llLv.setVisibility(View.VISIBLE);
        // Grades "1", "2" and "3" map to the bronze, silver and gold labels, using the lv3, lv2
        // and lv1 drawables respectively. Any other grade leaves the badge visible with its layout
        // defaults.
        switch (result.getTeacherGrade()) {
            case "1":
                llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                llLv2.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                tvLv.setText("铜牌知识代言人");
                break;
            case "2":
                llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                llLv2.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                tvLv.setText("银牌知识代言人");
                break;
            case "3":
                llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                llLv2.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                tvLv.setText("金牌知识代言人");
                break;
        }
        tvLoreName.setText(result.getKnowName());
        // For example, 12 chapters and 40 sections render as "总内容：12章40小节".
        tvRmk1.setText("总内容：" + result.getChaptersNum() + "章" + result.getBeatsNum() + "小节");
        // totalDuration arrives as a string of milliseconds. A non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        tvRmk2.setText("总时长：" + DateUtil.getFromMillisecond(Long.parseLong(result.getTotalDuration())));
        String type = null;
        // Serial "0", "1" and "2" map to non-serialized, serialized and finished. Any other value
        // leaves type null, and the concatenation then shows "null".
        switch (result.getSerial()) {
            case "0":
                type = "非连载";
                break;
            case "1":
                type = "连载";
                break;
            case "2":
                type = "完结";
                break;
        }
        tvRmk3.setText("类型：系列知识" + " — " + type);
    }

    private void submitComment() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("comm", JfUtility.getCommMap(this));
        // The inner map is put into the body before it is filled. That is fine because Gson
        // serializes it only at request time, giving {"comm": ..., "knowleComment": {uid, kid,
        // bid, content, starLevel, parent}}.
        Map<String, Object> param = new HashMap<>();
        paramMap.put("knowleComment", param);
        param.put("uid", storage.decodeString("userid"));
        param.put("kid", knowledgeId);
        param.put("bid", bookId);
        param.put("content", editContent.getText().toString());
        // The rating is the bar's float value, so half stars such as 3.5 are sent as is.
        param.put("starLevel", scoreRatingBar.getRating());
        param.put("parent", "1");
        Gson gson = new Gson();
        Disposable disposable = EasyHttp.post("knowledgea/knowledgeComment")
                .baseUrl("https://api.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", gson.toJson(paramMap))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        // The success dialog is shown and the screen finishes right away, without
                        // waiting for the dialog.
                        showSuccessDialog("评论成功", 200);
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        requests.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request started by this screen, whether or not it has finished.
        for (Disposable disposable : requests) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
