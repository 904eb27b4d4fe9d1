/*
 * Shows the about screen: initData writes the app name, " v" and the version name into the version
 * label. It also sets the icon from a drawable whose name is held in the app_icon string resource.
 * getDrawableId turns that name into a resource id.
 */
package com.lormezo.college.activity.mine.set;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.PackageUtlis;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_about);
    }


    @Override
    public void initData() {
        tvVersion.setText(getResources().getString(R.string.app_name)+" v"+PackageUtlis.getVersionName(this));
        ivIcon.setImageResource(getDrawableId(getResources().getString(R.string.app_icon)));
    }


    /**
     * Looks the name up among this app package's drawables. getIdentifier returns 0 when no
     * drawable has that name, so a wrong app_icon value reaches setImageResource as 0.
     */
    public int getDrawableId(String name) {
        Resources resources = getResources();
        return resources.getIdentifier(name, "drawable", getPackageName());
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListener() {

    }

}
