// Stands in for the Aliyun short-video demo's AnimationFilterController (com.aliyun.demo.effects.filter), which
// drives the editor's animated filters. A stand-in: no animated filters exist here; it only holds the editor.
package com.aliyun.demo.effects.filter;

import android.content.Context;

import com.aliyun.qupai.editor.AliyunIEditor;

public class AnimationFilterController {

    private AliyunIEditor editor;

    public AnimationFilterController(Context context, AliyunIEditor editor) {
        this.editor = editor;
    }

    public void destroyController() {
        editor = null;
    }
}
