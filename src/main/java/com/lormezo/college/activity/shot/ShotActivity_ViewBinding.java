/*
 * Binds the recording view from the layout to ShotActivity's aliyunrecordingvideoview field, and
 * clears that field on unbind, after which this binder cannot unbind again.
 */
package com.lormezo.college.activity.shot;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.AliyunRecordingVideoView;

public class ShotActivity_ViewBinding<T extends ShotActivity> implements Unbinder {
	protected T target;

	@UiThread
	public ShotActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Fails at bind time if the layout lacks this id or the view is not an
		// AliyunRecordingVideoView.
		target.aliyunrecordingvideoview = Utils.findRequiredViewAsType(source, R.id.aliyunrecordingvideoview, "field 'aliyunrecordingvideoview'", AliyunRecordingVideoView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one drops the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.aliyunrecordingvideoview = null;

		this.target = null;
	}
}
