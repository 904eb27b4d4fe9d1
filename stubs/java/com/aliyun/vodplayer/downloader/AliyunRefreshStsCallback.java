// Stands in for the Aliyun VOD downloader's AliyunRefreshStsCallback (com.aliyun.vodplayer.downloader).
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public interface AliyunRefreshStsCallback {

    AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encript);
}
