/*
 * Shows a share card from four string extras: a circular avatar, a nickname, an ID line and a
 * signature text. Tapping the card area closes the screen.
 */
package com.lormezo.college.activity.home;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;

public class ShareCarteActivity extends BaseActivity {
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_tenark_no)
    TextView tvTenarkNo;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.cl_share)
    ConstraintLayout clShare;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_share_carte);
    }

    @Override
    public void initView() {
        // Reads the content, image, nickname and tenarkId extras; the caller must pass a Bundle
        // that holds them.
        Bundle bundle = getIntent().getExtras();
        String content = bundle.getString("content");
        String image = bundle.getString("image");
        String nickname = bundle.getString("nickname");
        String tenarkId = bundle.getString("tenarkId");
        // Glide loads the image string into ivFace and crops it to a circle.
        Glide.with(this).load(image).apply(new RequestOptions().circleCrop()).into(ivFace);
        tvNickname.setText(nickname);
        // A tenarkId of "123" is shown as "ID：123".
        tvTenarkNo.setText("ID：" + tenarkId);
        tvSign.setText(content);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Tapping anywhere on cl_share finishes the activity.
        clShare.setOnClickListener(v -> finish());
    }
}
