/*
 * Shows the signed-in user's profile from MMKV and lets each field be edited in place: the avatar
 * through a camera or gallery crop, sex through a bottom dialog, birthday through a date picker,
 * city through a position screen, and nickname and sign through separate editor screens. Each edit
 * lands in one of the pending fields and then calls modifyUserInfo. That method posts every
 * non-empty pending value in one request and, on success, copies them into MMKV and clears them.
 * An avatar change takes two requests: the image upload runs first, and the URL it returns then
 * feeds modifyUserInfo. Every request's Disposable is kept so onDestroy can cancel it.
 */
package com.lormezo.college.activity.mine.set;

import android.app.Dialog;
import android.content.Intent;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.shot.AddPositionActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rl_face)
    RelativeLayout rlFace;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_tenark_no)
    TextView tvTenarkNo;
    @BindView(R.id.tv_tenark_lv)
    TextView tvTenarkLv;
    @BindView(R.id.tv_isteacher)
    TextView tvIsteacher;
    /**
     * Default MMKV store, read for the first display in initData; changes are written back only in
     * modifyUserInfo's success callback, after the server has accepted them.
     */
    private MMKV mmkv;
    private Dialog photoDialog;
    private Dialog sexDialog;
    private TimePickerView birthdayPicker;
    /**
     * Set to now in initBirthdayPicker and passed as the picker's initial date; no other code
     * updates it, so the picker always opens on the day it was built.
     */
    private Calendar selectedDate;
    private RxPermissions rxPermissions;
    /**
     * Each upload and modify request started by this screen is added and none is removed, so the
     * list grows with every edit and onDestroy goes through all of them, finished ones included.
     */
    private List<Disposable> disposables = new ArrayList<>();

    //修改信息参数
    private String avatarUrl;
    /**
     * Null or empty means no pending change: modifyUserInfo leaves such a field out of the request
     * and does not touch its MMKV key on success.
     */
    private String nickName;
    /**
     * Unlike the other pending fields, sex starts non-empty once initData loads the stored code,
     * so it goes out with every modifyUserInfo request until a successful one sets it to null.
     */
    private String sex = "";
    private String birthday;
    private String province;
    private String city;
    private String sign;
    /**
     * Request codes for the nickname and sign editors; onActivityResult matches them as the
     * literals 1001 and 1002, so both places have to change together.
     */
    private final int requestNickname = 1001;
    private final int requestSign = 1002;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_info);
    }

    @Override
    public void initViews() {
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public void initData() {
        mmkv = MMKV.defaultMMKV();
        initPhotoDialog();
        initSexDialog();
        initBirthdayPicker();
        // Shows the bundled avatar drawable while loading and when the stored URL is missing or
        // fails to load; circleCrop makes the image round.
        Glide.with(this).load(mmkv.decodeString("face")).apply(new RequestOptions().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).circleCrop()).into(ivFace);
        tvNickname.setText(mmkv.decodeString("nickname"));
        // Also loads the pending field, so the sex dialog and later requests start from the stored
        // code. Codes "0", "1" and "2" get the hidden, male and female labels; any other code
        // leaves the label as the layout set it.
        sex = mmkv.decodeString("sex");
        if (sex.equals("0")) {
            tvSex.setText("不显示");
        } else if (sex.equals("1")) {
            tvSex.setText("男");
        } else if (sex.equals("2")) {
            tvSex.setText("女");
        }
        tvBirthday.setText(mmkv.decodeString("birthday"));
        tvAddress.setText(mmkv.decodeString("city"));
        tvSign.setText(mmkv.decodeString("sign"));
        tvTenarkNo.setText(mmkv.decodeString("tenArk"));
        tvTenarkLv.setText(mmkv.decodeString("lv"));
        // MMKV reads a missing key as false, which gives the uncertified label.
        if (mmkv.decodeBool("isTeacher"))
            tvIsteacher.setText("认证知识代言人");
        else
            tvIsteacher.setText("未认证");
    }

    @Override
    public void initListeners() {

    }

    /**
     * One handler for the six rows the binding class wires to it. Nickname and sign open their
     * editors with the current label text as input, and address asks for location permission
     * before it opens anything.
     */
    @OnClick({R.id.rl_face, R.id.ll_nickname, R.id.ll_sex, R.id.ll_birthday, R.id.ll_address, R.id.ll_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_face:
                photoDialog.show();
                break;
            case R.id.ll_nickname:
                Intent intent = new Intent(this, EditNickNameActivity.class);
                intent.putExtra("nickname", tvNickname.getText().toString());
                startActivityForResult(intent, requestNickname);
                break;
            case R.id.ll_sex:
                sexDialog.show();
                break;
            case R.id.ll_birthday:
                birthdayPicker.show();
                break;
            case R.id.ll_address:
                // RxPermissions emits true only when both permissions are granted. Only then does
                // the position screen open, under request code 3011, and its result supplies the
                // city.
                rxPermissions.request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").subscribe(granted -> {
                    if (granted) {
                        startActivityForResult(new Intent(InfoActivity.this, AddPositionActivity.class), 3011);
                    } else {
                        showToast("权限获取失败,定位功能将无法正常使用");
                    }
                });
                break;
            case R.id.ll_sign:
                Intent intent1 = new Intent(this, EditSignActivity.class);
                intent1.putExtra("sign", tvSign.getText().toString());
                startActivityForResult(intent1, requestSign);
                break;
        }
    }

    /**
     * Builds the bottom sheet that offers camera, gallery or cancel. Both picker paths dismiss the
     * sheet first and ask for a compressed, square crop with a circular mask, returned under
     * request code 188 to onActivityResult.
     */
    private void initPhotoDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_photo_select, null);
        //创建对话框
        photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        photoDialog.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tvTake = (TextView) inflate.findViewById(R.id.tv_take);
        TextView tvGallery = (TextView) inflate.findViewById(R.id.tv_select);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tvTake.setOnClickListener(v -> {
            photoDialog.dismiss();
            PictureSelector.create(InfoActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .compress(true)
                    .enableCrop(true)
                    .circleDimmedLayer(true)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .withAspectRatio(1, 1)
                    .forResult(188);
        });

        tvGallery.setOnClickListener(v -> {
            photoDialog.dismiss();
            // SINGLE mode limits the result list to one item, which onActivityResult reads at
            // index 0.
            PictureSelector.create(InfoActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .compress(true)
                    .enableCrop(true)
                    .circleDimmedLayer(true)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .withAspectRatio(1, 1)
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(188);
        });

        tvCancel.setOnClickListener(v -> photoDialog.dismiss());

        Window dialogWindow = photoDialog.getWindow();
        if (dialogWindow != null)
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
        // Makes the sheet full width and as tall as its content, with x at 0 and a vertical offset
        // equal to the display height; onWindowAttributesChanged then applies these attributes to
        // the window.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        photoDialog.onWindowAttributesChanged(lp);
        // An outside tap dismisses the sheet the same way Cancel does, and neither sends a
        // request.
        photoDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Each choice stores its code in the pending sex field and sets the label before it dismisses
     * the dialog. The dismiss listener sends the request, not the buttons.
     */
    private void initSexDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_sex_select, null);
        //创建对话框
        sexDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        sexDialog.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //从对话框的布局文件中查找组件并监听
        TextView tvBoy = (TextView) inflate.findViewById(R.id.tv_boy);
        TextView tvGirl = (TextView) inflate.findViewById(R.id.tv_girl);
        TextView tvGone = (TextView) inflate.findViewById(R.id.tv_gone);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);

        tvBoy.setOnClickListener(v -> {
            sex = "1";
            tvSex.setText("男");
            sexDialog.dismiss();
        });

        tvGirl.setOnClickListener(v -> {
            sex = "2";
            tvSex.setText("女");
            sexDialog.dismiss();
        });

        tvGone.setOnClickListener(v -> {
            sex = "0";
            tvSex.setText("不显示");
            sexDialog.dismiss();
        });

        tvCancel.setOnClickListener(v -> sexDialog.dismiss());

        // Runs on every dismissal, Cancel and outside taps included, so it sends the current sex
        // whenever that is non-empty. Example: stored sex "2", dialog opened and cancelled: a
        // request goes out with sex "2". Once a request succeeds, sex is null and later dismissals
        // send nothing.
        sexDialog.setOnDismissListener(dialog -> {
            if (!TextUtils.isEmpty(sex))
                modifyUserInfo();
        });

        Window dialogWindow = sexDialog.getWindow();
        if (dialogWindow != null)
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        sexDialog.onWindowAttributesChanged(lp);
        sexDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Limits choices to the span from January 1 seventy years back through today. For current year
     * Y the start is set(Y−70, 0, 1), and month 0 is January because Calendar counts months from
     * zero.
     */
    private void initBirthdayPicker() {
        Calendar today = Calendar.getInstance();
        //startDate和endDate限制可选范围：从七十年前的1月1日到今天
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        selectedDate = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        startDate.set(year - 70, 0, 1);
        endDate.set(year, month, day);
        //时间选择器构建
        birthdayPicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
            birthday = DateUtil.getDateFormat(date);
            tvBirthday.setText(birthday);
            modifyUserInfo();
        }).setCancelText("取消").setSubmitText("确定").setSubmitColor(0xffff1e4d).setCancelColor(0xffff1e4d).isCyclic(false).isDialog(true).setDate(selectedDate).setBgColor(getResources().getColor(R.color.color_white)).setRangDate(startDate, endDate).build();

        //获取Dialog，设置宽度、边距、动画和位置
        Dialog mDialog = birthdayPicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            birthdayPicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom，底部显示
            }
        }
    }

    /**
     * Posts the image as a multipart file part, with the shared comm map as JSON under "data"; the
     * progress callback is left empty. On success the response's toString becomes avatarUrl and
     * modifyUserInfo sends it. On error the message is shown and avatarUrl keeps its previous
     * value.
     */
    private void uploadHeadImage(String imagePath) {
        final File file = new File(imagePath);
        final UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {

            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        Disposable disposable = EasyHttp.post("usera/editUserHeadImg")
                .baseUrl("https://www.server.example/api/")
                .params("file", file, file.getName(), callBack)
                .params("data", new Gson().toJson(params))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        avatarUrl = result.toString();
                        modifyUserInfo();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Posts {comm, user:{uid, mongoId, plus each non-empty pending field}} as JSON. Every
     * non-empty pending field goes along, so one call can carry several edits, for example a sign
     * change together with a nickname left over from a failed request. On error nothing is
     * cleared, so those values go out again with the next change.
     */
    private void modifyUserInfo() {
        //请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> user = new HashMap<>();
        // The user map is added before it is filled, but it is the same object, and Gson
        // serializes it only at the post below, after all entries are in.
        params.put("user", user);
        user.put("uid", mmkv.decodeString("userid"));
        user.put("mongoId", mmkv.decodeString("mongoid"));
        if (!TextUtils.isEmpty(avatarUrl))
            user.put("headImage", avatarUrl);
        if (!TextUtils.isEmpty(nickName))
            user.put("nickName", nickName);
        if (!TextUtils.isEmpty(birthday))
            user.put("birthday", birthday);
        if (!TextUtils.isEmpty(sex))
            user.put("sex", sex);
        if (!TextUtils.isEmpty(province))
            user.put("province", province);
        if (!TextUtils.isEmpty(city))
            user.put("city", city);
        if (!TextUtils.isEmpty(sign))
            user.put("sign", sign);
        Disposable disposable = EasyHttp.post("usera/modifyAppuserById")
                .baseUrl("https://www.server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // These checks read the fields when the response arrives, so a value set
                        // after the request was sent is also written to MMKV and cleared here.
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            mmkv.encode("face", avatarUrl);
                            avatarUrl = null;
                        }
                        if (!TextUtils.isEmpty(nickName)) {
                            mmkv.encode("nickname", nickName);
                            nickName = null;
                        }
                        if (!TextUtils.isEmpty(birthday)) {
                            mmkv.encode("birthday", birthday);
                            birthday = null;
                        }
                        if (!TextUtils.isEmpty(sex)) {
                            mmkv.encode("sex", sex);
                            sex = null;
                        }
                        if (!TextUtils.isEmpty(province)) {
                            mmkv.encode("province", province);
                            province = null;
                        }
                        if (!TextUtils.isEmpty(city)) {
                            mmkv.encode("city", city);
                            city = null;
                        }
                        if (!TextUtils.isEmpty(sign)) {
                            mmkv.encode("sign", sign);
                            sign = null;
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker, editor or position screen changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String path;
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Uses the compressed file when one was produced and otherwise the original
                    // path. The new face is shown locally before the upload finishes.
                    if (TextUtils.isEmpty(selectList.get(0).getCompressPath()))
                        path = selectList.get(0).getPath();
                    else
                        path = selectList.get(0).getCompressPath();
                    Glide.with(this).load(path).apply(new RequestOptions().circleCrop()).into(ivFace);
                    uploadHeadImage(path);
                    break;
                case 1001:
                    // The editor returns the new text under the same extra key it was given; it
                    // becomes pending and is sent at once.
                    nickName = data.getStringExtra("nickname");
                    tvNickname.setText(nickName);
                    modifyUserInfo();
                    break;
                case 1002:
                    sign = data.getStringExtra("sign");
                    tvSign.setText(sign);
                    modifyUserInfo();
                    break;
                case 3011:
                    // Only city is read from the position result, shown in the address row and
                    // sent.
                    city = data.getStringExtra("city");
                    tvAddress.setText(city);
                    modifyUserInfo();
                    break;
            }
        }
    }

    /**
     * Cancels every stored request subscription through EasyHttp so their callbacks stop once the
     * screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
