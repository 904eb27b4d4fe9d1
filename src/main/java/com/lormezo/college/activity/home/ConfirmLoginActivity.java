/*
 * Confirms a login request that a code scan started. Cancel simply closes the screen. Confirm
 * reads the "sweep" extra and posts it, together with the common parameter map, as one JSON "data"
 * parameter to sweepa/sweepCode. On success this screen and the tracked ScanActivity are both
 * finished; on error an error dialog shows the message. The pending request is cancelled in
 * onDestroy.
 */
package com.lormezo.college.activity.home;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.ScanQrcodeResult;
import com.lormezo.college.utils.CloseActivityUtil;
import com.lormezo.college.utils.JfUtility;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ConfirmLoginActivity extends BaseActivity {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Holds the most recent confirm request so onDestroy can cancel it.
     */
    private Disposable requestDisposable;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_confirm_login);
    }

    @Override
    public void initView() {
        // The top spacer gets exactly the status-bar height, which pushes the rest of the layout
        // below the status bar.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this));
        viewTop.setLayoutParams(params);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                // Requires the starting intent to carry extras; "sweep" is read only when the user
                // confirms.
                String sweep = getIntent().getExtras().getString("sweep");
                requestConfirm(sweep);
                break;
        }
    }

    private void requestConfirm(String sweep) {
        // The body is {"comm": common map, "sweep": value}, serialized by Gson and sent as the
        // single form field "data".
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("comm", JfUtility.getCommMap(this));
        paramMap.put("sweep", sweep);
        Gson gson = new Gson();
        requestDisposable = EasyHttp.post("sweepa/sweepCode")
                .baseUrl("https://api.example/knowledge/")
                .params("data", gson.toJson(paramMap))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<ScanQrcodeResult>() {
                    @Override
                    public void onSuccess(ScanQrcodeResult result) {
                        handleConfirmSuccess(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 1000);
                    }
                });
    }

    /**
     * The result's contents are not read; success only drives closing this screen and ScanActivity
     * through CloseActivityUtil.
     */
    private void handleConfirmSuccess(ScanQrcodeResult result) {
        finish();
        CloseActivityUtil.getInstance().finishActivity(ScanActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the subscription stops a late response from reaching callbacks of a destroyed
        // activity.
        EasyHttp.cancelSubscription(requestDisposable);
    }
}
