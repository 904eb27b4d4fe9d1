/*
 * Builds its layout in code in the constructor: a hidden title, the message, a divider and a row
 * of two weighted buttons split by a one-pixel line. Several setters are aliases that forward to
 * one implementation, so a change there covers all of them.
 */
package com.lormezo.college.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with an optional title and a cancel and a confirm button. Either button tells
 * the listener (confirm true or false) and then closes the dialog. The setters return the dialog,
 * so they can be chained before show().
 */
public class ConfirmDialog extends Dialog {

    /**
     * Protected so subclasses can swap or read it; a null listener means the buttons only close
     * the dialog.
     */
    protected OnDialogClickListener listener;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView confirmView;
    private final View buttonLine;

    /**
     * The dialog is 280 dp wide and as tall as its content; the title row stays hidden until a
     * non-empty title is set.
     */
    public ConfirmDialog(Context context, int themeResId, String content, OnDialogClickListener listener) {
        super(context, themeResId);
        this.listener = listener;
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding((int) (16 * dp), (int) (18 * dp), (int) (16 * dp), 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding((int) (16 * dp), (int) (18 * dp), (int) (16 * dp), (int) (18 * dp));
        contentView.setText(content);
        root.addView(contentView);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The divider is exactly 1 pixel high at any density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = newButton(context, "取消", "#999999", dp);
        confirmView = newButton(context, "确定", "#FF1F4F", dp);
        buttonLine = new View(context);
        buttonLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Zero width with weight 1 gives each button half of what the 1-pixel line leaves.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, (int) (46 * dp), 1));
        buttons.addView(buttonLine, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, (int) (46 * dp), 1));
        root.addView(buttons);

        cancelView.setOnClickListener(v -> onButtonClick(false));
        confirmView.setOnClickListener(v -> onButtonClick(true));
        setContentView(root, new ViewGroup.LayoutParams((int) (280 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Same as the other constructor with the listener and message arguments swapped.
     */
    public ConfirmDialog(Context context, int themeResId, OnDialogClickListener listener, String content) {
        this(context, themeResId, content, listener);
    }

    /**
     * Buttons are plain centred text views; their height comes from the layout params set in the
     * constructor.
     */
    private static TextView newButton(Context context, String text, String color, float dp) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor(color));
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * The listener runs while the dialog is still showing, and the dialog is dismissed afterwards
     * whichever answer was given.
     */
    private void onButtonClick(boolean confirm) {
        if (listener != null) {
            listener.onClick(this, confirm);
        }
        dismiss();
    }

    /**
     * Takes a String, so for string arguments it is picked over Dialog's own
     * setTitle(CharSequence) and sets this title view rather than the window title; null or empty
     * text hides the row again.
     */
    public ConfirmDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Alias of setTitle; setDialogTitle below is another.
     */
    public ConfirmDialog setTitleText(String title) {
        return setTitle(title);
    }

    public ConfirmDialog setDialogTitle(String title) {
        return setTitle(title);
    }

    public ConfirmDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    public ConfirmDialog setNegativeText(String text) {
        return setCancelText(text);
    }

    public ConfirmDialog setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        return setConfirmText(text);
    }

    /**
     * Leaves only the confirm button, for dialogs that just inform.
     */
    protected void hideCancelButton() {
        // Hiding the divider too lets the confirm button's weight take the whole row.
        cancelView.setVisibility(View.GONE);
        buttonLine.setVisibility(View.GONE);
    }

    /**
     * Receives the clicked dialog and which button was pressed; confirm is true only for the
     * confirm button.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
