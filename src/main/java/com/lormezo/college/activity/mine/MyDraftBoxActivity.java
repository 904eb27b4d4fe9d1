/*
 * Lists the drafts that the local greenDAO store holds for the user id saved in MMKV. Each row
 * shows a frame of the draft's video as a thumbnail, plus its title. The menu action deletes a
 * draft after confirmation. Tapping the content opens EditorActivity with the draft's fields, but
 * only if the video file still exists. A `CEvent.onUpDraftBox` event reloads the whole list from
 * the store; the subscription is registered in `initData` and removed in `onDestroy`.
 */
package com.lormezo.college.activity.mine;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DraftBoxDao2;
import com.lormezo.college.R;
import com.lormezo.college.activity.shot.EditorActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.model.DraftBox;
import com.lormezo.college.view.ConfirmDialog;
import com.lormezo.college.view.SwipeItemLayout;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的草稿箱
 */
public class MyDraftBoxActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    private MMKV mmkv;
    private String userId;
    private BaseQuickAdapter<DraftBox, BaseViewHolder> adapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_draft_box);
    }

    @Override
    public void initView() {
        mmkv = MMKV.defaultMMKV();
        // Read once here and reused by the reload in `onEvent`.
        userId = mmkv.decodeString("userid");
        List<DraftBox> drafts = DraftBoxDao2.queryByUserId(userId);
        xrData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<DraftBox, BaseViewHolder>(R.layout.item_mine_draft_box, drafts) {
            @Override
            protected void convert(BaseViewHolder helper, DraftBox item) {
                ConstraintLayout layoutContent = helper.getView(R.id.layout_content);
                ImageView ivImage = helper.getView(R.id.iv_image);

                // thumbnail taken from the video frame at 1000
                RequestOptions requestOptions = RequestOptions.frameOf(1000L);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(mContext)
                        .load(item.getVideoPath()).apply(requestOptions)
                        .into(ivImage);

                // A title is written only when it is non-empty; otherwise tv_title keeps the text
                // it already holds.
                if (!TextUtils.isEmpty(item.getTitle()))
                    helper.setText(R.id.tv_title, item.getTitle());
                // On confirm, the row is removed from the adapter by its current layout position
                // first, and then the stored record is deleted by its id.
                helper.setOnClickListener(R.id.ll_menu, v -> {
                    new ConfirmDialog(MyDraftBoxActivity.this, R.style.dialog, (dialog, confirm) -> {
                        if (confirm) {
                            remove(helper.getLayoutPosition());
                            DraftBoxDao2.deleteById(item.getId());
                        }
                    }, "确定删除选中的草稿？").show();
                });

                layoutContent.setOnClickListener(v -> {
                    File file = new File(item.getVideoPath());
                    // The editor is opened only if the draft's video path still exists on disk;
                    // otherwise a toast is shown and nothing else happens.
                    if (!file.exists()) {
                        showToast("视频源文件不存在");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.getTitle());
                    bundle.putInt("visible", item.getVisible());
                    bundle.putString("location", item.getLocation());
                    bundle.putDouble("longitude", item.getLongitude());
                    bundle.putDouble("latitude", item.getLatitude());
                    bundle.putString("outputPath", item.getVideoPath());
                    bundle.putLong("duration", item.getUpdateTime());
                    bundle.putLong("splId", item.getId());
                    navigateTo(EditorActivity.class, bundle);
                });
            }
        };
        xrData.setAdapter(adapter);
        View end = getLayoutInflater().inflate(R.layout.item_draft_box_bottom, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. They are set because a view
        // inflated with a null parent carries no layout params.
        end.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        adapter.addFooterView(end);
        // Keeps the header and footer shown even when there are no drafts.
        adapter.setHeaderFooterEmpty(true, true);
        xrData.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    @Override
    public void initData() {
        // Registration here pairs with the unregister in `onDestroy`.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {

    }

    /**
     * Runs on the main thread, so the adapter can be changed directly. It re-queries the drafts
     * and replaces all rows with `setNewData`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.onUpDraftBox event) {
        List<DraftBox> drafts = DraftBoxDao2.queryByUserId(userId);
        adapter.setNewData(drafts);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
