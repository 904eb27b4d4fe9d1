// Stands in for the Aliyun short-video SDK's RecordCallback (com.aliyun.recorder.supply): the recorder's events.
package com.aliyun.recorder.supply;

import android.graphics.Bitmap;

public interface RecordCallback {

    /** A clip ended; validClip is false when nothing was recorded. */
    void onComplete(boolean validClip, long clipDuration);

    /** All clips were joined into outputPath. */
    void onFinish(String outputPath);

    /** Length of the clip being recorded, in ms. */
    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);

    void onInitReady();

    void onDrawReady();

    void onPictureBack(Bitmap bitmap);

    void onPictureDataBack(byte[] data);
}
