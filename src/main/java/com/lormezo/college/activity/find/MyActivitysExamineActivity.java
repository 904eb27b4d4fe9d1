/*
 * Shows the detail of one offline-activity order together with its ticket QR code. initView reads
 * the "orderNo" extra and passes it to loadDetail, which posts a single "data" field holding the
 * JSON of the JfUtility.getCommMap map plus that order number. On success the parsed ExamineResult
 * goes to showResult, which fills the views and starts QR encoding on an AsyncTask. The finished
 * bitmap is kept in qrBitmap so the save-row click can write it to the gallery, and every started
 * request is kept in requests and disposed in onDestroy.
 */
package com.lormezo.college.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.ExamineResult;
import com.lormezo.college.utils.GlideUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyActivitysExamineActivity extends BaseActivity {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_rmk)
    TextView tvRmk;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.v3)
    View v3;
    @BindView(R.id.tv_name_total_price)
    TextView tvNameTotalPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_name_offer)
    TextView tvNameOffer;
    @BindView(R.id.tv_offer)
    TextView tvOffer;
    @BindView(R.id.tv_name_payment)
    TextView tvNamePayment;
    @BindView(R.id.tv_payment)
    TextView tvPayment;
    @BindView(R.id.v4)
    View v4;
    @BindView(R.id.tv_numbering)
    TextView tvNumbering;
    @BindView(R.id.tv_creation_time)
    TextView tvCreationTime;
    @BindView(R.id.ll_save_qr_code)
    LinearLayout llSaveQrCode;
    @BindView(R.id.v6)
    View mV6;

    /**
     * Disposables of the network requests started here; onDestroy disposes those still live and
     * then clears the list.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * Last QR bitmap produced by showQrCode, null until an encoding first succeeds and replaced by
     * each later success; onViewClicked saves nothing while it is null.
     */
    private Bitmap qrBitmap;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_activitys_examine);
    }

    @Override
    public void initView() {
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and the call on it would then throw.
        String orderNo = getIntent().getExtras().getString("orderNo");
        loadDetail(orderNo);
    }

    @Override
    public void initData() {

    }


    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        // Requests that already finished or were cancelled are skipped, and only live ones are
        // disposed.
        for (Disposable request : requests) {
            if (request != null && !request.isDisposed()) {
                request.dispose();
            }
        }
        requests.clear();
        super.onDestroy();
    }

    private void loadDetail(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("orderNo", orderNo);
        // NO_CACHE makes every opening of the screen fetch from the server; the body is one form
        // field whose value is the JSON of {comm, orderNo}.
        Disposable request = EasyHttp.post("discoverca/myKnowledgeOfflineInfo")
                .baseUrl("https://www.app-backend.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<ExamineResult>() {
                    @Override
                    public void onSuccess(ExamineResult examineResult) {
                        showResult(examineResult);
                    }

                    // On failure nothing is shown and no view is changed.
                    @Override
                    public void onError(ApiException e) {

                    }

                });
        // Kept so onDestroy can dispose the request if the activity closes before the response
        // arrives.
        requests.add(request);
    }

    /**
     * Fills every detail view from one result: tvRmk gets the start time plus a fixed suffix, and
     * tvMoney gets the address rather than an amount.
     */
    private void showResult(ExamineResult result) {
        GlideUtils.loadHeadImage(MyActivitysExamineActivity.this, result.getHeadImage(), ivHead);
        GlideUtils.load(MyActivitysExamineActivity.this, result.getLateralCover(), ivImage);
        tvNickname.setText(result.getNickName());
        tvTitle.setText(result.getTitle());
        tvRmk.setText(result.getStartTime() + "开始");
        tvMoney.setText(result.getAddress());
        tvNumber.setText(formatTicketCode(result.getTicketCode()));
        // Pay status "3" shows the waiting state in white, hides mV6 and encodes the ticket's
        // qrcode string; any other status uses the grey colour, shows mV6 and encodes a fixed
        // message instead, so the displayed code no longer carries the ticket value.
        if (result.getPayStatus().equals("3")) {
            tvState.setText("待参与");
            tvState.setTextColor(getResources().getColor(R.color.color_white));
            tvNumber.setTextColor(getResources().getColor(R.color.color_white));
            tvName.setTextColor(getResources().getColor(R.color.color_white));
            mV6.setVisibility(View.INVISIBLE);

            showQrCode(result.getQrcode());
        } else {
            tvState.setText("已签到");
            tvState.setTextColor(getResources().getColor(R.color.black_a0));
            tvNumber.setTextColor(getResources().getColor(R.color.black_a0));
            tvName.setTextColor(getResources().getColor(R.color.black_a0));
            mV6.setVisibility(View.VISIBLE);
            showQrCode("签到成功,二维码已失效");
        }

        // Amounts arrive as strings in hundredths and are divided by 100 as doubles: "2550" gives
        // ￥25.5, and "100" gives ￥1.0 because a double always prints at least one decimal.
        tvTotalPrice.setText("￥" + Double.parseDouble(result.getOrderAmount()) / 100);
        tvOffer.setText("-￥" + Double.parseDouble(result.getCouponAmount())/ 100);
        tvPayment.setText("￥" + Double.parseDouble(result.getPayAmount())/ 100);
        tvNumbering.setText("订单编号：" + result.getOrderNo());
        tvCreationTime.setText("创建时间：" + result.getCreateTime());
    }

    /**
     * Inserts two tab characters after every full group of four characters: "ABCDEFGHIJ" becomes
     * "ABCD\t\tEFGH\t\tIJ", and a code whose length is a multiple of four ends with tabs.
     */
    public String formatTicketCode(String code) {
        return code.replaceAll("(.{4})", "$1\t\t");
    }

    /**
     * Called through the debounced click listener set up in
     * MyActivitysExamineActivity_ViewBinding; the millisecond suffix gives each save its own file
     * name.
     */
    @OnClick(R.id.ll_save_qr_code)
    public void onViewClicked() {
        if (qrBitmap != null) {
            saveBitmap(this, qrBitmap, "QRCode" + System.currentTimeMillis());
        }
    }

    /**
     * Writes the bitmap as a JPEG named bitName.jpg under DCIM/Camera on external storage. It then
     * stores the bitmap through MediaStore, using the file path as its title, broadcasts a media
     * scan for the file and shows a toast.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String bitName) {
        String fileName = null;
        //系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        // 声明文件对象
        File file = null;
        // 声明输出流
        FileOutputStream outStream = null;
        try {
            // galleryPath already ends with a separator, and File(parent, child) joins the two
            // parts into the full path.
            file = new File(galleryPath, bitName + ".jpg");
            // 获得文件路径
            fileName = file.toString();
            // 获得输出流
            outStream = new FileOutputStream(fileName);
            if (null != outStream) {
                // 90 is the JPEG quality on the 0 to 100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            }
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            // Closing in finally releases the file handle whether compress finished or threw.
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // insertImage stores the bitmap through the content resolver on its own, separately from
        // the file written above.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
        //通知系统相册刷新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan request asks the media scanner to index the file written above so gallery apps
        // can list it.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtils.show("图片保存成功");
    }

    /**
     * Encoding runs in doInBackground off the main thread, while onPostExecute runs on the main
     * thread, so the ImageView is only touched there.
     */
    private void showQrCode(String content) {
        //生成二维码
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return generateBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                displayBitmap(bitmap);
            }

            protected Bitmap generateBitmap(Void... voids) {
                // The code is drawn in black at a size of 150 dp converted to pixels for the
                // current screen.
                return cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(content,
                        cn.bingoogolapple.qrcode.core.BGAQRCodeUtil.dp2px(MyActivitysExamineActivity.this, 150.0F),
                        Color.parseColor("#000000"));
            }

            // A null bitmap means encoding failed; a failure shows a toast and leaves any earlier
            // qrBitmap in place.
            protected void displayBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    qrBitmap = bitmap;
                    ivQrCode.setImageBitmap(bitmap);
                } else {
                    ToastUtils.show("生成二维码失败");

                }
            }
        }.execute();
    }
}
