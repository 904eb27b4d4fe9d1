package com.lormezo.college.activity.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Pay page of a knowledge item.
 */
public class BuyLoreActivity extends BaseActivity {
    RelativeLayout titleBar;
    View viewLineTop;
    RoundedImageView ivImage;
    TextView tvNickname;
    LinearLayout llLv;
    TextView tvLoreName;
    TextView tvRmk1;
    TextView tvRmk2;
    TextView tvRmk3;
    View viewLineTwo;
    TextView tvAddPayType;
    ImageView ivCoupon;
    View viewLineThree;
    TextView tvAddCoupon;
    TextView tvPrice;
    TextView tvCouponPrice;
    View viewLineFour;
    TextView tvTotal;
    View viewLineFive;
    CheckBox cbAliBg;
    CheckBox cbWxBg;
    CheckBox cbTvWx;
    CheckBox cbTvAli;
    NestedScrollView nestedscrollview;
    ConstraintLayout ctBottom;
    TextView tvBuy;
    LinearLayout llLv2;
    TextView tvLv;
    TextView tvMoneySum;
    TextView tvXieyi;

    @Override
    public void initLayout () {
        setContentView(R.layout.activity_buy_lore);
    }

    public void onViewClicked (View view) {
    }
}
