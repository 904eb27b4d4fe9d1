/*
 * Lets the signed-in user view and edit a profile made of avatar, nickname, sex and birthday.
 * initData fetches the current profile and fills the views. The sex dialog, birthday picker and
 * gallery picker each write their choice straight into a view, and the picked image's compressed
 * path is kept in avatarPath. Saving reads the values back out of the views, uploads the avatar
 * first when one was picked and only then posts the profile fields. Every request's Disposable
 * goes into subscriptions so onDestroy can cancel them, after which a CEvent.RefrashInfo event is
 * posted.
 */
package com.lormezo.college.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import androidx.core.view.ViewCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.MineInfoResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InfoActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.ll_face)
    LinearLayout llFace;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edit_nickname)
    EditText editNickname;

    /**
     * Holds one Disposable per request started here (profile load, avatar upload, profile save);
     * entries are never removed, so the list grows with each save until onDestroy cancels them
     * all.
     */
    private List<Disposable> subscriptions = new ArrayList<>();
    /**
     * Built once in initView; the birthday row only calls show on it, so initBirthdayPicker has to
     * run before that row can be tapped.
     */
    private TimePickerView pickerView;
    /**
     * Replaced by a new Dialog on every tap of the sex row; the button listeners read this field
     * when clicked, so they dismiss the dialog currently showing.
     */
    private Dialog sexDialog;
    /**
     * Compressed path of the image chosen in the gallery, or null while none has been chosen; a
     * non-empty value makes the save action upload the image before saving the profile fields.
     */
    private String avatarPath = null;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_info);
    }

    @Override
    public void initView() {
        initBirthdayPicker();
        // A shared-element transition only pairs views whose transition names are equal, so this
        // string has to match the name used on the other side of the transition.
        ViewCompat.setTransitionName(ivFace, "FACE_SHARED");
    }

    @Override
    public void initData() {
        loadUserInfo();
    }

    @Override
    public void initListener() {
        // Save action: after the double-click guard, nickname, sex and birthday are checked in
        // that order and the first empty one produces a toast and stops; only when all three hold
        // text does the request chain start.
        tvRight.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(tvRight))
                return;
            if (!TextUtils.isEmpty(editNickname.getText().toString())) {
                if (!TextUtils.isEmpty(tvSex.getText().toString())) {
                    if (!TextUtils.isEmpty(tvBirthday.getText().toString())) {
                        showLoadingDialog("信息保存中...", true);
                        // A newly picked avatar is uploaded first; the profile is saved afterwards
                        if (!TextUtils.isEmpty(avatarPath)) {
                            // On success uploadAvatar itself calls saveUserInfo, so the profile
                            // fields are posted only after the image was accepted; if the upload
                            // fails they are not posted at all.
                            uploadAvatar(avatarPath);
                        } else {
                            saveUserInfo();
                        }
                    } else {
                        showToast("请选择出生年月");
                    }
                } else {
                    showToast("请选择性别");
                }
            } else {
                showToast("请输入昵称");
            }
        });
        // Drops typed spaces and line breaks from the nickname
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Only a source that is exactly one space or one newline is dropped, which covers
            // single keystrokes; text inserted in one piece, such as a paste, passes unchanged.
            // Returning null keeps the input as typed.
            if (source.equals(" ") || source.equals("\n")) {
                return "";
            } else {
                return null;
            }
        };
        // Caps the nickname at 10 chars; filters run in array order, so characters removed by the
        // space filter never count toward this limit.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(10);
        editNickname.setFilters(new InputFilter[]{filter, lengthFilter});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request started here so no callback touches this activity's views after it
        // is destroyed; the refresh event below is posted whether or not a save happened.
        for (Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
        EventBus.getDefault().post(new CEvent.RefrashInfo());
    }

    /**
     * Fetches the profile for the user id stored under "userid" in the "User" preferences (empty
     * string when absent) and copies head image, nickname, sex and birthday into the views, which
     * are also what saveUserInfo reads back.
     */
    private void loadUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));

        // The body is one form parameter, "data", holding the JSON of map, an object with keys
        // comm and uid; NO_CACHE sends every call to the network.
        Disposable disposable = EasyHttp.post("user/getAppuserById")
                .baseUrl("https://api.example/studyBoat/")
                .params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<MineInfoResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(MineInfoResult mineInfoResult) {
                        // A head image that fails to load is replaced with R.drawable.img_avatar;
                        // a loaded image is cropped to a circle.
                        Glide.with(InfoActivity.this)
                                .load(mineInfoResult.getHeadImgPath())
                                .apply(new RequestOptions().error(R.drawable.img_avatar).circleCrop())
                                .into(ivFace);
                        editNickname.setText(mineInfoResult.getNickName());
                        tvSex.setText(mineInfoResult.getSex());
                        tvBirthday.setText(mineInfoResult.getBirthDay());
                    }
                });

        subscriptions.add(disposable);
    }

    /**
     * Limits the picker to dates from January 1 seventy years back up to today: if today is March
     * 15 of year Y, startDate becomes January 1 of Y-70 (month 0 is January) and endDate March 15
     * of Y.
     */
    private void initBirthdayPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        int nowYear = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);

        startDate.set(nowYear - 70, 0, 1);
        endDate.set(nowYear, month, day);

        // The chosen date is formatted by DateUtil.getDateFormat and written to tvBirthday, which
        // saveUserInfo later sends as the birthday.
        pickerView = new TimePickerBuilder(this, (date, v) -> {
            tvBirthday.setText(DateUtil.getDateFormat(date));
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .isCyclic(false)
                .isDialog(true)
                .setBgColor(getResources().getColor(R.color.color_white))
                .setRangDate(startDate, endDate)
                .build();

        Dialog mDialog = pickerView.getDialog();
        // With isDialog(true) the picker lives in a dialog; its container is stretched to full
        // width, pinned to the bottom with no side margins, and its window uses the same slide
        // animation as the sex dialog.
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    @OnClick({R.id.ll_face, R.id.ll_sex, R.id.ll_birthday})
    public void onViewClicked(View view) {
        // Each bound row opens its own chooser, and every chooser writes its result into a view or
        // field that the save action reads later.
        switch (view.getId()) {
            case R.id.ll_face:
                // Request code 188 is the value onActivityResult checks, so both places must use
                // the same number; SINGLE mode keeps the result list to one item, which is why
                // only index 0 is read there.
                PictureSelector.create(InfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(188);
                break;
            case R.id.ll_sex:
                showSexDialog();
                break;
            case R.id.ll_birthday:
                pickerView.show();
                break;
        }
    }

    /**
     * Builds a fresh bottom sheet on each call from the photo_select_dialog layout, using its two
     * buttons as the two sex choices; picking one writes the value to tvSex and closes the sheet,
     * while cancel or a tap outside closes it with tvSex unchanged.
     */
    private void showSexDialog() {
        View root = getLayoutInflater().inflate(R.layout.photo_select_dialog, null);
        TextView btn1 = root.findViewById(R.id.btn_1);
        TextView btn2 = root.findViewById(R.id.btn_2);
        TextView btnCancel = root.findViewById(R.id.btn_cancel);
        // These listeners are set before sexDialog is assigned below; that works because they read
        // the field only when clicked, after the dialog exists.
        btn1.setOnClickListener(v -> {
            tvSex.setText("男");
            sexDialog.dismiss();
        });
        btn2.setOnClickListener(v -> {
            tvSex.setText("女");
            sexDialog.dismiss();
        });
        btnCancel.setOnClickListener(v -> sexDialog.dismiss());
        sexDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        sexDialog.setContentView(root, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = sexDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the window toward the bottom edge; the width
        // spans the screen and the height wraps the buttons.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sexDialog.onWindowAttributesChanged(wl);
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only when the picker returned RESULT_OK; a cancelled pick leaves the
        // shown avatar and avatarPath as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Glide.with(InfoActivity.this)
                            .load(selectList.get(0).getPath())
                            .apply(new RequestOptions().circleCrop())
                            .into(ivFace);
                    // The preview above loads the original path, while the compressed copy made
                    // because of compress(true) is the file that gets uploaded.
                    avatarPath = selectList.get(0).getCompressPath();
                    break;
            }
        }
    }

    /**
     * Posts the image as a multipart part named "file" under its own file name, next to a "data"
     * JSON whose comm map also carries the user id under the key "userUid"; the progress callback
     * sent with the file ignores every progress update.
     */
    private void uploadAvatar(String imagePath) {
        File file = new File(imagePath);

        UIProgressResponseCallBack uiProgressResponseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
            }
        };

        Map<String, Object> map = new HashMap<>();

        HashMap<Object, Object> commMap = JfUtility.getCommMap(this);
        commMap.put("userUid", SharedPrefusUtil.getValue(this, "User", "userid", ""));

        map.put("comm", commMap);

        Disposable disposable = EasyHttp.post("user/editUserInfo")
                .baseUrl("https://api.example/studyBoat/")
                .params("file", file, file.getName(), uiProgressResponseCallBack)
                .params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // An upload error ends the chain: the server message goes to the error
                        // dialog and saveUserInfo is not called.
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        saveUserInfo();
                    }
                });

        subscriptions.add(disposable);
    }

    /**
     * Sends {"comm": ..., "user": {"uid", "nickName", "sex", "birthday"}}, reading each value from
     * the view that shows it, so whatever the views display at this moment is what gets saved.
     */
    private void saveUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> user = new HashMap<>();
        // user is put into map before it is filled; that works because map holds the reference and
        // Gson serializes it only below, after all four entries exist.
        map.put("user", user);
        user.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        user.put("nickName", editNickname.getText().toString());
        user.put("sex", tvSex.getText().toString());
        user.put("birthday", tvBirthday.getText().toString());

        Disposable disposable = EasyHttp.post("user/modifyAppuserById")
                .baseUrl("https://api.example/studyBoat/")
                .params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        showSuccessDialog("保存成功", 2000);
                    }
                });

        subscriptions.add(disposable);
    }
}
