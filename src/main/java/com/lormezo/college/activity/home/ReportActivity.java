/*
 * Builds a report screen where the user picks one violation label, may type a reason and attach up
 * to four images, then sends them as a report. initView reads the intent's "type" extra to choose
 * which label group stays visible and which target id is reported. initData then fetches the
 * content and account label lists, which fill contentLabels and accountLabels. The two label views
 * share selectedLabel and clear each other's selection on select, and submitReport maps that name
 * back to its rid before uploading the form with the image files. Each request's Disposable is
 * kept in requests so onDestroy can cancel it.
 */
package com.lormezo.college.activity.home;

import android.content.Intent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.ReportLableResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.LabelsView;
import com.lormezo.college.view.SpaceItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.cl_type_content)
    ConstraintLayout clTypeContent;
    @BindView(R.id.cl_type_account)
    ConstraintLayout clTypeAccount;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.tv_type_content)
    TextView tvTypeContent;
    @BindView(R.id.label_content)
    LabelsView labelContent;
    @BindView(R.id.tv_type_account)
    TextView tvTypeAccount;
    @BindView(R.id.label_account)
    LabelsView labelAccount;
    @BindView(R.id.view_line_bottom)
    View viewLineBottom;
    @BindView(R.id.tv_type_reason)
    TextView tvTypeReason;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.edit_reason)
    EditText editReason;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;
    @BindView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Draws one picked image per item, with the add-image footer appended after them.
     */
    private BaseQuickAdapter<String, BaseViewHolder> imageAdapter;//图片
    private TextView imageCountText;//图片数量显示
    private int maxImageCount = 4; //图片最大数量
    /**
     * Backing list for imageAdapter; the picker result appends to it, and its size drives the
     * footer visibility, the picker limit and the count text.
     */
    private List<String> imagePaths;  //照片
    private MMKV storage;
    private List<Disposable> requests = new ArrayList<>();
    /**
     * Set once in initView from the intent extra; submitReport sends it as "type" and uses it to
     * choose which id goes into "relateid".
     */
    private String reportType; //1视频，2用户，3知识
    /**
     * Server label list for type "1"; kept so submitReport can turn the chosen display name back
     * into its rid.
     */
    private List<ReportLableResult.DataBean> contentLabels;
    private List<ReportLableResult.DataBean> accountLabels;
    /**
     * Holds the data of the last label whose selection changed, cast to String and later matched
     * against getTypeName in submitReport.
     */
    private String selectedLabel; //选中的Label
    private String userId;
    private String videoId;
    private String loreId;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_report);
    }

    @Override
    public void initView() {

//      内容违规和账户违规二选一
        storage = MMKV.defaultMMKV();
        // Only the three literals below set reportType and a target id.
        String intentType = getIntent().getStringExtra("type");

        // A video report can only use content labels, so the account group is hidden.
        if (intentType.equals("视频")) {
            reportType = "1";
            clTypeAccount.setVisibility(View.GONE);
            videoId = getIntent().getStringExtra("videoId");
        } else if (intentType.equals("用户")) {
            reportType = "2";
            clTypeContent.setVisibility(View.GONE);
            userId = getIntent().getStringExtra("userId");
        } else if (intentType.equals("知识")) {
            reportType = "3";
            loreId = getIntent().getStringExtra("loreId");
        }

        labelContent.setOnLabelClickListener((label, data, position) -> {

        });
        // Selecting a content label clears any account selection, so at most one group holds a
        // choice at a time.
        labelContent.setOnLabelSelectChangeListener((label, data, isSelect, position) -> {
            if (isSelect) {
                labelAccount.clearAllSelect();
            }
            selectedLabel = (String) data;
        });
        labelAccount.setOnLabelClickListener((label, data, position) -> {

        });
        // Mirror of the content listener: selecting an account label clears the content group.
        labelAccount.setOnLabelSelectChangeListener((label, data, isSelect, position) -> {
            if (isSelect) {
                labelContent.clearAllSelect();
            }
            selectedLabel = (String) data;
        });

        //配置图片
        imagePaths = new ArrayList<>();
        rcvImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is built over imagePaths, so it reads the same paths that the picker result
        // adds.
        imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_report_image, imagePaths) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindImage(helper, item);
            }

            //绑定
            protected void bindImage(final BaseViewHolder helper, String path) {
                //设置
                Glide.with(ReportActivity.this)
                        .load(path)
                        .into(((ImageView) helper.getView(R.id.iv_image)));

                ImageView delImageView = helper.getView(R.id.iv_del);

                // After removing this item, the add footer is shown again while fewer than
                // maxImageCount images remain; for example deleting one of four images leaves 3
                // and brings the add button back.
                delImageView.setOnClickListener(v -> {
                    remove(helper.getLayoutPosition());
                    if (imagePaths.size() < maxImageCount) {
                        getFooterLayout().setVisibility(View.VISIBLE);
                    } else {
                        getFooterLayout().setVisibility(View.GONE);
                    }
                    imageCountText.setText(imagePaths.size() + "/4");
                });
            }
        };

        // Item spacing is given in dp and converted to pixels for this device before building the
        // decoration.
        int space = JfUtility.dip2px(ReportActivity.this, 10);
        int spaceEnd = JfUtility.dip2px(ReportActivity.this, 11);
        //打入分割线
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(space, spaceEnd, spaceEnd, 0);
        rcvImg.addItemDecoration(spaceItemDecoration);
        rcvImg.setAdapter(imageAdapter);

        //添加图片管理器
        addImageFooter();

        //提交举报
        tvSubmit.setOnClickListener(v -> {
            // A report needs a violation type; without a selected label nothing is sent and a
            // toast asks for one.
            if (!TextUtils.isEmpty(selectedLabel)) {
                submitReport();
            } else {
                showToast("请选择违规类型");
            }
        });
    }

    //添加图片管理器
    private void addImageFooter() {
        // The footer holds the add-image button and the image count text, which imageCountText
        // keeps for later updates.
        View footerView = getLayoutInflater().inflate(R.layout.item_report_image_footer, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Called once from initView right after imagePaths is created, so the list is empty and
        // the index expression gives 0.
        imageAdapter.addFooterView(footerView, imagePaths.size() > 0 ? imagePaths.size() - 1 : 0, 0);
        ImageView ivAdd = (ImageView) footerView.findViewById(R.id.iv_image);
        imageCountText = footerView.findViewById(R.id.tv_image_num);
        //添加图片
        ivAdd.setOnClickListener(view -> {
            // The picker only allows the slots still free: with 1 image already attached,
            // maxImageCount - 1 = 3 more may be chosen. The chosen files come back through
            // onActivityResult with request code 188.
            PictureSelector.create(ReportActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .isGif(true).isCamera(true)
                    .compress(true)
                    .previewImage(true)
                    .maxSelectNum(maxImageCount - imagePaths.size())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(188);
        });
    }

    @Override
    public void initData() {
        // Both label requests run independently, so either list may arrive first; each fills only
        // its own field and view.
        requestContentTypes();
        requestAccountTypes();
    }

    @Override
    public void initListener() {
        editReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against a limit of 200, e.g. "35/200".
                tvTextCount.setText(editReason.getText().length() + "/200");
            }
        });
    }

    //获取违规类型内容
    private void requestContentTypes() {
        // The request body is a JSON string sent in the "data" form field, holding the shared comm
        // map and the label type; "1" asks for the content labels.
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("type", "1");
        Disposable request = EasyHttp.post("commonca/reportTypeList")
                .baseUrl("https://www.reports.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<ReportLableResult>() {

                    @Override
                    public void onSuccess(ReportLableResult t) {
                        applyLabels((ReportLableResult) t);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    //显示Label
                    public void applyLabels(ReportLableResult result) {
                        // contentLabels keeps the full beans in the same order as the display
                        // names, so a name can be mapped back to its rid on submit.
                        contentLabels = result.getData();
                        List<String> labels = new ArrayList<String>();
                        for (ReportLableResult.DataBean data : result.getData()) {
                            labels.add(data.getTypeName());
                        }
                        labelContent.setLabels(labels);
                    }
                });
        requests.add(request);
    }

    //获取违规账户内容
    private void requestAccountTypes() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        // Type "3" asks for the account label list; the request is otherwise the same as
        // requestContentTypes.
        map.put("type", "3");
        Disposable request = EasyHttp.post("commonca/reportTypeList")
                .baseUrl("https://www.reports.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<ReportLableResult>() {

                    @Override
                    public void onSuccess(ReportLableResult t) {
                        applyLabels((ReportLableResult) t);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    //显示Label
                    public void applyLabels(ReportLableResult result) {
                        // accountLabels keeps the full beans so submitReport can look up the rid
                        // for an account label name.
                        accountLabels = result.getData();
                        List<String> labels = new ArrayList<String>();
                        for (ReportLableResult.DataBean data : result.getData()) {
                            labels.add(data.getTypeName());
                        }
                        labelAccount.setLabels(labels);
                    }
                });
        requests.add(request);
    }

    //提交违规报告
    private void submitReport() {

        showLoadingDialog("正在提交信息...", true);

        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));

        //加入信息
        Map<String, Object> paraMap = new HashMap<String, Object>();
        map.put("report", paraMap);

        // The reporting user's id is read from the default MMKV store under "userid".
        paraMap.put("uid", storage.decodeString("userid"));

        // The rid is found by name, searching the content labels first and the account labels only
        // if there is no match; if a name appears in both lists, the content rid is used, and if
        // neither matches, rid stays null.
        String typeId = null;
        for (int i = 0; contentLabels != null && i < contentLabels.size(); i++) {
            if (contentLabels.get(i).getTypeName().equals(selectedLabel)) {
                typeId = contentLabels.get(i).getRid();
                break;
            }
        }
        if (typeId == null) {
            for (int i = 0; accountLabels != null && i < accountLabels.size(); i++) {
                if (accountLabels.get(i).getTypeName().equals(selectedLabel)) {
                    typeId = accountLabels.get(i).getRid();
                    break;
                }
            }
        }

        // "2" reports the user id, "3" the knowledge id, and any other value, such as "1", falls
        // back to the video id.
        if (reportType.equals("2")) {
            paraMap.put("relateid", userId);
        } else if (reportType.equals("3")) {
            paraMap.put("relateid", loreId);
        } else {
            paraMap.put("relateid", videoId);
        }

        paraMap.put("rid", typeId);

        paraMap.put("type", reportType);

        // The reason is optional and only added to the report when the text box is not empty.
        if (!TextUtils.isEmpty(editReason.getText().toString())) {
            paraMap.put("reason", editReason.getText().toString());
        }

        //多张图片上传
        List<File> fileList = new ArrayList<>();
        // Each stored path becomes a File for the multipart upload; with no images the list is
        // empty.
        for (int i = 0; i < imagePaths.size(); i++) {
            File file = new File(imagePaths.get(i));
            fileList.add(file);
        }

        // Upload progress is not shown, so the callback body is empty.
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
            }
        };
        // The report JSON goes in "data" and the images under "reportFiles" in the same multipart
        // post.
        Disposable request = EasyHttp.post("commonca/report")
                .baseUrl("https://www.reports.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .addFileParams("reportFiles", fileList, callBack)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        // On success the dialog is shown and the screen closes; on error the
                        // screen stays so the user can try again.
                        showSuccessDialog("信息已提交", 2000);
                        finish();
                    }
                });
        requests.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //取消接口请求
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns another result code and leaves the images unchanged.
        if (resultCode == RESULT_OK) {//是否选择，没选择就不会继续
            List<LocalMedia> selectList;
            switch (requestCode) {
                case 188:
                    //图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        // The compressed file is preferred when the picker produced one; otherwise
                        // the original path is used.
                        String path = TextUtils.isEmpty(selectList.get(i).getCompressPath()) ? selectList.get(i).getPath() : selectList.get(i).getCompressPath();
                        imagePaths.add(path);
                    }

                    // The footer hides once the limit is reached, e.g. 2 existing + 2 picked = 4
                    // hides the add button.
                    if (imagePaths.size() < maxImageCount) {
                        imageAdapter.getFooterLayout().setVisibility(View.VISIBLE);
                    } else {
                        imageAdapter.getFooterLayout().setVisibility(View.GONE);
                    }
                    imageCountText.setText(imagePaths.size() + "/4");
                    // A full refresh is needed because several paths may have been appended at
                    // once.
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
