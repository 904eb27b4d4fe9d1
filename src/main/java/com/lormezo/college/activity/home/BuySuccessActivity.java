package com.lormezo.college.activity.home;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;

/**
 * Shown after a purchase whose payment query answered paid.
 */
public class BuySuccessActivity extends BaseActivity {
    RelativeLayout titleBar;
    ImageView ivSus;
    TextView tvSus;
    TextView tvContent;

    @Override
    public void initLayout () {
        setContentView(R.layout.activity_buy_success);
    }
}
