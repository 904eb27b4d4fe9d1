/*
 * Displays the answer text that the launching intent carries under the key content, as put there
 * by HelpActivity.onItemClick.
 */
package com.lormezo.college.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;

/**
 * 帮助答案
 */
public class HelpAnswerActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;

    private Bundle extras;

    @Override
    public void initView() {
        setContentView(R.layout.activity_help_answer);
    }

    @Override
    public void initData() {
        extras = getIntent().getExtras();

    }

    @Override
    public void initListener() {
        // Uses the extras stored in initData, so that step must have run first.
        tvContent.setText(extras.getString("content"));

    }

    @Override
    public void initOthers() {

    }
}
