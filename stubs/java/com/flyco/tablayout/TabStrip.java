// Stand-in for FlycoTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), not served here: the row of
// tab views shared by SlidingTabLayout and CommonTabLayout, with the text styling and the
// indicator line under the current tab. Not a class of the real library.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class TabStrip extends LinearLayout {
    int selectColor = 0xff333333;
    int unselectColor = 0xff999999;
    int indicatorColor = 0xffff1e4d;
    float textSizeSp = 14;
    int textBold = 0;
    float indicatorWidthDp = -1;
    boolean spaceEqual = false;
    int current = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TabStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    TextView addTab(CharSequence title, View.OnClickListener onClick) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(10), 0, dp(10), 0);
        tab.setOnClickListener(onClick);
        addView(tab, tabParams());
        return tab;
    }

    LayoutParams tabParams() {
        return spaceEqual ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    TextView titleOf(View tab) {
        if (tab instanceof TextView) {
            return (TextView) tab;
        }
        return tab.findViewWithTag("title");
    }

    void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setLayoutParams(tabParams());
            TextView title = titleOf(tab);
            if (title == null) {
                continue;
            }
            boolean selected = i == current;
            title.setTextColor(selected ? selectColor : unselectColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            boolean bold = textBold == 2 || (textBold == 1 && selected);
            title.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setSelected(selected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (current < 0 || current >= getChildCount()) {
            return;
        }
        View tab = getChildAt(current);
        int width = indicatorWidthDp > 0 ? dp(indicatorWidthDp) : tab.getWidth();
        int left = tab.getLeft() + (tab.getWidth() - width) / 2;
        paint.setColor(indicatorColor);
        canvas.drawRect(left, getHeight() - dp(2), left + width, getHeight(), paint);
    }
}
