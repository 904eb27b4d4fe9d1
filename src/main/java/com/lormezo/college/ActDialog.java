/*
 * A dialog-styled activity with a cancel button and an OK button. OK just closes it. Cancel wipes
 * the whole default MMKV store, sends an alias request through the PushManager singleton, and then
 * closes. Title, content and divider are bound but never set here.
 */
package com.lormezo.college;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.jpush.PushManager;
import com.tencent.mmkv.MMKV;

public class ActDialog extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_act_dialog);
    }

    @Override
    public void initViews() {
        // Only cancel and OK get click handlers, and both go to onClick below.
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // This clears every key in the default store, not just session data, before the
                // alias value is read back from that same store.
                MMKV.defaultMMKV().clear();
                PushManager.PushParams params = new PushManager.PushParams();
                params.setAction(4);         //设置操作类型
                params.setAlias(MMKV.defaultMMKV().decodeString("apptoken"));    //设置别名
                params.setAliasAction(true);
                // The application context is passed because this activity finishes on the next
                // line and the push call may outlive it.
                PushManager.getInstance().handleAction(getApplicationContext(), PushManager.sequence, params);
                finish();
                break;
            case R.id.tv_ok:
                finish();
                break;
        }
    }
}
