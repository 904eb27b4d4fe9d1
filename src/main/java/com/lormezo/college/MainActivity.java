/*
 * Main screen that hosts four tabbed fragments and runs the in-app update flow. The radio group in
 * the footer drives lazy creation of each tab's fragment, which is then kept in a map and swapped
 * by hiding and showing rather than replacing. On start it requests runtime permissions, registers
 * a receiver for download broadcasts, reports the last login time if a user is logged in, and asks
 * the server for the current version. When the user accepts an update, DownloadService is started;
 * its progress and completion broadcasts come back to DownloadReceiver, which updates the
 * notification, posts progress events and, when finished, launches the APK installer.
 */
package com.lormezo.college;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.fragment.buy.BuyFragment;
import com.lormezo.college.fragment.home.HomeFragment;
import com.lormezo.college.fragment.mine.MineFragment;
import com.lormezo.college.fragment.sort.SortFragment;
import com.lormezo.college.result.VersionResult;
import com.lormezo.college.service.DownloadService;
import com.lormezo.college.service.FileInfo;
import com.lormezo.college.service.NotificationUtil;
import com.lormezo.college.utils.ActivityManagerUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.PackageUtlis;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.view.UpdateDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    @BindView(R.id.viewSplit)
    View viewSplit;
    @BindView(R.id.rb_tab_home)
    RadioButton rbTabHome;
    @BindView(R.id.rb_tab_sort)
    RadioButton rbTabSort;
    @BindView(R.id.rb_tab_class)
    RadioButton rbTabClass;
    @BindView(R.id.rb_tab_mine)
    RadioButton rbTabMine;
    @BindView(R.id.group)
    RadioGroup group;
    @BindView(R.id.layoutFooter)
    RelativeLayout layoutFooter;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Obtained in initData, so initOthers must run after it or the tab listener would have no
     * manager to begin transactions with.
     */
    private FragmentManager fragmentManager;
    /**
     * Fragment picked by the latest tab change; it becomes shownFragment before the transaction
     * commits.
     */
    private Fragment selectedFragment;// 选中的fragment
    /**
     * Fragment currently visible in fragment_container; null only before the first tab selection,
     * which is why each hide is guarded.
     */
    private Fragment shownFragment;// 当前显示的fragment
    /**
     * Cache of created tab fragments, so each tab's fragment is built and added once and later
     * only hidden or shown, keeping its state.
     */
    Map<Integer, Fragment> fragmentMap;// ID是按钮的ID

    private RxPermissions permissions;// 6.0以上Rxpermissions
    private UpdateDialog updateDialog;// 升级对话框
    private DownloadReceiver downloadReceiver;// 下载广播接收器
    private NotificationUtil notificationUtil;

    /**
     * Every request subscription started here is collected so onDestroy can cancel any still in
     * flight.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        fragmentManager = getSupportFragmentManager();
        fragmentMap = new HashMap<>();
        // Created before requestPermissions, which uses it immediately.
        permissions = new RxPermissions(this);
        // 6.0动态权限
        requestPermissions();
        // 通知栏
        notificationUtil = new NotificationUtil(this);
        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE");
        intentFilter.addAction("ACTION_FINISHED");
        intentFilter.addAction("ACTION_START");
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, intentFilter);
        }
    }

    @Override
    public void initListener() {
        //记录最后一次登录系统的时间
        if (JfUtility.isLogin(this)) {
            sendLastLoginTime();
        }
        // 检查版本更新
        checkVersionUpdate();
    }

    @Override
    public void initOthers() {
        // Runs for every checked change, including the programmatic one below, and always uses the
        // group's current checked ID.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            private int checkedId;

            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                checkedId = group.getCheckedRadioButtonId();//选中的id
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Already-created tab: hide the old fragment and show the cached one, with no new
                // add.
                if (fragmentMap.containsKey(checkedId)) {// 判断是否存在
                    if (shownFragment != null) {
                        transaction.hide(shownFragment);
                    }
                    selectedFragment = fragmentMap.get(checkedId);
                    shownFragment = selectedFragment;
                    transaction.show(selectedFragment);
                } else {
                    // First visit to a tab: the fragment is created here, added to the container
                    // and stored under the button ID; an ID not listed leaves selectedFragment as
                    // it was.
                    switch (checkedId) {
                        case R.id.rb_tab_home:// 首页
                            selectedFragment = new HomeFragment();
                            break;

                        case R.id.rb_tab_sort:// 分类
                            selectedFragment = new SortFragment();
                            break;

                        case R.id.rb_tab_class:// 采购
                            selectedFragment = new BuyFragment();
                            break;

                        case R.id.rb_tab_mine:// 个人中心
                            selectedFragment = new MineFragment();
                            break;
                    }
                    transaction.add(R.id.fragment_container, selectedFragment);
                    fragmentMap.put(checkedId, selectedFragment);// 存入map
                    // The previous fragment is hidden in the same transaction that adds the new
                    // one, so both changes land together on commit.
                    if (shownFragment != null) {
                        transaction.hide(shownFragment);
                    }
                    shownFragment = selectedFragment;
                }
                transaction.commit();
            }
        });
        // Must come after the listener is set; checking Home fires the listener, which creates and
        // shows HomeFragment as the first screen.
        rbTabHome.setChecked(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the login-time and version requests so their callbacks no longer act on this
        // destroyed activity.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
        // 反注册
        unregisterReceiver(downloadReceiver);
        // 对话框
        if (updateDialog != null && updateDialog.isShowing()) {
            // Dismissed here so the dialog does not outlive its window.
            updateDialog.dismiss();
        }
        // 停止服务
        if (updateDialog != null) {
            // Sent only if an update dialog was created, meaning an update was offered; the
            // service receives ACTION_STOP with an empty FileInfo.
            Intent intent = new Intent(this, DownloadService.class);
            intent.setAction("ACTION_STOP");
            FileInfo fileInfo = new FileInfo();
            intent.putExtra("fileInfo", fileInfo);
            startService(intent);
            stopService(intent);
        }
    }

    /**
     * 申请动态权限
     */
    private void requestPermissions() {
        // Requests storage, camera and phone-state permissions together; the result callback
        // receives true only when all are granted.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
            if (granted) {

            }
        });
    }

    private void sendLastLoginTime() {
        Map<Object, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        // User ID is read from the "User" preferences; if none is stored it is sent as an empty
        // string.
        params.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        // Both results are ignored; the call only records the login on the server.
        Disposable disposable = EasyHttp.post("user/updateLastLoginTime")
                .baseUrl("https://api.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
        disposables.add(disposable);
    }

    // 获取网络版本，判断是否需要升级
    private void checkVersionUpdate() {
        Map<Object, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("type", "android");
        Disposable disposable = EasyHttp.post("watch/queryVersionUpdate")
                .baseUrl("https://api.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<VersionResult>() {
                    @Override
                    public void onSuccess(VersionResult result) {
                        //判断应用程序是否需要升级
                        if (!result.getVersionNum().equals(PackageUtlis.getVersionName(MainActivity.this))) {
                            // With a force update ("Y") the dialog cannot be cancelled, leaving
                            // accept or decline.
                            boolean cancelAble = !result.getIsForceUpdate().equals("Y");
                            updateDialog = new UpdateDialog(MainActivity.this, R.style.dialog, result.getDescribes(), "v" + result.getVersionNum(), cancelAble, (dialog, isOk) -> {
                                if (isOk) {
                                    // File name built from the version, so version "2.0" downloads
                                    // as "update2.0.apk"; progress starts at 0.
                                    FileInfo fileInfo = new FileInfo(0, result.getDownLoadPath(), "update" + result.getVersionNum() + ".apk", 0, 0);
                                    Intent intent = new Intent(MainActivity.this, DownloadService.class);
                                    intent.setAction("ACTION_START");
                                    intent.putExtra("fileInfo", fileInfo);
                                    startService(intent);
                                } else {
                                    // Declining a forced update exits the whole app instead of
                                    // just closing the dialog.
                                    if (result.getIsForceUpdate().equals("Y")) {
                                        ActivityManagerUtil.getInstance().AppExit(MainActivity.this);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            updateDialog.show();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
        disposables.add(disposable);
    }

    // 二次回退，关闭应用程序
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long curTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit: a press at 10000 ms shows the toast, and a second
            // at 11500 ms gives 1500, which is not over 2000, so the app exits.
            if (curTime - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = curTime;
                return true;
            } else {
                ActivityManagerUtil.getInstance().AppExit(this);
            }
        }
        // Reached for other keys and on the exit path; a first back press returns true above and
        // is consumed.
        return super.onKeyUp(keyCode, event);
    }


    /**
     * 下载完成，启动页面，安装应用
     *
     * @param fileName 安装包路径
     */
    private void installApk(String fileName) {
        File file = new File(fileName);
        // Refuses any path that does not resolve inside the download directory, so only files
        // there can be handed to the installer.
        if (!isInDownloadDir(file)) {
            return;
        }
        // From API 24 a file URI cannot be passed to another app, so a FileProvider content URI
        // with a read grant is used; the authority string must match the provider declared for the
        // app.
        if (Build.VERSION.SDK_INT >= 24) {
            //判读版本是否在7.0以上
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(this, "com.lormezo.college.fileProvider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())), "application/vnd.android.package-archive");
            startActivity(install);
        }
    }

    private boolean isInDownloadDir(File file) {
        try {
            // Canonical paths resolve "..", symbolic links and redundant separators before
            // comparing, so "dir/../other/a.apk" cannot pass as being inside dir.
            String base = new File(DownloadService.DownloadPath).getCanonicalPath();
            String path = file.getCanonicalPath();
            // A trailing separator is added before the prefix test so a sibling such as
            // "/data/dl2/a.apk" does not match base "/data/dl".
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // 下载广播接收器
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress: refreshes the notification for that download ID and posts the percentage
            // to EventBus subscribers; missing extras default to 0.
            if ("ACTION_UPDATE".equals(intent.getAction())) {// 更新进度条
                int finished = intent.getIntExtra("finished", 0);
                int id = intent.getIntExtra("id", 0);
                notificationUtil.updataNotification(id, finished);
                FileInfo info = new FileInfo();
                info.setFinished(finished);
                info.setId(id);
                EventBus.getDefault().post(new CEvent.RefrashProgress(info));
            } else if ("ACTION_FINISHED".equals(intent.getAction())) {// 下载完成
                // Completion: the notification is removed, progress is forced to 100 for
                // listeners, then the installer is opened for DownloadPath plus the file name.
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                showToast("安装包下载完毕");
                notificationUtil.cancelNotification(fileInfo.getId());
                fileInfo.setFinished(100);
                EventBus.getDefault().post(new CEvent.RefrashProgress(fileInfo));
                installApk(DownloadService.DownloadPath + fileInfo.getFileName());
            } else if ("ACTION_START".equals(intent.getAction())) {
                // Start: shows the progress notification for the download described by the
                // broadcast's FileInfo.
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                notificationUtil.showNotification(fileInfo);
            }
        }
    }
}
