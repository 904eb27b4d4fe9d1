/*
 * Binds a LoreCommentFragment's comment list and edit-comment icon from its layout. unbind nulls
 * both fields and the stored fragment, and a second unbind throws.
 */
package com.lormezo.college.fragment.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class LoreCommentFragment_ViewBinding<T extends LoreCommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LoreCommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivEditComment = Utils.findRequiredViewAsType(source, R.id.iv_edit_comment, "field 'ivEditComment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled before the target, so the fragment holds no view references once this
    // returns.
    target.rvList = null;
    target.ivEditComment = null;

    this.target = null;
  }
}
