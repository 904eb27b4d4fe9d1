/*
 * Binds a customer-service chat. Type 0 rows show the user's own message with the avatar stored
 * under the MMKV "face" key, and type 3 rows show the reply with its keyword coloured by
 * highlightKeyword. After filling a row, bindMessage shows the time label only when the message
 * came at least five whole minutes after the previous one, and always on the first row.
 */
package com.lormezo.college.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.result.IntelligentMessage;
import com.lormezo.college.utils.DateUtil;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 智能客服消息适配器
 * <p>
 */
public class IntelligentCustomerServiceAdapter extends BaseMultiItemQuickAdapter<IntelligentMessage, BaseViewHolder> {
    /**
     * Crops avatars to a circle and uses the default avatar while loading and on failure; only
     * type 0 rows load an avatar.
     */
    private final RequestOptions requestOptions;

    public IntelligentCustomerServiceAdapter(List<IntelligentMessage> data) {
        super(data);
        addItemType(0, R.layout.item_intelligent_customer_service_send);
        addItemType(3, R.layout.item_intelligent_customer_service_get);
        requestOptions = new RequestOptions()
                .error(R.drawable.img_avatar)
                .placeholder(R.drawable.img_avatar)
                .circleCrop();
    }

    @Override
    protected void convert(BaseViewHolder helper, final IntelligentMessage item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, IntelligentMessage intelligentMessage) {
        ImageView iv_face = null;
        TextView tv_content = null;
        TextView tv_time = null;
        // Only types 0 and 3 assign tv_time, and the time logic below needs it, so every item must
        // have one of these types.
        switch (helper.getItemViewType()) {
            case 0:
                iv_face = helper.getView(R.id.iv_face);
                tv_time = helper.getView(R.id.tv_time);
                tv_content = helper.getView(R.id.tv_content);
                tv_content.setText(intelligentMessage.getMsgContent());
                Glide.with(mContext).load(MMKV.defaultMMKV().decodeString("face")).apply(requestOptions).into(iv_face);
                tv_time.setText(DateUtil.getNewChatTime(intelligentMessage.getTime()));
                break;
            case 3:
                iv_face = helper.getView(R.id.iv_face);
                tv_time = helper.getView(R.id.tv_time);
                tv_content = helper.getView(R.id.tv_content);
                // The colour is resolved to a colour value here before it is passed in as colorId.
                tv_content.setText(highlightKeyword(mContext.getResources().getColor(R.color.yellow_ffd), intelligentMessage.getMsgContent(), intelligentMessage.getKeyword()));
                tv_time.setText(DateUtil.getNewChatTime(intelligentMessage.getTime()));
                break;
        }

        /**
         * 设置时间
         */
        int position = helper.getLayoutPosition();
        // The gap is truncated to whole minutes: 4 min 59 s gives 4 and hides the label, while 5
        // min gives 5 and shows it. A negative gap, where the previous message is later, also
        // hides it.
        if (position != 0) {
            // The previous item is read by layout position straight from mData, so positions must
            // match data indexes.
            IntelligentMessage lastMsg = mData.get(position - 1);
            long msgTime = intelligentMessage.getTime();
            long lastMsgTime = lastMsg.getTime();
            long distance = (msgTime - lastMsgTime) / (60 * 1000);
            if (distance >= 5) {
                tv_time.setVisibility(View.VISIBLE);
            } else {
                tv_time.setVisibility(View.GONE);
            }
        } else {
            tv_time.setVisibility(View.VISIBLE);
        }
    }

    // 将文本中匹配关键字的部分设为指定颜色
    public static SpannableString highlightKeyword(int colorId, String text, String keyword) {
        // Pattern.quote makes the keyword match literally, so characters such as "." or "+" do not
        // act as regex operators. Every non-overlapping match gets its own colour span. For "how
        // to pay, pay now" with keyword "pay", spans cover 7 to 10 and 12 to 15, end exclusive.
        SpannableString content = new SpannableString(text);
        Pattern pattern1 = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher1 = pattern1.matcher(content);
        while (matcher1.find()) {
            int p = matcher1.start();
            int q = matcher1.end();
            ForegroundColorSpan span = new ForegroundColorSpan(colorId);
            content.setSpan(span, p, q, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }
}
