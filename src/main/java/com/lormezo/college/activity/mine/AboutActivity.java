/*
 * Shows the about screen and fills the version label from the app's package version name.
 */
package com.lormezo.college.activity.mine;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.PackageUtlis;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The label is the fixed prefix followed by whatever version name PackageUtlis returns,
        // with no further formatting.
        tvVersion.setText("当前版本：v" + PackageUtlis.getVersionName(this));
    }

    @Override
    public void initListener() {

    }
}
