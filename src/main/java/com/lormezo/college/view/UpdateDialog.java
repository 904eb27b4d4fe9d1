/*
 * Shows an update prompt with a version label and notes, and reports the user's accept or decline
 * to a listener. The dialog never starts a download itself. When the update is not cancelable,
 * accepting keeps the dialog open and swaps the buttons for a progress bar. That bar is fed by
 * RefrashProgress events from the EventBus, which the dialog receives only between onStart and
 * onStop. Once progress reaches 100, tapping the content area installs the APK found at
 * DownloadService.DownloadPath plus the reported file name.
 */
package com.lormezo.college.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormezo.college.R;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.service.DownloadService;
import com.lormezo.college.service.FileInfo;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String version;
    private String content;
    /**
     * Sets whether back or outside taps close the dialog, and also whether accepting closes it or
     * switches to the progress view.
     */
    private boolean cancelable;
    private UpdateListener listener;
    private LinearLayout controlLayout;
    private LinearLayout progressLayout;
    private TextView progressText;
    private ProgressBar progressBar;

    /**
     * Holds the file from the most recent progress event; it stays null until the first event,
     * which blocks installing.
     */
    private FileInfo fileInfo;

    public UpdateDialog(Context context, int themeResId, String content, String version, boolean cancelable, UpdateListener listener) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
        this.version = version;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        setCancelable(cancelable);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so progress events are only delivered while the
        // dialog is started.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        RelativeLayout rlContent = findViewById(R.id.rl_content);
        TextView tvVersion = findViewById(R.id.tv_version);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        controlLayout = findViewById(R.id.ll_control);
        progressLayout = findViewById(R.id.ll_progress);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.sb_progress);
        tvVersion.setText(version);
        tvContent.setText(content);
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        rlContent.setOnClickListener(this);
    }

    @Subscribe
    public void onCEvent(CEvent.RefrashProgress event) {
        fileInfo = event.fileInfo;
        // getFinished is shown as a percent as-is: a value of 42 moves the bar to 42 and shows
        // "42%". The install check compares the bar with 100.
        progressBar.setProgress(event.fileInfo.getFinished());
        progressText.setText(event.fileInfo.getFinished() + "%");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Declining reports false and closes the dialog, even when the update is not
            // cancelable.
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onResult(this, false);
                }
                UpdateDialog.this.dismiss();
                break;
            case R.id.tv_submit:
                if (listener != null) {
                    // Reports acceptance before changing views, so the caller can start the
                    // download while the progress layout appears.
                    listener.onResult(this, true);
                }
                if (!cancelable) {
                    controlLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    this.dismiss();
                }
                break;
            // Taps here do nothing until an event has set fileInfo and the bar reads 100.
            case R.id.rl_content:
                if (fileInfo != null && progressBar.getProgress() == 100) {
                    installApk(DownloadService.DownloadPath + fileInfo.getFileName());
                }
        }
    }

    /**
     * 带参数的安装
     *
     * @param saveFileName
     */
    private void installApk(String saveFileName) {
        File file = new File(saveFileName);
        // From API 24 on, file URIs cannot be handed to another app. The file is therefore exposed
        // through a FileProvider content URI instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //适配Android 7.0
            // 第二个参数是 <manifest>标签中对应的provider的authorities，适配方案请参考Android官方文档
            Uri contentUri = FileProvider.getUriForFile(context, "com.lormezo.college.fileProvider", file);

            // Lets the package installer read the content URI for this one intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            context.startActivity(intent);
        } else {
            // Below API 24 a plain file URI to the APK is passed instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this the EventBus would keep a reference to the dismissed dialog and keep
        // calling onCEvent.
        EventBus.getDefault().unregister(this);
    }

    @FunctionalInterface
    public interface UpdateListener {
        void onResult(Dialog dialog, boolean isOk);
    }
}
