/*
 * Sizes the top spacer and shows a toast as soon as data setup runs. Its bottom image opens
 * LoreApplyActivity, but only once a value is stored under the "phone" key in the default MMKV
 * store.
 */
package com.lormezo.college.activity.home;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lormezo.college.LoreApplyActivity;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.JfUtility;
import com.tencent.mmkv.MMKV;

public class NotLoreActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.iv_top)
    ImageView ivTop;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_not_lore);
    }

    @Override
    public void initData() {
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));

        showToast("TA还没有知识体系哦~");
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void initListener() {
        ivBottom.setOnClickListener(view -> {
            // TextUtils.isEmpty is true for both a missing key (null) and an empty string, so
            // either case shows the toast instead of navigating.
            if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("phone"))) {
                showToast("知识代言人申请需要绑定手机号,请前往个人中心设置");
            } else {
                navigateTo(LoreApplyActivity.class);
            }
        });
    }
}
