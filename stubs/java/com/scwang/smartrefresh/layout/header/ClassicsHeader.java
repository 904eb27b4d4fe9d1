// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout), not served here:
// the classic pull-down header, a title with the time of the last refresh under it.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    protected final TextView mLastUpdateText;
    protected Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, Arrays.asList(RefreshState.PullDownToRefresh, RefreshState.ReleaseToRefresh, RefreshState.Refreshing),
                "下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成", "刷新失败");
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mCenterLayout.addView(mLastUpdateText);
        // Unlike SmartRefreshLayout's ClassicsHeader, this stub neither reads nor saves the last
        // refresh time in SharedPreferences, so each new header starts at the current time and
        // forgets it when discarded.
        setLastUpdateTime(new Date());
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        mLastUpdateText.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(time));
        return this;
    }

    @Override
    public ClassicsHeader setAccentColor(int accentColor) {
        mLastUpdateText.setTextColor(accentColor & 0x00ffffff | 0xcc000000);
        return super.setAccentColor(accentColor);
    }

    /** Size of the last-update text, in sp. */
    public ClassicsHeader setTextSizeTime(float size) {
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /** Gap between the title and the last-update text, in dp. */
    public ClassicsHeader setTextTimeMarginTop(float marginTop) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLastUpdateText.getLayoutParams();
        params.topMargin = dp(marginTop);
        mLastUpdateText.setLayoutParams(params);
        return this;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (success) {
            setLastUpdateTime(new Date());
        }
        return super.onFinish(refreshLayout, success);
    }
}
