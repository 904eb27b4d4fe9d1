/*
 * The host activity is found once by unwrapping the builder's context, and its window alpha does
 * the dimming: showAsDropDown lowers it after showing, and one dismiss handler raises it back to 1
 * whichever way the popup closes.
 */
package com.lormezo.college.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup menu around a PopupWindow, made with {@link Builder}. While it shows, the screen
 * behind it is dimmed to the builder's background alpha; closing it restores the screen and then
 * tells the dismiss listener.
 */
public class MenuPopup {

    private final PopupWindow popupWindow;
    private final Activity activity;
    private final float backgroundAlpha;

    private MenuPopup(Builder builder) {
        activity = findActivity(builder.context);
        backgroundAlpha = builder.backgroundAlpha;
        // The popup sizes to its view; focusable lets it take key input such as back.
        popupWindow = new PopupWindow(builder.view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        // Transparent, so nothing is drawn around the builder's view.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // The lambda holds the builder itself, so its listener is read when the popup closes, not
        // when it was built.
        popupWindow.setOnDismissListener(() -> {
            setWindowAlpha(1f);
            if (builder.onDismissListener != null) {
                builder.onDismissListener.onDismiss();
            }
        });
    }

    private static Activity findActivity(Context context) {
        // Walks the wrapper chain because a view's context may wrap the activity; when no activity
        // is found it returns null and dimming does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setWindowAlpha(float alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Alpha 1 leaves the window as it is; 0.5 draws the whole activity window at half opacity.
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public MenuPopup showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        // The popup is its own window, so lowering the activity's alpha does not fade the menu.
        setWindowAlpha(backgroundAlpha);
        return this;
    }

    public void dismiss() {
        // Runs the dismiss handler above, so the window alpha is restored.
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View view;
        private boolean outsideTouchable = true;
        private boolean focusable = true;
        /**
         * The default of 1 means no dimming unless setBackgroundAlpha is called.
         */
        private float backgroundAlpha = 1f;
        private PopupWindow.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public MenuPopup create() {
            return new MenuPopup(this);
        }
    }
}
