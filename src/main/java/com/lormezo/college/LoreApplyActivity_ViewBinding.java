/*
 * Binds LoreApplyActivity's WebView, share icon and title bar from a source view by id, and
 * releases them on unbind.
 */
package com.lormezo.college;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoreApplyActivity_ViewBinding<T extends LoreApplyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoreApplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, makes binding throw here rather than leave the
    // field null for initViews to use.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the target reference is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.ivShare = null;
    target.titleBar = null;

    this.target = null;
  }
}
