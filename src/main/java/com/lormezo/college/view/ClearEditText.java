/*
 * Keeps the icon's visibility in step with focus and text length. Every text change goes through
 * onTextChanged, which updates the icon before telling the listener. A tap whose x falls within
 * the icon's width from the right padding edge empties the field instead of reaching the EditText.
 */
package com.lormezo.college.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end: the icon shows while the field has focus and text,
 * and a tap on it empties the field. The end compound drawable of the layout is used as the
 * icon, or the platform's clear icon when the layout sets none.
 */
public class ClearEditText extends EditText implements TextWatcher {

    /**
     * Never null once the constructor has run. Its bounds are set there because
     * setCompoundDrawables uses a drawable's bounds as they are.
     */
    private Drawable clearIcon;
    private TextChangeListener textChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // A square 1.2 times the text size; 40 px text gives a 48 px icon.
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        // Sends the before and after calls of every change to this view's own TextWatcher methods,
        // so the listener hears all three calls.
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ClearEditText.this.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The view's own onTextChanged hook already reports this change.
            }

            @Override
            public void afterTextChanged(Editable s) {
                ClearEditText.this.afterTextChanged(s);
            }
        });
        // A later setOnFocusChangeListener call replaces this one, and the icon then stops
        // following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        // Sets the first state, for text the layout may already hold.
        updateClearIcon();
    }

    /**
     * The listener is told about every change of the text, after the icon has been updated.
     */
    public void setOnXTextChangeListener(TextChangeListener listener) {
        // Takes the base interface, so an OnXTextChangeListener fits too; null stops the reports.
        this.textChangeListener = listener;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable end = hasFocus() && length() > 0 ? clearIcon : null;
        // Compares by identity and sets the drawables only when the visible icon really changes.
        if (drawables[2] != end) {
            setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Measured from the right edge: a width of 600, padding of 20 and an icon of 48 give
            // 532, so a release at x of 532 or more clears the field.
            int iconStart = getWidth() - getPaddingRight() - clearIcon.getBounds().width();
            if (event.getX() >= iconStart) {
                // The text change runs onTextChanged, which hides the icon and tells the listener.
                setText("");
                // Consumed, so the EditText does not also handle this release.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangeListener != null) {
            textChangeListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The superclass constructor can report its first text before this class's constructor has
        // set clearIcon.
        if (clearIcon != null) {
            updateClearIcon();
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangeListener != null) {
            textChangeListener.afterTextChanged(s);
        }
    }

    /**
     * Told about text changes, with the same calls as a TextWatcher.
     */
    public interface TextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    /**
     * The same listener under the name some screens use.
     */
    public interface OnXTextChangeListener extends TextChangeListener {
    }
}
