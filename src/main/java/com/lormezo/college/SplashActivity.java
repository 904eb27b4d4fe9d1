/*
 * Start-up screen that applies the stored push-notification preference and then leads to
 * MainActivity. On the first launch it shows a three-page image guide and waits for the experience
 * button. On every later launch it moves on after two seconds. Both paths finish this activity so
 * it does not stay in the back stack.
 */
package com.lormezo.college;

import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lormezo.college.adapter.BannerPagerAdapter;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.vp_start_guide)
    ViewPager vpStartGuide;
    @BindView(R.id.ll_guide_points_view_group)
    LinearLayout llGuidePointsViewGroup;
    @BindView(R.id.btn_guide_experience)
    Button btnGuideExperience;
    @BindView(R.id.rl_open)
    RelativeLayout rlOpen;

    @Override
    public void initView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initData() {
        setupPush();
    }

    /**
     * Reads "msgpush" from the "APP" preferences, defaulting to "true", and enables push only for
     * that exact string; any other value disables it. Callback results are ignored.
     */
    private void setupPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        if (SharedPrefusUtil.getValue(this, "APP", "msgpush", "true").equals("true")) {
            mPushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        } else {
            mPushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        }
    }

    @Override
    public void initListener() {
        // The flag is written as "false" before the guide is shown, so the guide appears once even
        // if the user leaves it early.
        if (SharedPrefusUtil.getValue(this, "APP", "isfirst", "true").equals("true")) {
            SharedPrefusUtil.putValue(this, "APP", "isfirst", "false");
            // Hides rlOpen so the guide pager shows instead.
            rlOpen.setVisibility(View.GONE);
            //引导页
            int[] imagesIds = {
                    R.drawable.guide1,
                    R.drawable.guide2,
                    R.drawable.guide3};
            List<ImageView> images = new ArrayList<>();
            // Each drawable, in the listed order, becomes one centre-cropped ImageView page.
            for (int imagesId : imagesIds) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(imagesId);
                images.add(image);
            }
            //设置适配器
            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(this, images);
            vpStartGuide.setAdapter(pagerAdapter);
            btnGuideExperience.setOnClickListener(v -> {
                // 跳转到首页
                navigateTo(MainActivity.class);
                finish();//结束当前页面
            });
        } else {
            // 延时跳转到首页
            new Handler().postDelayed(() -> {
                navigateTo(MainActivity.class);
                finish();
            }, 2000);
        }
    }

    @Override
    public void initOthers() {

    }
}
