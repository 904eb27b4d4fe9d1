/*
 * Binds chat rows built from MessageHistory items and chooses what to show from each row's view
 * type. convert stores the holder's context and the adapter's data list in fields, then calls
 * bindMessage. bindMessage decides whether the timestamp shows, fills the avatar, the text or
 * image and the send status, and wires taps: another user's avatar opens their profile, and an
 * image opens a photo browser over the conversation's image messages. showEmojiText turns inline
 * image tags in message text into bitmap spans loaded from assets. It reads the context field, so
 * it works only after convert has run at least once.
 */
package com.lormezo.college.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DraftBoxDao2;
import com.facebook.fresco.helper.photoview.PictureBrowse;
import com.facebook.fresco.helper.photoview.entity.PhotoInfo;
import com.lormezo.college.R;
import com.lormezo.college.activity.find.PhotoBrowseActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.model.MessageHistory;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.PhotoUtils;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatSingleMultiAdapter extends BaseMultiItemQuickAdapter{
    /**
     * Set from the row being bound on every convert; showEmojiText and the click listeners use it.
     */
    private Context context;
    private RequestOptions requestOptions;
    /**
     * Refreshed from getData on every convert so bindMessage can look at the neighbouring item.
     */
    private List<MessageHistory> messages;

    /**
     * Starts with no data; requestOptions carries no placeholder or transform, so avatars load as
     * plain images.
     */
    protected ChatSingleMultiAdapter() {
        super(null);
        requestOptions = new RequestOptions();
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        context = helper.itemView.getContext();
        messages = getData();
        bindMessage(helper, (MessageHistory) item);

    }

    protected void bindMessage(BaseViewHolder helper, MessageHistory messageHistory) {

        ImageView iv_face = null;
        ImageView iv_img = null;
        final TextView tv_time = helper.getView(R.id.tv_time);
        // The timestamp is compared with the following item. It shows when the two send times
        // differ by at least 300000 ms (five minutes), and it always shows on the last row. For
        // example, 10:00:00 next to 10:04:59 differ by 299000 ms, so the label is hidden. Math.abs
        // makes the check work whichever way the list is ordered.
        final int position = helper.getLayoutPosition();
        if (position + 1 < messages.size()) {
            long current = messageHistory.getSendTime();
            long next = messages.get(position + 1).getSendTime();
            if (Math.abs(current - next) >= (1000 * 300)) {
                tv_time.setVisibility(View.VISIBLE);
            } else {
                tv_time.setVisibility(View.GONE);
            }
        } else {
            tv_time.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden, since a recycled holder may show it on a
        // later bind.
        tv_time.setText(DateUtil.getNewChatTime(messageHistory.getSendTime()));
        // Types 0 and 1 use the local user's avatar from the MMKV "face" key and show a send
        // status, while 3 and 4 use the sender's face from the message. Type 2 is a system line
        // with no avatar, so iv_face stays null and no avatar listener is set.
        switch (helper.getItemViewType()) {
            case 0:
                 iv_face = helper.getView(R.id.iv_face);
                final TextView tv_content = helper.getView(R.id.tv_content);
                Glide.with(context).load(MMKV.defaultMMKV().decodeString("face")).apply(requestOptions).into(iv_face);
                showEmojiText(messageHistory.getMsgContent(), tv_content);
                //最左侧，正在发送中
                //最右侧，发送错误
                ProgressBar pb_status = helper.getView(R.id.pb_status);
                ImageView iv_error = helper.getView(R.id.iv_error);
                // Status 0 hides both indicators, 2 shows only the progress bar, and 1 and 3 show
                // only the error icon. Any other value changes neither, so they keep what this
                // holder last showed.
                switch (messageHistory.getMsgStatus()) {
                    case 0:
                        pb_status.setVisibility(View.GONE);
                        iv_error.setVisibility(View.GONE);
                        break;
                    case 1:
                        pb_status.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        pb_status.setVisibility(View.VISIBLE);
                        iv_error.setVisibility(View.GONE);
                        break;
                    case 3:
                        pb_status.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 1:
                iv_face = helper.getView(R.id.iv_face);
                iv_img = helper.getView(R.id.iv_img);
                Glide.with(context).load(MMKV.defaultMMKV().decodeString("face")).apply(requestOptions).into(iv_face);
                // The message content is passed as both arguments, so the same string serves as
                // the cache lookup and the network source.
                PhotoUtils.displayImageCacheElseNetwork(iv_img, messageHistory.getMsgContent(), messageHistory.getMsgContent());
                //最左侧，正在发送中
                //最右侧，发送错误
                ProgressBar pb_status_img = helper.getView(R.id.pb_status);
                ImageView iv_error_img = helper.getView(R.id.iv_error);
                switch (messageHistory.getMsgStatus()) {
                    case 0:
                        pb_status_img.setVisibility(View.GONE);
                        iv_error_img.setVisibility(View.GONE);
                        break;
                    case 1:
                        pb_status_img.setVisibility(View.GONE);
                        iv_error_img.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        pb_status_img.setVisibility(View.VISIBLE);
                        iv_error_img.setVisibility(View.GONE);
                        break;
                    case 3:
                        pb_status_img.setVisibility(View.GONE);
                        iv_error_img.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 3:
                iv_face = helper.getView(R.id.iv_face);
                final TextView tv_content_receive = helper.getView(R.id.tv_content);
                Glide.with(context).load(messageHistory.getFace()).apply(requestOptions).into(iv_face);
                showEmojiText(messageHistory.getMsgContent(), tv_content_receive);
                if(messageHistory.getChatType()==2){

                }
                break;
            case 4:
                iv_face = helper.getView(R.id.iv_face);
                iv_img = helper.getView(R.id.iv_img);
                Glide.with(context).load(messageHistory.getFace()).apply(requestOptions).into(iv_face);
                PhotoUtils.displayImageCacheElseNetwork(iv_img, messageHistory.getMsgContent(), messageHistory.getMsgContent());
                if(messageHistory.getChatType()==2){

                }
                break;
            case 2:
                final TextView tv_content_system = helper.getView(R.id.tv_content);
                // Only system type 2 writes text; for other values the TextView keeps what it last
                // showed.
                switch (messageHistory.getSysType()) {
                    case 2:
                        tv_content_system.setText(messageHistory.getMsgContent());
                        break;
                }
                break;
        }

        /**
         * 头像点击
         */
        if (iv_face != null) {
            // Own messages, matched against the user id saved in the "User" preferences, get no
            // avatar listener.
            if(messageHistory.getFromId().equals(SharedPrefusUtil.getValue(context, "User", "userid", ""))) {

            }else{
                // The lambda captures this row's message, so the tap opens that sender's profile
                // with the sender's id under "uid".
                iv_face.setOnClickListener(v -> {
                    Intent otherInfo = new Intent(context, OtherInfoActivity.class);
                    otherInfo.putExtra("uid", messageHistory.getFromId());
                    context.startActivity(otherInfo);
                });
            }
        }
        if (iv_img != null) {
            iv_img.setOnClickListener(v -> {
                // Only message types 1 and 4 open the browser; the image list comes from the local
                // database for this user, object and chat type.
                if (messageHistory.getMsgType() == 1 || messageHistory.getMsgType() == 4) {
                    String userid = MMKV.defaultMMKV().decodeString("userid");
                    //查询所有图片消息
                    ArrayList<PhotoInfo> photoInfoList = DraftBoxDao2.queryPhotoList(userid, messageHistory.getObjectId(),messageHistory.getChatType());
                    // After the list is reversed, the loop picks the entry whose thumbnailUrl
                    // equals this message's id as text. When none matches, the browser starts at
                    // index 0.
                    Collections.reverse(photoInfoList);
                    int pos = 0;
                    for (int i = 0; i < photoInfoList.size(); i++) {
                        if (photoInfoList.get(i).thumbnailUrl.equals(messageHistory.getId().toString())) {
                            pos = i;
                            break;
                        }
                    }
                    // A one-column grid lays out the photos in the browser.
                    PictureBrowse
                            .newBuilder(context, PhotoBrowseActivity.class)
                            .setLayoutManager(new GridLayoutManager(context, 1))
                            .setPhotoList(photoInfoList)
                            .setCurrentPosition(pos)
                            .enabledAnimation(true)
                            .start();
                }
            });
        }
    }

    /**
     * Scans the text for tags that start with "<img src=" and end with ">", and covers each whole
     * tag with an ImageSpan. The span's drawable is the asset named from "smiley" up to and
     * including ".png". For example, in "hi<img src=smiley_1.png>" the tag spans indexes 2 to 23,
     * the asset smiley_1.png is decoded, and those characters render as the picture. Null or empty
     * text clears the view.
     */
    public void showEmojiText(String text, TextView view) {
        if (text != null && !"".equals(text))
            try {
                SpannableString spannableString = new SpannableString(text);
                int startImg = 0;
                int endImg = 0;
                Bitmap bitmap = null;
                // After a tag, both indexes jump past its ">". When no further complete tag
                // exists, both advance by one per pass, so the loop ends once endImg reaches the
                // text length.
                while (endImg < text.length()) {
                    if (text.indexOf("<img src=", startImg) != -1 && text.indexOf(">", text.indexOf("<img src=", startImg)) != -1) {
                        startImg = text.indexOf("<img src=", startImg);
                        endImg = text.indexOf(">", startImg);
                        String subStr = text.substring(startImg, endImg + 1);
                        // A tag lacking "smiley" or ".png" makes substring throw; the outer catch
                        // then skips setText, and the view keeps its old text.
                        String iconStr = subStr.substring(subStr.indexOf("smiley"), subStr.indexOf(".png") + 4);
                        try {
                            bitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open(iconStr));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                        if (drawable != null)
                            try {
                                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());// 必须设置图片大小，否则不显示
                                // The span runs from "<" through ">" inclusive and shows the image
                                // in place of the tag's characters, aligned to the text bottom.
                                spannableString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), startImg, endImg + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                        endImg = endImg + 1;
                        startImg = endImg;
                    } else {
                        startImg = startImg + 1;
                        endImg = endImg + 1;
                    }
                }
                view.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            view.setText("");
        }
    }
}
