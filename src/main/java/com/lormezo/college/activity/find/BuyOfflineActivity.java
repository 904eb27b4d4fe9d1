package com.lormezo.college.activity.find;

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
 * Pay page of an offline activity.
 */
public class BuyOfflineActivity extends BaseActivity {
    RelativeLayout titleBar;
    View viewLineTop;
    RoundedImageView ivImage;
    TextView tvNickname;
    TextView tvRmk1;
    TextView tvRmk2;
    View viewLineTwo;
    TextView tvAddPayType;
    TextView tvOver;
    TextView tvMinus;
    TextView tvCount;
    TextView tvAdd;
    LinearLayout llCountControl;
    View viewLineThree;
    TextView tvAddCoupon;
    ImageView ivCoupon;
    TextView tvPrice;
    TextView tvCouponPrice;
    View viewLineFour;
    TextView tvTotal;
    TextView tvMoneySum;
    View viewLineFive;
    TextView tvXieyi;
    CheckBox cbAliBg;
    CheckBox cbWxBg;
    CheckBox cbTvWx;
    CheckBox cbTvAli;
    NestedScrollView nestedscrollview;
    TextView tvBuy;
    ConstraintLayout ctBottom;

    @Override
    public void initLayout () {
        setContentView(R.layout.activity_buy_offline);
    }
}
