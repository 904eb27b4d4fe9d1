/*
 * Adds each instance to ActivityManagerUtil when it is created and calls that manager's
 * finishActivity when it is destroyed, so subclasses are tracked without extra code.
 */
package com.lormezo.college.base;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.lormezo.college.utils.ActivityManagerUtil;

public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtil.getInstance().addActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        ActivityManagerUtil.getInstance().finishActivity();
    }
}
