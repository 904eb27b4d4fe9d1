/*
 * Binds search result rows of types 1 and 5. Each row shows a cover, the author's avatar and name,
 * a fan count, a title passed with the keyword through StringUtil.getHighLightKeyWord, and like,
 * comment and play counts. Type 1 sizes its cover to the image's orientation once it loads, while
 * type 5 shows the first of the semicolon-separated vertical covers. Each bind also preloads the
 * next row's cover through Glide. The keyword lives in a field set by setKeyword and is read on
 * every bind.
 */
package com.lormezo.college.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.StsRepository.DensityUtil;
import com.lormezo.college.result.SearchSumUpResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.StringUtil;

import java.util.List;

/**
 * 综合首页适配器
 */
public class SearchSumAdapter extends BaseMultiItemQuickAdapter {
    private final RequestOptions requestOptions;
    /**
     * Starts empty; a new value takes effect only when rows are bound again.
     */
    private String keyword;

    public SearchSumAdapter(List data) {
        super(data);
        keyword = "";
        addItemType(1, R.layout.item_home_search_sumup);
        addItemType(5, R.layout.item_home_search_sumup_lore);
        // Shared by the avatar loads and the next-cover preloads: circle crop, with the default
        // avatar as placeholder and on error.
        requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.img_avatar)
                .error(R.drawable.img_avatar);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (SearchSumUpResult.VideoPageBean.ContentBeanX) item);

    }

    protected void bindItem(BaseViewHolder helper, SearchSumUpResult.VideoPageBean.ContentBeanX item) {
        // Rows without data are left untouched, so a recycled holder keeps its previous content.
        if (item.getData() == null) {
            return;
        }
        switch (helper.getItemViewType()) {
            case 1:
                final ImageView imageView = helper.getView(R.id.iv_image);
                // The custom target resizes the view before showing the image. A portrait image
                // (width less than height) gets a fixed 246 dp width, anything else fills the
                // parent width, and the height always wraps. A 720×1280 cover therefore shows 246
                // dp wide.
                Glide.with(mContext)
                        .load(item.getData().getStaticCover())
                        .into(new DrawableImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                int intrinsicWidth = resource.getIntrinsicWidth();
                                int intrinsicHeight = resource.getIntrinsicHeight();
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                if (intrinsicWidth < intrinsicHeight) {
                                    params.width = DensityUtil.dpToPx(mContext, 246);
                                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                } else {
                                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                }
                                imageView.setLayoutParams(params);
                                imageView.setImageDrawable(resource);
                            }
                        });
                // When a next row exists, its cover is requested with preload before that row is
                // bound; the next item must also carry data.
                if (helper.getLayoutPosition() + 1 < getData().size()) {
                    SearchSumUpResult.VideoPageBean.ContentBeanX data = (SearchSumUpResult.VideoPageBean.ContentBeanX) getData().get(helper.getLayoutPosition() + 1);
                    String nextCover = data.getData().getStaticCover();
                    Glide.with(mContext)
                            .load(nextCover)
                            .apply(requestOptions)
                            .preload();
                }
                // The teacher's avatar is preferred; when it is empty, the user's own avatar is
                // used instead. The name on the next line follows the same rule.
                Glide.with(mContext)
                        .load(item.getData().getTeacherHeadImage().isEmpty() ? item.getData().getHeadImage() : item.getData().getTeacherHeadImage())
                        .apply(requestOptions)
                        .into((ImageView) helper.getView(R.id.iv_face));
                helper.setText(R.id.tv_nickname, item.getData().getTeacherName().isEmpty() ? item.getData().getUserName() : item.getData().getTeacherName());
                // A null or empty fan count is shown as 0. The like, comment and play counts are
                // parsed as they are and must be numeric strings, or Long.parseLong throws.
                helper.setText(R.id.tv_fans, "粉丝：" + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getFansNum())? "0" : item.getData().getFansNum())));
                TextView tv_title = helper.getView(R.id.tv_title);
                tv_title.setText(StringUtil.getHighLightKeyWord(mContext.getResources().getColor(R.color.red_ff1), item.getData().getTitle(), keyword));
                helper.setText(R.id.tv_rmk, "点赞" + JfUtility.formatNum(Long.parseLong(item.getData().getPraiseNum())) + " · 评论" + JfUtility.formatNum(Long.parseLong(item.getData().getCommentNum()))
                        + " · 播放" + JfUtility.formatNum(Long.parseLong(item.getData().getWatchNum())));

                break;
            case 5:
                // Only the first entry of the semicolon-separated list is shown, trimmed: "a.jpg;
                // b.jpg" loads "a.jpg".
                String image = item.getData().getVerticalCover().split(";")[0].trim();
                final ImageView iv_image = helper.getView(R.id.iv_image);
                Glide.with(mContext)
                        .load(image)
                        .into(iv_image);
                if (helper.getLayoutPosition() + 1 < getData().size()) {
                    SearchSumUpResult.VideoPageBean.ContentBeanX data = (SearchSumUpResult.VideoPageBean.ContentBeanX) getData().get(helper.getLayoutPosition() + 1);
                    // The next row's preload uses the same first-entry rule.
                    String nextCover = data.getData().getVerticalCover().split(";")[0].trim();
                    Glide.with(mContext)
                            .load(nextCover)
                            .apply(requestOptions)
                            .preload();
                }
                Glide.with(mContext)
                        .load(item.getData().getTeacherHeadImage().isEmpty() ? item.getData().getHeadImage() : item.getData().getTeacherHeadImage())
                        .apply(requestOptions)
                        .into((ImageView) helper.getView(R.id.iv_face));
                helper.setText(R.id.tv_nickname, item.getData().getTeacherName().isEmpty() ? item.getData().getUserName() : item.getData().getTeacherName());
                helper.setText(R.id.tv_fans, "粉丝：" + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getData().getFansNum())? "0" : item.getData().getFansNum())));
                TextView tv_title_image = helper.getView(R.id.tv_title);
                tv_title_image.setText(StringUtil.getHighLightKeyWord(mContext.getResources().getColor(R.color.red_ff1), item.getData().getTitle(), keyword));
                helper.setText(R.id.tv_rmk, "点赞" + JfUtility.formatNum(Long.parseLong(item.getData().getPraiseNum())) + " · 评论" + JfUtility.formatNum(Long.parseLong(item.getData().getCommentNum()))
                        + " · 播放" + JfUtility.formatNum(Long.parseLong(item.getData().getWatchNum())));

                break;
        }
    }

    /**
     * Only stores the keyword; rows already on screen keep the old highlighting until they are
     * bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
