/*
 * Presents a share-target picker that sends a web link with a title, description and thumbnail to
 * a social platform. The caller builds the dialog with an Activity and a ShareCallback, then sets
 * the link fields through the chaining setters before any option is tapped. When the dialog is
 * created, it inflates the layout, wires every option to onClick and sizes its window. onClick
 * turns the tapped option into a platform if that app is installed, starts the share with the
 * stored fields and callback, and closes the dialog.
 */
package com.lormezo.college.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lormezo.college.R;
import com.lormezo.college.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * The host Activity is used for the install checks, for the share API instance and as the
     * ShareAction context.
     */
    private Activity activity;

    /**
     * Passed to ShareAction, so it receives the share result events.
     */
    private ShareCallback listener;

    private String shareUrl;

    private String shareTitle;

    private String shareDescription;

    private UMShareAPI shareApi;

    private UMImage shareThumb;

    public ShareDialog(Activity context, int themeResId, ShareCallback listener) {
        super(context, themeResId);
        this.activity = context;
        this.listener = listener;
    }

    /**
     * The setters return this for chaining. onClick reads the fields only at tap time, so a field
     * left unset goes into the UMWeb as null.
     */
    public ShareDialog setShareTitle(String title) {
        shareTitle = title;
        return this;
    }

    public ShareDialog setShareDescription(String description) {
        shareDescription = description;
        return this;
    }

    public ShareDialog setShareUrl(String url) {
        shareUrl = url;
        return this;
    }

    public ShareDialog setShareThumb(UMImage shareThumb) {
        this.shareThumb = shareThumb;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_select_dialog);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        LinearLayout llWx = findViewById(R.id.ll_wx);
        LinearLayout llPyq = findViewById(R.id.ll_pyq);
        LinearLayout llQq = findViewById(R.id.ll_qq);
        LinearLayout llWeibo = findViewById(R.id.ll_weibo);
        Button btnCancel = findViewById(R.id.btn_cancel);
        llWx.setOnClickListener(this);
        llPyq.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Assigned in the same method that attaches the click listeners, so it is already set
        // whenever onClick runs.
        shareApi = UMShareAPI.get(activity);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.x = 0;
        // The y offset is the full display height; together with MATCH_PARENT width and
        // WRAP_CONTENT height, this is the window's size and position.
        layoutParams.y = dialogWindow.getWindowManager().getDefaultDisplay().getHeight();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The changed parameters are applied to the window through this call.
        onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Stays null when the chosen app is not installed, which only shows a toast.
        SHARE_MEDIA shareMedia = null;
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                return;
            case R.id.ll_wx:
                if (shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    shareMedia = SHARE_MEDIA.WEIXIN;
                } else {
                    ToastUtils.show("未安装微信");
                }
                break;
            case R.id.ll_pyq:
                if (shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else {
                    ToastUtils.show("未安装微信");
                }
                break;
            case R.id.ll_qq:
                if (shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
                    shareMedia = SHARE_MEDIA.QQ;
                } else {
                    ToastUtils.show("未安装QQ");
                }
                break;
            case R.id.ll_weibo:
                if (shareApi.isInstall(activity, SHARE_MEDIA.SINA)) {
                    shareMedia = SHARE_MEDIA.SINA;
                } else {
                    ToastUtils.show("未安装新浪微博");
                }
                break;

        }
        // Without a platform, this returns early and the dialog stays open, so the user can pick
        // another option or cancel.
        if (shareMedia == null) {
            return;
        }
        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);
        umWeb.setThumb(shareThumb);
        umWeb.setDescription(shareDescription);
        umWeb.setmExtra("key", "value");
        // Removes any stored authorization for the chosen platform before the share starts. The
        // null argument means no listener is told when this finishes.
        UMShareAPI.get(activity).deleteOauth(activity, shareMedia, null);
        new ShareAction(activity).setPlatform(shareMedia).setCallback(listener).withMedia(umWeb).share();
        // The dialog closes right after the share starts. The outcome arrives later through the
        // listener.
        dismiss();
    }

    /**
     * Re-declares onCancel from UMShareListener without adding members, so implementers provide
     * the full UMShareListener set.
     */
    public interface ShareCallback extends UMShareListener {
        @Override
        void onCancel(SHARE_MEDIA share_media);
    }

}
