/*
 * Settings screen with two switches, a cache-size row, cache clearing and logout. initData sets
 * both switches from stored preferences and shows the current cache size, and initOthers then
 * attaches listeners that write each change back. Clearing the cache and logging out each go
 * through a confirmation dialog handled in onViewClicked.
 */
package com.lormezo.college.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.utils.DataCleanManager;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.view.ConfirmDialog;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity {
    private PushAgent pushAgent;
    private SHARE_MEDIA shareMedia;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.ll_clean)
    LinearLayout llClean;
    @BindView(R.id.tv_log_out)
    TextView tvLogOut;
    @BindView(R.id.sw_smg)
    Switch swSmg;
    @BindView(R.id.sw_inter)
    Switch swInter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initData() {
        pushAgent = PushAgent.getInstance(this);

        // With no stored value the push switch starts on, because the default is "true"; the other
        // switch starts off, since its default is empty.
        if (SharedPrefusUtil.getValue(this, "APP", "msgpush", "true").equals("true")) {
            swSmg.setChecked(true);
        } else {
            swSmg.setChecked(false);
        }

        if (SharedPrefusUtil.getValue(this, "User", "interstatus", "").equals("true")) {
            swInter.setChecked(true);
        } else {
            swInter.setChecked(false);
        }

        try {
            // If measuring the cache throws, the exception is only printed and the label keeps the
            // text from its layout.
            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareMedia = SHARE_MEDIA.convertToEmun(SharedPrefusUtil.getValue(this, "User", "platform", ""));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOthers() {
        // The "msgpush" preference changes only after the push SDK reports success; on failure
        // nothing is stored, so the next visit shows the last value the SDK accepted.
        swSmg.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                pushAgent.enable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        SharedPrefusUtil.putValue(SetActivity.this, "APP", "msgpush", "true");
                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }
                });
            } else {
                pushAgent.disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        SharedPrefusUtil.putValue(SetActivity.this, "APP", "msgpush", "false");
                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }
                });
            }
        });

        // Stored right away with no server call, as the string "true" or "false" that initData
        // compares against.
        swInter.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SharedPrefusUtil.putValue(SetActivity.this, "User", "interstatus", "true");
            } else {
                SharedPrefusUtil.putValue(SetActivity.this, "User", "interstatus", "false");
            }

        });

    }

    @OnClick({R.id.ll_clean, R.id.tv_log_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_clean:
                new ConfirmDialog(this, R.style.dialog, "是否清除所有缓存数据?", (dialog, confirm) -> {
                    if (confirm) {
                        // The size is read again after clearing so the label shows what remains;
                        // the success toast appears only if that read does not throw.
                        DataCleanManager.clearAllCache(this);
                        try {
                            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
                            showToast("成功清除缓存");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setTitle("温馨提示").setCancelText("取消").setConfirmText("确定").show();
                break;
            case R.id.tv_log_out:
                new ConfirmDialog(this, R.style.dialog, "是否要退出登录?", (dialog, confirm) -> {
                    if (confirm) {
                        // Clearing the whole "User" group removes the stored user id and the other
                        // per-user values read on this screen, such as "interstatus" and
                        // "platform". Subscribers are then notified through EventBus before the
                        // screen closes.
                        SharedPrefusUtil.clearData(this, "User");
                        EventBus.getDefault().post(new CEvent.RefrashTeacher("onRefeash", 0));
                        finish();
                    }
                }).setTitle("温馨提示").setCancelText("取消").setConfirmText("确定").show();
                break;
        }

    }
}
