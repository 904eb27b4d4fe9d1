/*
 * Builds a card dialog entirely in code from its argument bundle and keeps the card view so the
 * same rendered pixels can be shared or saved. The two share buttons and the save button each call
 * cardBitmap, which draws the laid-out card into a new bitmap. Sharing hands that bitmap to the
 * Umeng share API with this dialog as its callback, and saving writes it as a PNG into the public
 * pictures folder. Results come back as toasts.
 */
package com.lormezo.college.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a user's business card (avatar, nickname, account number and signature, read from the
 * arguments "title", "image", "nickname", "tenarkId" and "content") with buttons to share the card
 * as an image to WeChat or Moments, or to save it to the pictures folder.
 */
public class CardShareDialog extends DialogFragment implements UMShareListener {

    /**
     * Set in onCreateView and read by cardBitmap, so the buttons work only once the view exists;
     * only this inner block, not the title or the buttons, ends up in the image.
     */
    private LinearLayout card;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Lets a tap outside the dialog window close it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments an empty bundle is used, so each getString gives null and the text
        // views stay blank.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Sizes below are in dp and multiplied by the screen density to get pixels; at density 2,
        // 16 dp of padding is 32 px.
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (16 * dp));
        root.setBackground(roundRect(Color.WHITE, 8 * dp));

        TextView title = text(args.getString("title"), 17, "#333333");
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding((int) (16 * dp), (int) (20 * dp), (int) (16 * dp), (int) (20 * dp));
        card.setBackground(roundRect(Color.parseColor("#F7F7F7"), 8 * dp));
        ImageView avatar = new ImageView(getContext());
        card.addView(avatar, new LinearLayout.LayoutParams((int) (64 * dp), (int) (64 * dp)));
        // Glide loads the avatar asynchronously, tied to this fragment's lifecycle, and crops it
        // to a circle.
        Glide.with(this).load(args.getString("image")).apply(new RequestOptions().circleCrop()).into(avatar);
        card.addView(text(args.getString("nickname"), 16, "#333333"));
        // The empty default keeps the line from reading "ID：null" when no account number was
        // passed.
        card.addView(text("ID：" + args.getString("tenarkId", ""), 13, "#999999"));
        card.addView(text(args.getString("content"), 13, "#666666"));
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.topMargin = (int) (12 * dp);
        root.addView(card, cardParams);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with equal weights splits the row into three equal buttons.
        buttons.addView(button("微信好友", v -> shareTo(SHARE_MEDIA.WEIXIN)), new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
        buttons.addView(button("朋友圈", v -> shareTo(SHARE_MEDIA.WEIXIN_CIRCLE)), new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
        buttons.addView(button("保存图片", v -> saveCard()), new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = (int) (12 * dp);
        root.addView(buttons, buttonParams);
        return root;
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Builds a text line with a 6 dp top gap; setTextSize takes sizeSp as sp.
     */
    private TextView text(String value, int sizeSp, String color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.parseColor(color));
        view.setPadding(0, (int) (6 * getResources().getDisplayMetrics().density), 0, 0);
        return view;
    }

    private TextView button(String label, View.OnClickListener onClick) {
        TextView view = text(label, 14, "#FF1F4F");
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onClick);
        return view;
    }

    private Bitmap cardBitmap() {
        // Bitmap.createBitmap throws for a zero width or height, which the card has before it is
        // laid out, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, card.getWidth()), Math.max(1, card.getHeight()), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void shareTo(SHARE_MEDIA media) {
        // Both targets need the WeChat app, so friends and Moments share the same install check.
        if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            Toast.makeText(getActivity(), "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // The outcome of the share arrives through this dialog's UMShareListener methods below.
        new ShareAction(getActivity())
                .setPlatform(media)
                .setCallback(this)
                .withMedia(new UMImage(getActivity(), cardBitmap()))
                .share();
    }

    private void saveCard() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp gives saves made at different moments distinct names, so they
        // do not overwrite one another.
        File file = new File(dir, "card_" + System.currentTimeMillis() + ".png");
        try {
            // If the folder can't be made, opening the stream below throws and the failure toast
            // shows.
            dir.mkdirs();
            // The stream is closed before the success toast, so the message appears only after the
            // PNG is fully written.
            try (FileOutputStream out = new FileOutputStream(file)) {
                cardBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Toast.makeText(getActivity(), "名片已保存至" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing is shown when a share starts; only its end is reported.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
    }
}
