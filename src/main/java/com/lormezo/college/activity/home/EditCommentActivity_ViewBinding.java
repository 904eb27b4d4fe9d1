/*
 * Looks up each view the comment-editing screen needs in the given root view and stores it on the
 * activity's fields, then clears those same fields on unbind. The constructor must run on the UI
 * thread after the layout holding all twenty ids has been inflated. Any id that is missing, or
 * that holds a view of the wrong class, makes it throw at once rather than leave a null field.
 * unbind is the matching teardown and may be called only once per binding.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The type parameter lets a subclass of the activity be bound with the same code, since only
 * fields declared on EditCommentActivity are written.
 */
public class EditCommentActivity_ViewBinding<T extends EditCommentActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Each lookup searches the source tree by id; the quoted text names the field only for the
   * exception message on failure.
   */
  @UiThread
  public EditCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    // Separator lines are kept as plain View, so no cast check is made for them.
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.llLv2 = Utils.findRequiredViewAsType(source, R.id.ll_lv2, "field 'llLv2'", LinearLayout.class);
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
    target.llLv = Utils.findRequiredViewAsType(source, R.id.ll_lv, "field 'llLv'", LinearLayout.class);
    target.tvLoreName = Utils.findRequiredViewAsType(source, R.id.tv_lore_name, "field 'tvLoreName'", TextView.class);
    target.tvRmk1 = Utils.findRequiredViewAsType(source, R.id.tv_rmk1, "field 'tvRmk1'", TextView.class);
    target.tvRmk2 = Utils.findRequiredViewAsType(source, R.id.tv_rmk2, "field 'tvRmk2'", TextView.class);
    target.tvRmk3 = Utils.findRequiredViewAsType(source, R.id.tv_rmk3, "field 'tvRmk3'", TextView.class);
    target.viewLineTwo = Utils.findRequiredView(source, R.id.view_line_two, "field 'viewLineTwo'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.viewLineThree = Utils.findRequiredView(source, R.id.view_line_three, "field 'viewLineThree'");
    target.tvLoreScore = Utils.findRequiredViewAsType(source, R.id.tv_lore_score, "field 'tvLoreScore'", TextView.class);
    target.scoreRatingBar = Utils.findRequiredViewAsType(source, R.id.score_ratingBar, "field 'scoreRatingBar'", RatingBar.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.ctBottom = Utils.findRequiredViewAsType(source, R.id.ct_bottom, "field 'ctBottom'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind hits this check and throws, so callers must pair each binding with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object lives on; code that
    // touches these fields after unbind sees null.
    target.titleBar = null;
    target.viewLineTop = null;
    target.ivImage = null;
    target.tvNickname = null;
    target.llLv2 = null;
    target.tvLv = null;
    target.llLv = null;
    target.tvLoreName = null;
    target.tvRmk1 = null;
    target.tvRmk2 = null;
    target.tvRmk3 = null;
    target.viewLineTwo = null;
    target.tvContent = null;
    target.tvLength = null;
    target.editContent = null;
    target.viewLineThree = null;
    target.tvLoreScore = null;
    target.scoreRatingBar = null;
    target.tvSubmit = null;
    target.ctBottom = null;
  }
}
