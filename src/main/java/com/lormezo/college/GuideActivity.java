/*
 * Shows a guide overlay for the screen named by the "act" intent extra. It loads that screen's
 * guide image or images with Glide. It also writes a marker key under that screen's name into the
 * "FIRST_SHOW" MMKV store. Tapping the main image closes the activity. Only the home guide also
 * shows a second image, which a tap hides.
 */
package com.lormezo.college;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormezo.college.base.BaseActivity;
import com.tencent.mmkv.MMKV;

public class GuideActivity extends BaseActivity {


    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    @BindView(R.id.iv_guide_two)
    ImageView ivGuideTwo;

    private  MMKV mmkv;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initViews() {
        // The marker is written as soon as the guide is shown, not when it is dismissed.
        mmkv=MMKV.mmkvWithID("FIRST_SHOW");
        String act=getIntent().getExtras().getString("act");
        // The caller must supply the "act" extra, because a switch on a null string throws
        // NullPointerException. Any value other than the five listed loads no image and writes no
        // marker.
        switch (act){
            case "home":
                ivGuideTwo.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.guide_home_one).into(ivGuideTwo);
                Glide.with(this).load(R.drawable.guide_home_two).into(ivGuide);
                mmkv.encode("HOME_FIRST","HOME_FIRST");
                break;
            case "message":
                Glide.with(this).load(R.drawable.guide_message).into(ivGuide);
                mmkv.encode("MESSAGE_FIRST","MESSAGE_FIRST");
                break;
            case "mine":
                Glide.with(this).load(R.drawable.guide_mine).into(ivGuide);
                mmkv.encode("MINE_FIRST","MINE_FIRST");
                break;
            case "find":
                Glide.with(this).load(R.drawable.guide_find).into(ivGuide);
                mmkv.encode("FIND_FIRST","FIND_FIRST");
                break;
            case "shot":
                Glide.with(this).load(R.drawable.guide_shot).into(ivGuide);
                mmkv.encode("SHOT_FIRST","SHOT_FIRST");
                break;
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void initListeners() {
        ivGuide.setOnClickListener(v -> finish());
        // Hiding the second image leaves the activity open; only a tap on the main image finishes
        // it.
        ivGuideTwo.setOnClickListener(v -> ivGuideTwo.setVisibility(View.GONE));
    }


}
