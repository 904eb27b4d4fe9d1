/*
 * Shows two fixed drawables in a swipeable banner and lets the user share the visible one to a
 * chosen social platform or save it to the gallery. A page listener records the visible index, and
 * the click handler uses that index for both actions. Sharing first checks that the platform app
 * is installed, then loads the drawable as a bitmap with Glide and hands it to the share SDK. The
 * SDK reports the result through this class's UMShareListener methods, which depend on
 * onActivityResult passing results on.
 */
package com.lormezo.college.activity.mine.set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.PackageUtlis;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShareTenArkActivity extends BaseActivity implements UMShareListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.vp_start_guide)
    Banner vpStartGuide;
    @BindView(R.id.ll_wx_circle)
    LinearLayout llWxCircle;
    @BindView(R.id.ll_wx_friends)
    LinearLayout llWxFriends;
    @BindView(R.id.cl_share_type)
    LinearLayout clShareType;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_wb)
    LinearLayout llWb;
    @BindView(R.id.ll_save)
    LinearLayout llSave;

    /**
     * Drawable ids in display order; the banner, the save path and the share path all index this
     * one list.
     */
    private List<Integer> images;
    private UMShareAPI shareApi;
    private UMImage image;
    /**
     * Stays 0 until the user swipes, so an immediate tap shares or saves the first drawable.
     */
    private int currentPage = 0;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_share_ten_ark);
    }

    @Override
    public void initData() {
        images = new ArrayList<>();
        images.add(R.drawable.image_share_one);
        images.add(R.drawable.image_share_two);

        //设置图片加载器
        vpStartGuide.setImages(images)
                .setImageLoader(new GlideImageLoader())
                .setBannerStyle(0)
                .isAutoPlay(false)
                .setCanCycle(false)
                .setBannerAnimation(Transformer.ZoomOutSlide).start();
        // The selected position is stored unchanged and later used directly as the index into
        // images.
        vpStartGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initViews() {
        // onViewClicked uses this handle for its install checks, so clicks rely on initViews
        // having run.
        shareApi = UMShareAPI.get(this);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Read inside the Glide callback rather than captured, so it holds the platform of the latest
     * click.
     */
    private SHARE_MEDIA shareMedia = null;

    @OnClick({R.id.ll_qq, R.id.ll_wb, R.id.ll_wx_friends,
            R.id.ll_wx_circle, R.id.ll_save})
    public void onViewClicked(View view) {
        // Reset on every click so a platform from an earlier tap is not shared when the current
        // install check fails.
        shareMedia = null;
        switch (view.getId()) {
            case R.id.ll_qq:
                if (shareApi.isInstall(this, SHARE_MEDIA.QQ))
                    shareMedia = SHARE_MEDIA.QQ;
                else
                    ToastUtils.show("未安装QQ");
                break;

            case R.id.ll_wb:
                if (shareApi.isInstall(this, SHARE_MEDIA.SINA))
                    shareMedia = SHARE_MEDIA.SINA;
                else
                    ToastUtils.show("未安装新浪微博");
                break;

            case R.id.ll_wx_friends:
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN))
                    shareMedia = SHARE_MEDIA.WEIXIN;
                else
                    ToastUtils.show("未安装微信");
                break;

            // The circle target is checked against SHARE_MEDIA.WEIXIN because both WEIXIN targets
            // are served by the same app.
            case R.id.ll_wx_circle:
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN))
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                else
                    ToastUtils.show("未安装微信");
                break;
            case R.id.ll_save:
                // Decodes the visible drawable from resources and saves it on the click itself;
                // the name joins the app name with the "nickname" value stored under "User".
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), images.get(currentPage));
                JfUtility.saveImageToGallery(this, bitmap, PackageUtlis.getAppName(this) + SharedPrefusUtil.getValue(this, "User", "nickname", ""));
                showToast("已保存到相册");
                break;
        }
        // Only a platform that passed an install check gets here; the save branch never sets
        // shareMedia.
        if (shareMedia != null && view.getId() != R.id.ll_save) {

            // The share starts in the asynchronous onResourceReady callback, after Glide has
            // loaded the drawable as a Bitmap.
            Glide.with(this).asBitmap().load(images.get(currentPage)).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    showShareImage((Bitmap) resource, transition);
                }

                public void showShareImage(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    image = new UMImage(ShareTenArkActivity.this, bitmap);
                    // Passing this activity as callback makes onResult, onError or onCancel show
                    // the outcome as a toast; the text sent along is the app name.
                    ShareAction shareAction = new ShareAction(ShareTenArkActivity.this)
                            .setPlatform(shareMedia)
                            .setCallback(ShareTenArkActivity.this)
                            .withText(PackageUtlis.getAppName(ShareTenArkActivity.this))
                            .withMedia(image);

                    shareAction.share();
                }
            });
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        showToast("分享失败");

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        showToast("取消分享");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the screen the share SDK opened, so it can finish and call the
        // listener methods above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Uses the application context so banner image loads are not tied to this activity's
            // lifecycle.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }
}
