/*
 * Privacy and notification settings screen: initData fetches nine switch values,
 * applyPrivacyResult copies them onto the matching switches, and onPause posts the same nine back.
 * After a successful load, every pass through pause writes the current state. Both requests wrap
 * the common map from JfUtility under "comm", serialize it with Gson and send it as the single
 * form field "data". The settingsLoaded flag is the only link between the load callback and the
 * save path. Each request's Disposable is kept in disposables and cancelled in onDestroy.
 */
package com.lormezo.college.activity.mine.set;

import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.PrivacyResult;
import com.lormezo.college.utils.JfUtility;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's message and privacy switches from the server when the screen opens and posts
 * the current switch states back every time the screen is paused once they have loaded.
 */
public class PrivacyActivity extends BaseActivity {

  /**
   * Holds the Disposable of each request started here, loads and saves alike, so onDestroy can
   * cancel them.
   */
  private List<Disposable> disposables;
  /** Set once the server settings have been applied to the switches. */
  private boolean settingsLoaded;
  @BindView(R.id.view_line_top) View viewLineTop;
  @BindView(R.id.switch_fence) Switch switchFence;
  @BindView(R.id.switch_lore_update) Switch switchLoreUpdate;
  @BindView(R.id.switch_like) Switch switchLike;
  @BindView(R.id.switch_comment) Switch switchComment;
  @BindView(R.id.switch_attention) Switch switchAttention;
  @BindView(R.id.switch_atme) Switch switchAtme;
  @BindView(R.id.switch_logout_msg) Switch switchLogoutMsg;
  @BindView(R.id.switch_study) Switch switchStudy;
  @BindView(R.id.switch_my_like) Switch switchMyLike;
  @BindView(R.id.switch_auto_play) Switch switchAutoPlay;
  @BindView(R.id.switch_net_auto_play) Switch switchNetAutoPlay;
  @BindView(R.id.switch_dynamic_cover) Switch switchDynamicCover;
  @BindView(R.id.titleBar) RelativeLayout titleBar;
  @BindView(R.id.ll_my_report) LinearLayout llMyReport;
  @BindView(R.id.ll_black) LinearLayout llBlack;
  @BindView(R.id.nestedscrollview) NestedScrollView nestedscrollview;

  public PrivacyActivity() {
    disposables = new ArrayList<>();
  }

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_privacy);
  }

  @Override
  public void initView() {

  }

  @Override
  public void initData() {
    // Only the fetch starts here; writing the values back is left to onPause.
    loadPrivacySettings();
  }

  @Override
  public void initListener() {

  }

  /**
   * The request body is {"comm": {...}} with no other fields. Caching is off, so the switches
   * reflect the server each time the screen opens.
   */
  private void loadPrivacySettings() {
    Map<String, Object> parent = new HashMap<>();
    Map<String, String> map = JfUtility.getCommMap(this);
    parent.put("comm", map);

    Disposable disposable =
        EasyHttp.post("usera/getMessagePrivacy")
            .baseUrl("https://www.app-server.example/timeKnowledge/")
            .cacheMode(CacheMode.NO_CACHE)
            .params("data", new Gson().toJson(parent))
            .execute(new SimpleCallBack<PrivacyResult>() {

              @Override
              public void onSuccess(PrivacyResult privacyResult) {
                // The switches are filled before the flag is raised, so any later save starts from
                // the server's values.
                applyPrivacyResult(privacyResult);
                settingsLoaded = true;
              }

              @Override
              public void onError(ApiException e) {
                // On failure settingsLoaded stays false, so this screen instance never saves.
                showErrorDialog(e.getMessage(), 2000);
              }
            });
    disposables.add(disposable);
  }

  /**
   * Each field is compared with "1": exactly "1" checks the switch, and any other string such as
   * "0" or "" unchecks it. equals is called on each getter's result, so every field must be
   * non-null. getAitSwitch drives switchAttention and getFocusSwitch drives switchAtme, matching
   * the keys savePrivacySettings writes from those same switches.
   */
  private void applyPrivacyResult(PrivacyResult result) {
    if (result.getFansSwitch().equals("1")) {
      switchFence.setChecked(true);
    } else {
      switchFence.setChecked(false);
    }
    if (result.getKnowledgUpdateSwitch().equals("1")) {
      switchLoreUpdate.setChecked(true);
    } else {
      switchLoreUpdate.setChecked(false);
    }
    if (result.getPraiseSwitch().equals("1")) {
      switchLike.setChecked(true);
    } else {
      switchLike.setChecked(false);
    }
    if (result.getCommentsSwitch().equals("1")) {
      switchComment.setChecked(true);
    } else {
      switchComment.setChecked(false);
    }
    if (result.getAitSwitch().equals("1")) {
      switchAttention.setChecked(true);
    } else {
      switchAttention.setChecked(false);
    }
    if (result.getFocusSwitch().equals("1")) {
      switchAtme.setChecked(true);
    } else {
      switchAtme.setChecked(false);
    }
    if (result.getExitRemindSwitch().equals("1")) {
      switchLogoutMsg.setChecked(true);
    } else {
      switchLogoutMsg.setChecked(false);
    }
    if (result.getStudyVisible().equals("1")) {
      switchStudy.setChecked(true);
    } else {
      switchStudy.setChecked(false);
    }
    if (result.getEnjoyVisible().equals("1")) {
      switchMyLike.setChecked(true);
    } else {
      switchMyLike.setChecked(false);
    }
  }

  /**
   * Builds {"comm": {...}, "messagePrivacySettings": {"fansSwitch": "1" or "0", ...}} from the
   * nine switches, using key names that mirror the PrivacyResult getters. A checked switch sends
   * "1" and an unchecked one sends "0".
   */
  private void savePrivacySettings() {
    Map<String, Object> map = new HashMap<>();
    Map<String, String> comm_map = JfUtility.getCommMap(this);
    map.put("comm", comm_map);

    Map<String, String> params = new HashMap<>();
    // The inner map is attached before it is filled. This works because map keeps the reference,
    // and every entry is added before toJson runs below.
    map.put("messagePrivacySettings", params);

    if (switchFence.isChecked()) {
      params.put("fansSwitch", "1");
    } else {
      params.put("fansSwitch", "0");
    }
    if (switchLoreUpdate.isChecked()) {
      params.put("knowledgUpdateSwitch", "1");
    } else {
      params.put("knowledgUpdateSwitch", "0");
    }
    if (switchLike.isChecked()) {
      params.put("praiseSwitch", "1");
    } else {
      params.put("praiseSwitch", "0");
    }
    if (switchComment.isChecked()) {
      params.put("commentsSwitch", "1");
    } else {
      params.put("commentsSwitch", "0");
    }
    if (switchAttention.isChecked()) {
      params.put("aitSwitch", "1");
    } else {
      params.put("aitSwitch", "0");
    }
    if (switchAtme.isChecked()) {
      params.put("focusSwitch", "1");
    } else {
      params.put("focusSwitch", "0");
    }
    if (switchLogoutMsg.isChecked()) {
      params.put("exitRemindSwitch", "1");
    } else {
      params.put("exitRemindSwitch", "0");
    }
    if (switchStudy.isChecked()) {
      params.put("studyVisible", "1");
    } else {
      params.put("studyVisible", "0");
    }
    if (switchMyLike.isChecked()) {
      params.put("enjoyVisible", "1");
    } else {
      params.put("enjoyVisible", "0");
    }

    Disposable disposable =
        EasyHttp.post("usera/MessagePrivacySettings")
            .baseUrl("https://www.app-server.example/timeKnowledge/")
            .cacheMode(CacheMode.NO_CACHE)
            .params("data", new Gson().toJson(map))
            .execute(
                new SimpleCallBack<Object>() {
                  @Override
                  public void onSuccess(Object o) {}

                  @Override
                  public void onError(ApiException e) {
                    showErrorDialog(e.getMessage(), 2000);
                  }
                });
    disposables.add(disposable);
  }

  /**
   * Both rows share this handler; the clicked view's id picks the screen, and any other id falls
   * through with no action.
   */
  @OnClick({R.id.ll_my_report, R.id.ll_black})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_my_report:
        navigateTo(MyReportActivity.class);
        break;
      case R.id.ll_black:
        navigateTo(BlackActivity.class);
        break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Saving on pause means the request also goes out when another screen opens from here, not
    // only when leaving, and is sent only after the initial load has succeeded.
    if (settingsLoaded) {
      savePrivacySettings();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels each recorded request, whether or not it has already completed.
    for (Disposable disposable : disposables) {
      EasyHttp.cancelSubscription(disposable);
    }
  }
}
