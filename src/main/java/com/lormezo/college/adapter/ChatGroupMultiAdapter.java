/*
 * Binds group-chat messages into a multi-type list: sent text (0), sent image (1), join notice
 * (2), received text (3) and received image (4). On each bind, convert refreshes the shared
 * message list and context fields. bindMessage then decides whether the row's timestamp shows,
 * fills the avatar, content and send-status views for its type, and makes other members' avatars
 * open their profile. Text content goes through setEmojiText, which draws each inline <img
 * src="smiley/....png"> tag as an image read from assets. The current user's avatar URL and id
 * come from MMKV, while the avatar-click check reads the id through SharedPrefusUtil.
 */
package com.lormezo.college.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.model.MessageHistory;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.PhotoUtils;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.StringUtil;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.List;

public class ChatGroupMultiAdapter extends BaseMultiItemQuickAdapter<MessageHistory, BaseViewHolder> {
    /**
     * Holds the adapter's data, reassigned on every convert call; bindMessage looks up the
     * neighbouring message through it.
     */
    private List<MessageHistory> messages;
    private Context context;
    /**
     * Shared Glide options for every avatar load.
     */
    private RequestOptions requestOptions;

    @Override
    protected void convert(BaseViewHolder helper, MessageHistory item) {
        // Must run before bindMessage, which reads messages and context; both fields are null
        // until the first row is bound.
        messages = getData();
        context = helper.itemView.getContext();
        bindMessage(helper, item);
    }


    /**
     * 绑定消息
     *
     * @param helper
     * @param message
     */
    protected void bindMessage(BaseViewHolder helper, MessageHistory message) {

        ImageView ivIcon = null;
        TextView tv = helper.getView(R.id.tv_time);
        // This row's position, used to find the next item for the time-gap check.
        int position = helper.getLayoutPosition();
        if (position + 1 < messages.size()) {
            long t1 = message.getSendTime();
            long t2 = messages.get(position + 1).getSendTime();
            // The label shows when the two send times differ by at least 1000*60*5 = 300000. A
            // difference of 240000 hides it, and Math.abs makes the order of the two irrelevant.
            if (Math.abs(t1 - t2) >= 1000 * 60 * 5) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            // The last row has no next item to compare with, so its time is always shown.
            tv.setVisibility(View.VISIBLE);
        }
        tv.setText(DateUtil.getNewChatTime(message.getSendTime()));
        switch (helper.getItemViewType()) {
            case 0://发送文本
                ivIcon = helper.getView(R.id.iv_face);
                TextView tv_content_send = helper.getView(R.id.tv_content);
                // Sent messages use the current user's avatar URL stored in MMKV under "face", not
                // a field of the message.
                Glide.with(context).load(MMKV.defaultMMKV().decodeString("face")).apply(requestOptions).into(ivIcon);
                setEmojiText(message.getMsgContent(), tv_content_send);
                ProgressBar pb_status_send = helper.getView(R.id.pb_status);
                ImageView iv_error_send = helper.getView(R.id.iv_error);
                // Status 0 hides both indicators, 2 shows the progress bar, and 1 or 3 show the
                // error icon; any other value leaves both views as the recycled holder had them.
                switch (message.getMsgStatus()) {
                    case 0:
                        pb_status_send.setVisibility(View.GONE);
                        iv_error_send.setVisibility(View.GONE);
                        break;
                    case 1:
                        pb_status_send.setVisibility(View.GONE);
                        iv_error_send.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        pb_status_send.setVisibility(View.VISIBLE);
                        iv_error_send.setVisibility(View.GONE);
                        break;
                    case 3:
                        pb_status_send.setVisibility(View.GONE);
                        iv_error_send.setVisibility(View.VISIBLE);
                        break;
                }

                break;
            case 1://发送图片
                ivIcon = helper.getView(R.id.iv_face);
                ImageView iv_content_send = helper.getView(R.id.iv_img);
                Glide.with(context).load(MMKV.defaultMMKV().decodeString("face")).apply(requestOptions).into(ivIcon);
                // The message content is the image location and is passed as both arguments.
                PhotoUtils.displayImageCacheElseNetwork(iv_content_send, message.getMsgContent(), message.getMsgContent());
                ProgressBar pb_status_send_ = helper.getView(R.id.pb_status);
                ImageView iv_error_send_ = helper.getView(R.id.iv_error);
                switch (message.getMsgStatus()) {
                    case 0:
                        pb_status_send_.setVisibility(View.GONE);
                        iv_error_send_.setVisibility(View.GONE);
                        break;
                    case 1:
                        pb_status_send_.setVisibility(View.GONE);
                        iv_error_send_.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        pb_status_send_.setVisibility(View.VISIBLE);
                        iv_error_send_.setVisibility(View.GONE);
                        break;
                    case 3:
                        pb_status_send_.setVisibility(View.GONE);
                        iv_error_send_.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 3://接收文本
                ivIcon = helper.getView(R.id.iv_face);
                TextView tv_content_receive = helper.getView(R.id.tv_content);
                // Received messages load the sender's avatar from the message itself.
                Glide.with(context).load(message.getFace()).apply(requestOptions).into(ivIcon);
                setEmojiText(message.getMsgContent(), tv_content_receive);
                if (message.getChatType() == 2) {
                }

                break;
            case 4://接收图片
                ivIcon = helper.getView(R.id.iv_face);
                ImageView iv_content_receive = helper.getView(R.id.iv_img);
                Glide.with(context).load(message.getFace()).apply(requestOptions).into(ivIcon);
                PhotoUtils.displayImageCacheElseNetwork(iv_content_receive, message.getMsgContent(), message.getMsgContent());

                if (message.getChatType() == 2) {
                }
                break;
            case 2://入群通知
                TextView noticeView = helper.getView(R.id.tv_content);
                // A join notice from the current user gets a fixed greeting; for anyone else the
                // content is shown with the joiner's name highlighted in blue.
                if (message.getFromId().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                    noticeView.setText("你已加入该群聊，开始聊天吧");
                } else {
                    String str = message.getMsgContent();
                    // The name is the text before "加入群聊", so the content must contain that marker;
                    // e.g. "Tom加入群聊" yields "Tom".
                    String name = str.substring(0, str.indexOf("加入群聊"));
                    noticeView.setText(StringUtil.getHighLightKeyWord(context.getResources().getColor(R.color.blue_4ca), message.getMsgContent(), name));
                }
                break;
        }

        //头像点击
        if (ivIcon != null) {
            // Only avatars of other users get a click listener, judged against the id in the
            // "User" preferences. Join notices leave ivIcon null and get none.
            if (!message.getFromId().equals(SharedPrefusUtil.getValue(context, "User", "userid", ""))) {
                // Opens the sender's profile, passing their id as "uid".
                ivIcon.setOnClickListener(clickedView -> {
                    Intent intent_ = new Intent(context, OtherInfoActivity.class);
                    intent_.putExtra("uid", message.getFromId());
                    context.startActivity(intent_);
                });
            }
        }
    }

    /**
     * 直接传入文字显示表情
     *
     * @param value
     */
    public void setEmojiText(String value, TextView textView) {
        // Null or empty input clears the view instead of keeping the recycled text.
        if (value == null || "".equals(value)) {
            textView.setText("");
            return;
        }
        try {
            SpannableString spannableString = new SpannableString(value);
            int i = 0;//查找">"的起始下标
            int j = 0;//查找"<img src="的起始下标
            int index = 0;
            Bitmap bitmap = null;
            // index is the scan position, and the loop ends once it reaches the string's length.
            while (index < value.length()) {
                // i and j trail the scan. A tag is taken only while "<img src=" still appears at or
                // after j and a ">" follows it.
                if (value.indexOf("<img src=", j) != -1 && value.indexOf(">", value.indexOf("<img src=", j)) != -1) {
                    int start = value.indexOf("<img src=", j);
                    int end = value.indexOf(">", start);
                    // The tag runs from "<img src=" through the first ">" after it.
                    String pic = value.substring(start, end + 1);//例如：<img src="smiley/laugh.png">
                    // The asset path runs from "smiley" through ".png", e.g. "smiley/laugh.png". A
                    // tag lacking either part throws here, and the outer catch then skips setting
                    // the text.
                    String ke = pic.substring(pic.indexOf("smiley"), pic.indexOf(".png") + 4);
                    //从assets读取表情图片
                    try {
                        // Decodes the emoji image from the app's assets at that path.
                        bitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open(ke));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                    if (d != null) {
                        try {
                            // The drawable takes the bitmap's own pixel size, so the asset files
                            // fix the emoji's on-screen size.
                            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                            // The span covers the whole tag, start through end inclusive, so those
                            // characters are drawn as the image.
                            spannableString.setSpan(span, start, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    // The next search starts at the ">" just consumed, so the following indexOf
                    // finds only later tags.
                    i = end + 1;
                    j = end;
                    index = end;
                } else {
                    // Once no tag remains, the scan steps one character per pass until index
                    // reaches the end.
                    j++;
                    i++;
                    index = i;
                }
            }
            // Set only after all tags are processed; if an exception escapes, the view keeps its
            // previous text.
            textView.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes null as the initial data and creates the empty RequestOptions used for every avatar.
     */
    protected ChatGroupMultiAdapter() {
        super(null);
        requestOptions = new RequestOptions();
    }
}
