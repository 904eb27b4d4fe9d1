/*
 * Shows one offline activity, identified by the "kid" intent extra: a banner of cover images,
 * title, sign-up counts, time, place, an optional teacher block with a follow toggle, an HTML
 * introduction in a WebView, and a bottom bar whose state depends on price, payment and status.
 * loadDetail stores the server response in detail, and the start, share and avatar click handlers
 * do nothing until it is set. The title bar starts transparent and fades to opaque once scrolling
 * passes the banner, using a threshold measured after the first layout. Each request's Disposable
 * is kept and cancelled in onDestroy.
 */
package com.lormezo.college.activity.find;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.OfflineDetailResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.ShareOfflineBottomFragment;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 活动详情界面
 */
public class OfflineDetailActivity extends BaseActivity {


    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.tv_one_tit)
    TextView tvOneTit;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.ll_attention)
    LinearLayout llAttention;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_two_tit)
    TextView tvTwoTit;
    @BindView(R.id.web_sign)
    WebView webSign;
    @BindView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.titleBar)
    ConstraintLayout titleBar;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_baoz)
    TextView tvBaoz;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.rl_viewpager)
    RelativeLayout rlViewpager;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.cl_bottom_err)
    ConstraintLayout clBottomErr;
    @BindView(R.id.group_teacher)
    Group groupTeacher;

    /**
     * Banner image URLs, created lazily and cleared on every successful load, so a reload replaces
     * the images instead of appending.
     */
    private List<String> imageUrls;
    /**
     * Every request started here adds its Disposable to this list, so onDestroy can cancel any
     * still in flight.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * The fade-in and fade-out animators both drive the same two views, titleBar and the
     * status-bar spacer viewTop, so the bar and the status area always change colour together.
     */
    private ValueAnimator titleBarFadeInAnimator;
    private ValueAnimator titleBarFadeOutAnimator;
    private ShareOfflineBottomFragment shareFragment;
    /**
     * Null until loadDetail succeeds; the click handlers check it before reading prices, covers or
     * ids.
     */
    private OfflineDetailResult detail;
    /**
     * Intent extras kept for applyOffline's "kid" and for forwarding unchanged to the purchase
     * screen.
     */
    private Bundle extras;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_offline_detail);
    }

    @Override
    public void initData() {
        extras = getIntent().getExtras();

        // Sizes the spacer to the status bar height so the title bar sits below the status bar and
        // the spacer can share the bar's animated colour.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));

    }

    @Override
    public void initView() {

        // Starts the request before the animators are built; nothing shown here depends on the
        // animators until the user scrolls.
        loadDetail();

        // Animates from fully transparent (0) to the opaque colour whose alpha byte is FF,
        // evaluating ARGB channels separately so the fade has no odd intermediate hues.
        titleBarFadeInAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, 0xFF0E1025);
        titleBarFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                titleBar.setBackgroundColor(color);
                viewTop.setBackgroundColor(color);
            }
        });
        titleBarFadeInAnimator.setDuration(300);

        // The exact reverse of the fade-in, so scrolling back up returns the bar to transparent.
        titleBarFadeOutAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0xFF0E1025, 0);
        titleBarFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                titleBar.setBackgroundColor(color);
                viewTop.setBackgroundColor(color);
            }
        });
        titleBarFadeOutAnimator.setDuration(300);
    }

    @Override
    public void initListener() {
        // The banner's height is unknown until layout, so the threshold is computed in the first
        // global-layout callback.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Scroll offset past which the bar turns opaque; the two flags record the
                    // bar's current state so each threshold crossing starts only one animation.
                    int scrollThreshold;
                    boolean titleBarOpaque;
                    boolean titleBarTransparent;

                    @Override
                    public void onGlobalLayout() {
                        // Removes itself right away so the threshold is computed and the scroll
                        // listener installed only once, even though global layout fires many
                        // times.
                        banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The point where the banner's bottom edge reaches the bottom of the title
                        // bar. Example: banner 600px, title bar 120px, spacer 60px gives 420, so
                        // any scrollY above 420 shows the opaque bar.
                        scrollThreshold = banner.getHeight() - titleBar.getHeight() - viewTop.getHeight();
                        titleBarOpaque = false;
                        titleBarTransparent = true;
                        nestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener(){
                            @Override
                            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                // Every scroll event lands here, but an animator starts only on a
                                // state change: past the threshold only while transparent, at or
                                // above it only while opaque.
                                if (scrollY > scrollThreshold) {
                                    if (titleBarTransparent) {
                                        titleBarFadeInAnimator.start();
                                        titleBarOpaque = true;
                                        titleBarTransparent = false;
                                    }
                                } else {
                                    if (titleBarOpaque) {
                                        titleBarFadeOutAnimator.start();
                                        titleBarOpaque = false;
                                        titleBarTransparent = true;
                                    }
                                }
                            }
                        });
                    }
                }
        );

        // Sign-up button: a free activity signs up directly, a paid one opens the purchase screen,
        // and a guest is sent to the login dialog first.
        tvStart.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(tvStart)) return;
            if (detail == null) return;
            if (JfUtility.isLogin()) {
                // actualPrice comes as a string; a parsed value of exactly zero marks the activity
                // as free.
                if (Double.parseDouble(detail.getActualPrice()) == 0) {
                    applyOffline();
                } else {
                    // Passes the original extras on, so the purchase screen receives the same
                    // "kid".
                    navigateTo(BuyOfflineActivity.class, extras);
                }
            } else {
                navigateTo(LoginDialogActivity.class);
            }

        });

        // Builds fresh share arguments on each tap while reusing one fragment instance; the share
        // image is the first entry of the ';'-separated cover list.
        ivShare.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(ivShare)) return;
            if (detail == null) return;
            if (shareFragment == null) {
                shareFragment = new ShareOfflineBottomFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("image", detail.getLateralCover().split(";")[0]);
            bundle.putString("title", detail.getTitle());
            bundle.putString("content", "精彩知识分享活动，名额有限，赶快来报名！");
            bundle.putString("url", "https://www.app-host.example/share/#/applyjoin");
            bundle.putString("kid", detail.getKid());
            shareFragment.setArguments(bundle);
            shareFragment.show(getSupportFragmentManager(), "share_offline");
        });

        // Opens the teacher's profile by uid; the avatar only shows when uid is non-empty, because
        // otherwise the teacher group is hidden.
        ivFace.setOnClickListener(v -> {
            if (detail == null) return;
            if (ButtonUtils.isFastDoubleClick(ivFace)) return;
            Bundle bundle = new Bundle();
            bundle.putString("uid", detail.getUid());
            navigateTo(OtherInfoActivity.class, bundle);
        });

    }

    /**
     * Posts the common params plus "kid" as one JSON string in the "data" field, with caching
     * disabled so each load shows current counts and sign-up state.
     */
    private void loadDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("kid", getIntent().getExtras().getString("kid"));
        Disposable d = EasyHttp.post("discoverca/knowOfflineInfo")
                .baseUrl("https://www.app-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<OfflineDetailResult>() {
                    @Override
                    public void onSuccess(OfflineDetailResult result) {
                        // Stored first, so the click handlers can act even while the views below
                        // are still being filled.
                        detail = result;
                        if (imageUrls == null) {
                            imageUrls = new ArrayList<>();
                        }
                        // The field is ';'-separated; for example "a.jpg;b.jpg" yields two banner
                        // pages in that order.
                        imageUrls.clear();
                        //设置图片集合
                        String[] split = result.getLateralCover().split(";");
                        for (int i = 0; i < split.length; i++) {
                            imageUrls.add(split[i]);
                        }
                        // Each page is loaded by GlideImageLoader, and pages advance every 3000
                        // ms.
                        banner.setImages(imageUrls)
                                .setImageLoader(new GlideImageLoader())
                                .setDelayTime(3000)
                                .setIndicatorGravity(7)
                                .start();
                        tvTitle.setText(result.getTitle());
                        // A remaining count of 100000 or more is shown as unlimited. For example,
                        // saleNumber 12 with 50 shows as signed up 12 with a limit of 50, while 12
                        // with 100000 shows no limit.
                        int surplusNum = Integer.parseInt(result.getSurplusNum());
                        if (surplusNum >= 100000) {
                            tvPeople.setText("已报名" + result.getSaleNumber() + "人 / 不限人数");
                        } else {
                            tvPeople.setText("已报名" + result.getSaleNumber() + "人 / 限" + surplusNum + "人报名");
                        }
                        tvTime.setText(result.getStartTime() + " 至 " + result.getEndTime());
                        tvAddress.setText(result.getAddress());
                        tvGroup.setText("适用群体: " + result.getForPeople());
                        // The teacher block only shows when the response carries a teacher uid;
                        // the follow listener below is only installed in that case.
                        if (TextUtils.isEmpty(result.getUid())) {
                            groupTeacher.setVisibility(View.GONE);
                        } else {
                            groupTeacher.setVisibility(View.VISIBLE);
                            Glide.with(OfflineDetailActivity.this).load(result.getTeacherHeadImg()).apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar)).into(ivFace);
                            tvNickname.setText(result.getTeacherNickName());
                            // isAttent "1" means followed and "0" means not followed; any other
                            // value leaves the button in its layout default.
                            if (result.getIsAttent().equals("1")) {
                                tvAttention.setText("已关注");
                                tvAdd.setText("");
                                llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                            } else if (result.getIsAttent().equals("0")) {
                                tvAttention.setText("关注");
                                tvAdd.setText("+");
                                llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                            }
                            // Flips the shown state and the value in result before the request
                            // returns. The next tap reads the flipped value, so repeated taps keep
                            // alternating.
                            llAttention.setOnClickListener(v -> {
                                if (!ButtonUtils.isFastDoubleClick(llAttention)) {
                                    if (JfUtility.isLogin()) {
                                        if (result.getIsAttent().equals("0")) {
                                            result.setIsAttent("1");
                                            llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                                            tvAttention.setText("已关注");
                                            tvAdd.setVisibility(View.GONE);
                                        } else {
                                            result.setIsAttent("0");
                                            llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                            tvAttention.setText("关注");
                                            tvAdd.setVisibility(View.VISIBLE);
                                        }
                                        // The same endpoint is called both to follow and to
                                        // unfollow; only the locally flipped state differs.
                                        attentUser(result.getUid());
                                    } else {
                                        OfflineDetailActivity.this.navigateTo(LoginDialogActivity.class);
                                    }
                                }

                            });

                            tvSign.setText(result.getTeacherIntruduction());
                        }

                        String userContent = result.getIntroduction();
                        // Collects the introduction's image URLs before loading it, so they can be
                        // handed to the JavaScript bridge below.
                        String[] images = extractImageUrls(userContent);
                        // Fits the content to the WebView width and allows zoom; JavaScript is
                        // enabled so the page can reach the interface registered below.
                        WebSettings webSettings = webSign.getSettings();
                        //设置自适应屏幕
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setSupportZoom(true);//设置是否支持缩放
                        webSettings.setJavaScriptEnabled(true);
                        //设置编码
                        webSettings.setDefaultTextEncodingName("UTF-8");
                        // A transparent background lets the page blend into the surrounding
                        // layout.
                        webSign.setBackgroundColor(Color.TRANSPARENT);
                        // A null base URL loads the formatted HTML as local data.
                        webSign.loadDataWithBaseURL(null, HtmlUtils.formatHtml(userContent), "text/html", "utf-8", null);
                        /**
                         * 生成了图片的数组之后，就要对图片设置点击事件。
                         * 当我们点击图片的时候，系统会默认调用图片的这个点击事件
                         */
                        webSign.addJavascriptInterface(new ImageClickInterface(OfflineDetailActivity.this, images), "imagelistener");
                        // The extracted URL array is exposed to page scripts under the name
                        // "imagelistener".
                        webSign.setWebViewClient(new ContentWebViewClient());

                        // Order matters: a free activity the user has already paid for shows the
                        // disabled signed-up bar first; otherwise status "7" shows the error bar
                        // with its text unchanged; every other case shows the normal sign-up bar.
                        if (Double.parseDouble(result.getActualPrice()) == 0 && result.getIsPay().equals("1")) {
                            clBottom.setVisibility(View.GONE);
                            clBottomErr.setVisibility(View.VISIBLE);
                            tvBottom.setText("已报名");
                            tvBottom.setEnabled(false);
                        } else if (result.getStatus().equals("7")){
                            clBottom.setVisibility(View.GONE);
                            clBottomErr.setVisibility(View.VISIBLE);
                        } else {
                            clBottom.setVisibility(View.VISIBLE);
                            clBottomErr.setVisibility(View.GONE);
                        }
                        // The price is stored in hundredths of the displayed unit. For example,
                        // "1990" becomes 19.9 after dividing by 100.
                        tvMoney.setText("¥" + Double.parseDouble(result.getActualPrice()) / 100);
                    }

                    // Failures only show a toast, so detail stays null and the click handlers keep
                    // ignoring taps.
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        disposables.add(d);
    }

    /**
     * Free sign-up, reached only from the start button when the price is zero. On success the
     * bottom bar switches to the same disabled signed-up state that loadDetail shows for an
     * already-paid free activity.
     */
    private void applyOffline() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("kid", extras.getString("kid"));
        Disposable d = EasyHttp.post("knowledgea/offlineParti")
                .baseUrl("https://www.app-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        clBottom.setVisibility(View.GONE);
                        clBottomErr.setVisibility(View.VISIBLE);
                        tvBottom.setText("已报名");
                        tvBottom.setEnabled(false);
                    }
                });
        disposables.add(d);
    }

    /**
     * Sends the teacher's uid as "attentId". The follow button's look has already been changed by
     * its click handler, so the success callback has nothing to do.
     */
    private void attentUser(String uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("attentId", uid);
        Disposable d = EasyHttp.post("usera/attention")
                .baseUrl("https://www.app-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
        disposables.add(d);
    }

    /**
     * Banner image loader: fills each page with center-crop scaling and shows the same placeholder
     * while loading and on error.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override

        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Uses the application context so image loads are not tied to this activity's
            // lifecycle.
            Glide.with(context.getApplicationContext()).load(path).apply(new RequestOptions().centerCrop().placeholder(R.drawable.error_bg).error(R.drawable.error_bg)).into(imageView);
        }
    }

    /*** 提取html中的图片链接*/
    public String[] extractImageUrls(String html) {
        List<String> mPicUrls = new ArrayList<>();
        String img;
        // 可以匹配<img src="xxx" />
        Pattern p_image;
        Matcher m_image;
        // 或取正则表达式
        String regEx_img = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>";
        // Group 1 is the optional opening quote and group 2 the URL up to a known image extension
        // or a word boundary; matching ignores case, so ".PNG" also counts.
        p_image = Pattern.compile(regEx_img,
                Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(html);
        while (m_image.find()) {
            // No quote means group 2 can run on past the URL. For example, with <img src=a.png
            // alt=x>, group 2 is "a.png alt=x", and splitting on whitespace keeps "a.png".
            img = m_image.group(1);
            if (img == null || img.trim().length() == 0) {
                img = m_image.group(2);
                String[] str = img.split("\\s+"); // 连接地址中间不能有空白字符
                img = str[0];
            } else {
                // With a quote, group 2 already stops before the closing quote, so it is used as
                // is.
                img = m_image.group(2);
            }
            mPicUrls.add(img);
        }
        // Null rather than an empty array is returned when the HTML holds no image tag; that value
        // is what gets handed to the JavaScript interface.
        String[] image = null;
        if (mPicUrls != null && mPicUrls.size() != 0) {
            image = mPicUrls.toArray(new String[mPicUrls.size()]);
        } else {
            Log.e("testtesttest", "未匹配到图片链接");
        }
        return image;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every tracked request, so callbacks that touch views do not run after the
        // activity is destroyed.
        for (Disposable d : disposables) {
            EasyHttp.cancelSubscription(d);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK, which the share sheet needs in order to receive
        // replies from the apps it opens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
