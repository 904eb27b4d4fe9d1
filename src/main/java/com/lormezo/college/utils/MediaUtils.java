/*
 * Reads a media file's duration and frames through the retriever held by one shared instance.
 * setSource must be called first; until then decodeFrame and getFileLength return null. The
 * duration is kept as text in milliseconds.
 */
package com.lormezo.college.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class MediaUtils {

    private static MediaUtils sMediaUtils;
    private MediaMetadataRetriever retriever;
    private String fileLength;

    private MediaUtils() {
    }

    public static MediaUtils getInstance() {
        if (sMediaUtils == null) {
            sMediaUtils = new MediaUtils();
        }
        return sMediaUtils;
    }


    public void setSource(String path) {
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path, new HashMap<String, String>());
        fileLength = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public Bitmap decodeFrame(long time) {
        Bitmap bitmap = null;
        if (retriever != null) {
            // The time is given in milliseconds and multiplied by 1000 because getFrameAtTime
            // expects microseconds, so 1500 becomes 1500000. OPTION_CLOSEST picks the frame
            // nearest that time.
            bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        }
        return bitmap;
    }

    public String getFileLength() {
        return fileLength;
    }
}
