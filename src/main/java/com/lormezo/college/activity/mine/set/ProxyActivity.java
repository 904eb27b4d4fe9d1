/*
 * Shows a web page through AgentWeb inside llWeb, with viewTop sized to the status bar height. The
 * first time a page finishes at 100% progress, sendAppInfoToJs packs device, login and third-party
 * account values from MMKV and app metadata into one JSON string for the page's getAppInfo
 * function, and llWeb is made visible. The page can close the activity through the bridge named
 * "JS", and the back key steps through web history before finishing. Pause, resume and destroy are
 * forwarded to the web view.
 */
package com.lormezo.college.activity.mine.set;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.PackageUtlis;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

public class ProxyActivity extends BaseActivity {

  @BindView(R.id.view_top) View viewTop;
  @BindView(R.id.ll_web) LinearLayout llWeb;

  private MMKV mmkv;
  private AgentWeb agentWeb;
  /**
   * One-time guard: onPageFinished may run several times, but app info is sent and the container
   * shown only on the first finish at progress 100.
   */
  private boolean pageLoaded = false;
  private WebViewClient webViewClient =
      new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String s) {
          super.onPageFinished(webView, s);
          if (!pageLoaded) {
            // A finish below 100 leaves pageLoaded false, so a later finish can still trigger the
            // handoff.
            if (webView.getProgress() == 100) {
              pageLoaded = true;
              sendAppInfoToJs();
              llWeb.setVisibility(View.VISIBLE);
            }
          }
        }
      };

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_proxy);
  }

  @Override
  public void initView() {

    /** 设置一个高度和状态栏相等的View */
    ConstraintLayout.LayoutParams topLayoutParams =
        new ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this));
    viewTop.setLayoutParams(topLayoutParams);

    mmkv = MMKV.defaultMMKV();
    // -1 is MATCH_PARENT, so the web view fills llWeb in both directions.
    agentWeb =
        AgentWeb.with(this)
            .setAgentWebParent(llWeb, new LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setWebViewClient(webViewClient)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .go("https://app-server.example/distribution/#/promote");
    agentWeb.getJsInterfaceHolder().addJavaObject("JS", new WebViewCloseBridge());
  }

  @Override
  public void initData() {

  }

  @Override
  public void initListener() {

  }

  public void sendAppInfoToJs() {
    // Prefers the id stored under DEVICEID in the separate "APP" store, and computes one only when
    // that value is null or empty.
    String deviceId = MMKV.mmkvWithID("APP").decodeString("DEVICEID");
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = JfUtility.getDeviceId(this);
    }
    Map<String, Object> nativeInfo = new HashMap<>();
    nativeInfo.put("deviceId", deviceId); // 设备Id
    // uuid appends the current epoch milliseconds to the computed device id, so each call yields a
    // different value.
    nativeInfo.put("uuid", JfUtility.getDeviceId(this) + System.currentTimeMillis()); // 唯一Id
    nativeInfo.put("phoneNum", mmkv.decodeString("phone", "")); // 手机号码
    nativeInfo.put("userUid", mmkv.decodeString("userid", "")); // 用户Id
    nativeInfo.put("loginRandom", mmkv.decodeString("apptoken", "")); // 登陆随机值
    nativeInfo.put(
        "channel", PackageUtlis.getAppMetaData(this, "CHANNEL_NAME")); // 渠道
    nativeInfo.put("appType", "1"); // 1.安卓
    nativeInfo.put("versionCode", JfUtility.getVersionCode(this)); // 版本号

    // Any platform other than the three listed, including the empty default, leaves thirdType as
    // an empty string.
    String thirdType = "";
    String platform = mmkv.decodeString("platform", "");
    if (platform.equals("QQ")) {
      thirdType = "2";
    } else if (platform.equals("WEIXIN")) {
      thirdType = "3";
    } else if (platform.equals("SINA")) {
      thirdType = "1";
    }

    nativeInfo.put("thirdType", thirdType); // 第三方类型（QQ2 / WX3 / SINA1 / 其他）
    nativeInfo.put("thirdUid", mmkv.decodeString("openid", "")); // 第三方用户Id
    nativeInfo.put("thirdName", mmkv.decodeString("nickname", "")); // 第三方昵称

    // 以 Json 串的形式把应用信息传给 H5 的 getAppInfo 函数
    String value = new Gson().toJson(nativeInfo);
    agentWeb.getJsAccessEntrace().quickCallJs("getAppInfo", value);
  }

  @Override
  protected void onPause() {
    agentWeb.getWebLifeCycle().onPause();
    super.onPause();
  }

  @Override
  protected void onResume() {
    agentWeb.getWebLifeCycle().onResume();
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    agentWeb.getWebLifeCycle().onDestroy();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back goes to the previous web page while there is one and otherwise finishes; either way the
    // key is consumed. Other keys return false without reaching super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (agentWeb.getWebCreator().getWebView().canGoBack()) {
        agentWeb.back();
      } else {
        finish();
      }
      return true;
    }

    return false;
  }

  public class WebViewCloseBridge {
    @JavascriptInterface
    public void closeWebView() {
      finish();
    }
  }
}
