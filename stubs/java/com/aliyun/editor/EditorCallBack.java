// Stands in for the Aliyun short-video SDK's EditorCallBack (com.aliyun.editor): the editor preview's events.
package com.aliyun.editor;

public interface EditorCallBack {

    void onEnd(int state);

    void onDataReady();

    void onPlayProgress(long currentPlayTime, long currentStreamPlayTime);

    void onError(int errorCode);

    int onCustomRender(int srcTextureID, int width, int height);

    int onTextureRender(int srcTextureID, int width, int height);
}
