// Stands in for the Aliyun short-video SDK's AliyunPasterManager (com.aliyun.qupai.editor): the editor's stickers.
// A stand-in: there are no stickers, so nothing is ever restored.
package com.aliyun.qupai.editor;

public class AliyunPasterManager {

    private int displayWidth;
    private int displayHeight;
    private OnPasterRestored restoreListener;

    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void setOnPasterRestoreListener(OnPasterRestored listener) {
        restoreListener = listener;
    }
}
