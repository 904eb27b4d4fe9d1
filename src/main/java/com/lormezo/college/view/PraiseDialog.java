package com.lormezo.college.view;

import android.content.Context;

/**
 * Shows how many likes a user has received, with a single button that closes it.
 */
public class PraiseDialog extends ConfirmDialog {

    public PraiseDialog(Context context, int themeResId, OnDialogClickListener listener, String content) {
        super(context, themeResId, content, listener);
        setConfirmText("知道了");
        // Only confirm remains; it tells the listener true, then closes the dialog.
        hideCancelButton();
    }
}
