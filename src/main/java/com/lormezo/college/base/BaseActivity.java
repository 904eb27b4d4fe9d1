/*
 * Provides the common base for the app's screens. onCreate starts push, tints the status bar, then
 * runs the init hooks in a fixed order that subclasses override. It also registers the screen with
 * ActivityManagerUtil and binds ButterKnife views at a point that depends on whether initLayout
 * set a layout. The progress dialog and one shared dialog field back the loading, success and
 * error popups; a main-thread handler dismisses the timed ones. onResume and onPause report to
 * analytics, and onDestroy closes any open dialog and releases the status bar helper.
 */
package com.lormezo.college.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.lormezo.college.R;
import com.lormezo.college.utils.ActivityManagerUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity implements DialogInterface.OnDismissListener {
    /**
     * Evaluated per instance through getClass, so it holds the concrete subclass's simple name,
     * for example "LoginActivity", not "BaseActivity".
     */
    public String className = getClass().getSimpleName();
    protected ImmersionBar immersionBar;//沉浸式状态栏

    private Handler handler;
    /**
     * Dismisses whatever dialog refers to when it runs, not the dialog that was showing when it
     * was posted.
     */
    private Runnable dismissTask;
    /**
     * Created lazily on the first showProgress call and reused afterwards.
     */
    private ProgressDialog progressDialog;
    /**
     * Shared by the loading, success and error dialogs; each new one replaces the reference to the
     * previous one.
     */
    private Dialog dialog;

    private boolean touchEnabled = true;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        immersionBar = ImmersionBar.with(this);
        // Requests dark status bar text, with 0.2f passed as the second argument; init applies the
        // settings built on immersionBar.
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();

        // Created in onCreate, which runs on the main thread, so posted tasks such as dismissTask
        // also run there.
        handler = new Handler();
        dismissTask = new Runnable() {
            @Override
            public void run () {
                dialog.dismiss();
            }
        };

        // Screens that set their layout in initLayout are bound at once, so their initView and
        // initViews use the bound views.
        initLayout();
        // The content frame has a child only if initLayout called setContentView. With no layout
        // set, laidOut is false and binding waits until after initView.
        boolean laidOut = ((ViewGroup) findViewById(android.R.id.content)).getChildCount() > 0;
        if (laidOut) {
            ButterKnife.bind(this);
        }
        // Otherwise initView runs before ButterKnife.bind, so injected views are still null
        // inside initView; use them from initData onward.
        initView();
        // Registration comes after initView and before binding, whichever branch was taken above.
        ActivityManagerUtil.getInstance().addActivity(this);
        if (!laidOut) ButterKnife.bind(this);
        // From here every hook runs after binding, in the order initViews, initData, initListener,
        // initListeners, initOthers.
        initViews();
        initData();
        initListener();
        initListeners();
        initOthers();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState (Bundle outState) {

    }

    @Override
    protected void onDestroy () {
        // Closes the progress dialog while the window still exists, before super.onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        dismissDialog();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so each visible period is reported as a
        // start and an end.
        MobclickAgent.onResume(this);
    }

    /**
     * Sets the layout (setContentView) before the views are bound.
     */
    public void initLayout () {
    }

    public void initView () {
    }

    /**
     * Sets up the bound views of a screen whose layout initLayout set.
     */
    public void initViews () {
    }

    public void initData () {
    }

    public void initListener () {
    }

    public void initListeners () {
    }

    public void initOthers () {
    }


    /**
     * 弹出加载框
     *
     * @param cancelable 是否可以取消
     */
    public void showProgress (boolean cancelable, String text) {
        // Message and cancelable are fixed when the dialog is first created; later calls only
        // reshow it. For example, showProgress(true, "A") followed by showProgress(false, "B")
        // shows "A" again and leaves it cancelable.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(false);

            // A null or empty text falls back to the default loading message.
            text = (TextUtils.isEmpty(text)) ? "加载中..." : text;
            progressDialog.setMessage(text);

            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * 延时取消加载框
     */
    public void dismissProgressDelayed () {
        // Does nothing if showProgress was never called.
        if (progressDialog != null) {
            // Waits 500 ms on a background thread, then onPostExecute dismisses the dialog on the
            // main thread.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground (Void... params) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute (Void result) {
                    super.onPostExecute(result);
                    // Checked again because the dialog may already have been closed during the
                    // wait.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * 显示提示信息
     */
    public void showToast (final String msg) {
        // Skips the toast once the screen is finishing. Posting through runOnUiThread lets
        // background threads call this method.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run () {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoadingDialog (String text, boolean isTouch) {
        // Inflated with no parent, so the size comes from the layout params passed to
        // setContentView below.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_loding, null);
        TextView textView = view.findViewById(R.id.tv_text);

        textView.setText(text);

        // Closes the previous dialog before its reference is replaced, so it is not left on
        // screen.
        dismissDialog();
        dialog = new Dialog(this, R.style.dialog);
        // isTouch is passed to setCancelable, so false stops the back key from cancelling the
        // loading dialog.
        dialog.setCancelable(isTouch);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Routes every dismissal to onDismiss, which does nothing here and can be overridden.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * time is a delay in milliseconds. showSuccessDialog("Saved", 1500) closes the popup after 1.5
     * s unless the user cancels it sooner.
     */
    public void showSuccessDialog (String text, int time) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_right, null);
        ImageView imageView = view.findViewById(R.id.iv_img);
        TextView textView = view.findViewById(R.id.tv_text);

        // The success and error dialogs differ only in this icon.
        imageView.setImageResource(R.drawable.icon_complete);
        textView.setText(text);

        dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setOnDismissListener(this);
        dialog.show();
        handler.postDelayed(dismissTask, time);
    }

    public void showErrorDialog (String text, int time) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_right, null);
        ImageView imageView = view.findViewById(R.id.iv_img);
        TextView textView = view.findViewById(R.id.tv_text);

        imageView.setImageResource(R.drawable.icon_error);
        textView.setText(text);

        dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setOnDismissListener(this);
        dialog.show();
        handler.postDelayed(dismissTask, time);
    }

    public void dismissDialog () {
        // The null check covers screens that never showed a dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Takes a View so it can be named as an onClick handler in a layout.
     */
    public void back (View v) {
        onBackPressed();
    }

    @Override
    public void finish () {
        super.finish();
    }

    /**
     * 启动一个Activity,
     */

    protected void navigateTo (Class<?> clazz) {
        navigateTo(clazz, null);
    }

    /**
     * 启动一个Activity,并携带参数
     */

    protected void navigateTo (Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // Extras are added only when a bundle is given; navigateTo(clazz) passes null.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens the main screen (the other version's login screens go there after a login). Named by
     * class name, so the base class does not depend on the main screen's class.
     */
    protected void navigateToMain () {
        // The compiler does not check the class name, so renaming or moving MainActivity makes
        // this call fail at run time.
        startActivity(new Intent().setClassName(this, "com.lormezo.college.MainActivity"));
    }

    /**
     * Opens the editor on the video at this path (a chosen or saved clip), with the extra
     * "outputPath" that the editor reads, as the shooting screen's openEditor does.
     */
    protected void handleVideoPath (String path) {
        // The path is sent under the key "outputPath".
        startActivity(new Intent().setClassName(this, "com.lormezo.college.activity.shot.EditorActivity")
                .putExtra("outputPath", path));
    }

    /**
     * Tells the screens that show the login state that it changed, as LoginActivity does.
     */
    protected void refreshLoginState () {
        // Posts a RefrashTeacher event built with "onRefeash" and 0 on the default EventBus,
        // reaching every registered subscriber of that event type.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.lormezo.college.events.CEvent.RefrashTeacher("onRefeash", 0));
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        if (!touchEnabled)
            return super.dispatchTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stores the flag that dispatchTouchEvent reads.
     */
    public void setTouchEnabled (boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }


    @Override
    public void onPointerCaptureChanged (boolean hasCapture) {
    }

    /**
     * Receives the dismissal of the loading, success and error dialogs.
     */
    @Override
    public void onDismiss (DialogInterface dialog) {
    }

    @Override
    protected void onPause () {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
