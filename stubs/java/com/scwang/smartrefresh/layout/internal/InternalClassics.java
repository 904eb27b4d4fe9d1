// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout), not served here:
// the common part of ClassicsHeader and ClassicsFooter, a row with a progress image and a title.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout implements RefreshInternal {
    protected final ImageView mProgressView;
    protected final LinearLayout mCenterLayout;
    protected final TextView mTitleText;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected int mFinishDuration = 500;
    /** The layout's states of this view's pull, release and refresh (or load). */
    private final List<RefreshState> mStates;
    /** Titles of the pull, release, refresh (or load), finished and failed steps. */
    private final String[] mTitles;

    public InternalClassics(Context context, AttributeSet attrs, List<RefreshState> states, String... titles) {
        // Attributes reach only LinearLayout here; the real view reads its srl attributes, such as
        // accent colour and finish duration.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(12);
        setPadding(0, pad, 0, pad);
        mProgressView = new ImageView(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(dp(20), dp(20)));
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.leftMargin = dp(10);
        addView(mCenterLayout, centerParams);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCenterLayout.addView(mTitleText);
        mStates = states;
        mTitles = titles;
        mTitleText.setText(titles[0]);
    }

    /** Shows the title of a step (an index of the titles); the progress image shows while refreshing or loading. */
    protected void showStep(int step) {
        mTitleText.setText(mTitles[step]);
        if (step != 1) {
            showProgress(step == 2);
        }
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public T setProgressDrawable(Drawable drawable) {
        mProgressView.setImageDrawable(drawable);
        return (T) this;
    }

    public T setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return (T) this;
    }

    /** Colour of the texts. */
    public T setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        return (T) this;
    }

    /** Size of the title text, in sp. */
    public T setTextSizeTitle(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return (T) this;
    }

    /** Size of the progress image, in dp. */
    public T setDrawableSize(float size) {
        LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
        params.width = params.height = dp(size);
        mProgressView.setLayoutParams(params);
        return (T) this;
    }

    public CharSequence getTitle() {
        return mTitleText.getText();
    }

    protected void showProgress(boolean show) {
        // The image shows only after a drawable is set, since this stub has none by default; the
        // real classics views bring their own arrow and spinning progress drawables.
        mProgressView.setVisibility(show && mProgressView.getDrawable() != null ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        int step = newState == RefreshState.None ? 0 : mStates.indexOf(newState);
        if (step >= 0) {
            showStep(step);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        showStep(success ? 3 : 4);
        return mFinishDuration;
    }
}
