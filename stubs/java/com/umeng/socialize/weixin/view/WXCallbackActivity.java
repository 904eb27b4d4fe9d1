// Stands in for Umeng share's WXCallbackActivity (com.umeng.socialize.weixin.view): the screen WeChat returns to
// after a share or sign-in. A stand-in: WeChat never calls back here, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
