/*
 * Binds study list rows; the only view type it changes is 1, whose status label is tilted to 315
 * degrees through LeanTextView. The adapter starts with no data.
 */
package com.lormezo.college.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.model.MyStudyModel;
import com.lormezo.college.view.LeanTextView;

public class MyStudyAdapter extends BaseMultiItemQuickAdapter {

    protected MyStudyAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindStudy(helper, (MyStudyModel) item);
    }

    protected void bindStudy(BaseViewHolder helper, MyStudyModel item) {
        switch (helper.getItemViewType()) {
            case 1:
                LeanTextView leanTextView_album = helper.getView(R.id.tv_status);
                leanTextView_album.setmDegrees(315);
                break;
        }
    }
}
