// Stand-in for FlycoTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), not served here: a row of tabs
// (title with an optional icon) not bound to a pager; choosing one tells the OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {
    private final TabStrip strip;
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private boolean iconVisible = true;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new TabStrip(context);
        strip.spaceEqual = true;
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        strip.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            // Tabs here lay the icon left of the title, while the library's CommonTabLayout puts
            // the icon above the title by default.
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setTag("icon");
            tab.addView(icon);
            TextView title = new TextView(getContext());
            title.setTag("title");
            title.setText(tabEntities.get(i).getTabTitle());
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (strip.current != position) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            strip.addView(tab, strip.tabParams());
        }
        if (strip.current >= tabEntities.size()) {
            strip.current = 0;
        }
        updateTabs();
    }

    private void updateTabs() {
        strip.refresh();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ImageView icon = strip.getChildAt(i).findViewWithTag("icon");
            CustomTabEntity entity = tabEntities.get(i);
            icon.setVisibility(iconVisible ? VISIBLE : GONE);
            if (iconVisible) {
                icon.setImageResource(i == strip.current ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            }
        }
    }

    public void setCurrentTab(int currentTab) {
        strip.current = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return strip.current;
    }

    public int getTabCount() {
        return tabEntities.size();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
        updateTabs();
    }

    /** 0: no bold text, 1: the current tab bold, 2: every tab bold. */
    public void setTextBold(int textBold) {
        strip.textBold = textBold;
        updateTabs();
    }

    /** Text size in sp. */
    public void setTextsize(float textsize) {
        strip.textSizeSp = textsize;
        updateTabs();
    }

    /** Width of the indicator line in dp. */
    public void setIndicatorWidth(float indicatorWidth) {
        strip.indicatorWidthDp = indicatorWidth;
        strip.invalidate();
    }

    /** Whether every tab takes an equal share of the width. */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        strip.spaceEqual = tabSpaceEqual;
        updateTabs();
    }
}
