/*
 * Entry screen that opens SplashActivity and closes itself, with no layout or work of its own.
 */
package com.lormezo.college;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 应用已在后台运行（被带到前台）时，不再重新打开启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                != 0) {
            finish();
            return;
        }

        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the splash never returns
        // here.
        finish();

    }
}
