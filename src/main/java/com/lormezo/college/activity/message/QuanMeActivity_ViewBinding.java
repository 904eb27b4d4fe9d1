/*
 * Attaches the four view fields of a QuanMeActivity to the views with matching ids inside a source
 * view, and clears them on unbind.
 */
package com.lormezo.college.activity.message;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QuanMeActivity_ViewBinding<T extends QuanMeActivity> implements Unbinder {
	protected T target;

	@UiThread
	public QuanMeActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup fails with an exception naming the field when the id is absent, and the
		// typed lookups also fail on a view of another type.
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
		target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
		target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Calling unbind twice throws, since target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleBar = null;
		target.viewLineTop = null;
		target.xrData = null;
		target.refreshLayout = null;

		// A null target is what marks these bindings as cleared.
		this.target = null;
	}
}
