/*
 * Binds the edit view found in the layout to EditorActivity's alivceditview field, and clears that
 * field again on unbind.
 */
package com.lormezo.college.activity.shot;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.AlivcEditView;

public class EditorActivity_ViewBinding<T extends EditorActivity> implements Unbinder {
	protected T target;

	@UiThread
	public EditorActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Throws if the layout lacks this id or the view is not an AlivcEditView, so a missing
		// view fails at bind time.
		target.alivceditview = Utils.findRequiredViewAsType(source, R.id.alivceditview, "field 'alivceditview'", AlivcEditView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one drops the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.alivceditview = null;

		this.target = null;
	}
}
