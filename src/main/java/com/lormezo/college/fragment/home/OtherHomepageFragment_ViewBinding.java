/*
 * Binds the views of an inflated layout to the view fields of an OtherHomepageFragment and later
 * clears them again. The constructor looks up each id under the given root view and writes the
 * result into the matching field on the target. unbind() sets those same fields back to null and
 * drops the target. The two must be called in that order and unbind() only once: a second call
 * throws because the target reference is already null.
 */
package com.lormezo.college.fragment.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Generic over T so that the binding can write into the fields of OtherHomepageFragment or of any
 * subclass passed as target.
 */
public class OtherHomepageFragment_ViewBinding<T extends OtherHomepageFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind(); a null value is what marks the bindings as
     * already cleared.
     */
    protected T target;

    /**
     * Must run on the main thread; source is the root of the inflated layout, and every lookup
     * below searches only beneath it.
     */
    @UiThread
    public OtherHomepageFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the id under source and casts it to the given class. If the
        // id is missing or the view has the wrong type it throws IllegalStateException, and the
        // quoted field text goes into that message. So the layout must contain every id listed
        // here, with a matching widget type.
        target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
        target.ivInvisibleBg = Utils.findRequiredViewAsType(source, R.id.iv_invisible_bg, "field 'ivInvisibleBg'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.llAge = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'llAge'", LinearLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        target.tvTenarkNo = Utils.findRequiredViewAsType(source, R.id.tv_tenark_no, "field 'tvTenarkNo'", TextView.class);
        // findRequiredView does the same required lookup but skips the cast. It is used for fields
        // that hold a plain View.
        target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
        target.llLvTwo = Utils.findRequiredViewAsType(source, R.id.ll_lv_two, "field 'llLvTwo'", LinearLayout.class);
        target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
        target.llLv = Utils.findRequiredViewAsType(source, R.id.ll_lv, "field 'llLv'", LinearLayout.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
        target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
        target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tvAttentionNum'", TextView.class);
        target.tvAttent = Utils.findRequiredViewAsType(source, R.id.tv_attent, "field 'tvAttent'", TextView.class);
        target.tvFenceNum = Utils.findRequiredViewAsType(source, R.id.tv_fence_num, "field 'tvFenceNum'", TextView.class);
        target.tvFence = Utils.findRequiredViewAsType(source, R.id.tv_fence, "field 'tvFence'", TextView.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
        target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
        target.llAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'llAttention'", LinearLayout.class);
        target.constraintContent = Utils.findRequiredViewAsType(source, R.id.constraint_content, "field 'constraintContent'", ConstraintLayout.class);
        target.viewFaceBg = Utils.findRequiredView(source, R.id.view_face_bg, "field 'viewFaceBg'");
        target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
        target.panelLyt = Utils.findRequiredViewAsType(source, R.id.panel_lyt, "field 'panelLyt'", ConstraintLayout.class);
        target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
        target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvNicknameTop = Utils.findRequiredViewAsType(source, R.id.tv_nickname_top, "field 'tvNicknameTop'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.llAttentionTop = Utils.findRequiredViewAsType(source, R.id.ll_attention_top, "field 'llAttentionTop'", LinearLayout.class);
        target.toolban = Utils.findRequiredViewAsType(source, R.id.toolban, "field 'toolban'", Toolbar.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.ablBar = Utils.findRequiredViewAsType(source, R.id.abl_bar, "field 'ablBar'", AppBarLayout.class);
        target.rbWork = Utils.findRequiredViewAsType(source, R.id.rb_work, "field 'rbWork'", RadioButton.class);
        target.rbLore = Utils.findRequiredViewAsType(source, R.id.rb_lore, "field 'rbLore'", RadioButton.class);
        target.rbStudy = Utils.findRequiredViewAsType(source, R.id.rb_study, "field 'rbStudy'", RadioButton.class);
        target.rbLike = Utils.findRequiredViewAsType(source, R.id.rb_like, "field 'rbLike'", RadioButton.class);
        target.viewRadioLine = Utils.findRequiredView(source, R.id.view_radio_line, "field 'viewRadioLine'");
        target.ctlTab = Utils.findRequiredViewAsType(source, R.id.ctl_tab, "field 'ctlTab'", ConstraintLayout.class);
        target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
        // R.id.refreshLayout also appears in the OtherLikeFragment binding. That does not clash,
        // because each lookup is limited to its own source view.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvAddTop = Utils.findRequiredViewAsType(source, R.id.tv_add_top, "field 'tvAddTop'", TextView.class);
        target.tvAttentionTop = Utils.findRequiredViewAsType(source, R.id.tv_attention_top, "field 'tvAttentionTop'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    }

    /**
     * Subclasses that override unbind() must call this implementation so that these fields are
     * still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the null check and all of the clearing below work on one reference.
        T target = this.target;
        // Guards against a double unbind: after the first call target is null, so a second call
        // ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Setting each field to null drops the fragment's hold on these views, so they can be
        // collected once the view is gone. Fragment code must not touch these fields after
        // unbinding.
        target.ivTopBg = null;
        target.ivInvisibleBg = null;
        target.tvNickname = null;
        target.ivSex = null;
        target.tvAge = null;
        target.llAge = null;
        target.tvAddress = null;
        target.llAddress = null;
        target.tvTenarkNo = null;
        target.viewLine1 = null;
        target.llLvTwo = null;
        target.tvLv = null;
        target.llLv = null;
        target.tvLikeNum = null;
        target.tvLike = null;
        target.tvAttentionNum = null;
        target.tvAttent = null;
        target.tvFenceNum = null;
        target.tvFence = null;
        target.tvAdd = null;
        target.tvAttention = null;
        target.llAttention = null;
        target.constraintContent = null;
        target.viewFaceBg = null;
        target.ivFace = null;
        target.panelLyt = null;
        target.clTop = null;
        target.viewTop = null;
        target.ivLeft = null;
        target.tvNicknameTop = null;
        target.ivRight = null;
        target.llAttentionTop = null;
        target.toolban = null;
        target.collapsingToolbar = null;
        target.ablBar = null;
        target.rbWork = null;
        target.rbLore = null;
        target.rbStudy = null;
        target.rbLike = null;
        target.viewRadioLine = null;
        target.ctlTab = null;
        target.vpPager = null;
        target.refreshLayout = null;
        target.tvAddTop = null;
        target.tvAttentionTop = null;
        target.tvSign = null;
        target.llChat = null;

        // Releasing the target both frees the fragment and arms the double-unbind check above.
        this.target = null;
    }
}
