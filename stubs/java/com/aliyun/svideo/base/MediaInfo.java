// Stands in for the Aliyun short-video demo's MediaInfo (com.aliyun.svideo.base): a media file to edit.
package com.aliyun.svideo.base;

public class MediaInfo {

    public String mimeType;
    public String filePath;
}
