/*
 * Attaches the five view fields of a MineAttentionActivity, tvTitle included, to the views with
 * matching ids inside a source view, and clears them on unbind.
 */
package com.lormezo.college.activity.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineAttentionActivity_ViewBinding<T extends MineAttentionActivity> implements Unbinder {
	protected T target;

	@UiThread
	public MineAttentionActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws with the field name in its message when the id is missing, and typed
		// lookups also throw on a view of another type.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
		target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
		target.rcvAll = Utils.findRequiredViewAsType(source, R.id.rcv_all, "field 'rcvAll'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Unbinding twice throws, because target is nulled at the end of the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvTitle = null;
		target.titleBar = null;
		target.viewLineTop = null;
		target.rcvAll = null;
		target.refreshLayout = null;

		// A null target is what marks these bindings as cleared.
		this.target = null;
	}
}
