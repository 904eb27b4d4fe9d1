// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout), not served here:
// the classic pull-up footer, which also shows when no more data remains.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.util.Arrays;

public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, Arrays.asList(RefreshState.PullUpToLoad, RefreshState.ReleaseToLoad, RefreshState.Loading),
                "上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "加载失败");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mTitleText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
            showProgress(false);
        }
        return true;
    }

    /** While no more data remains, that title stays. */
    @Override
    protected void showStep(int step) {
        if (!mNoMoreData) {
            super.showStep(step);
        }
    }
}
