// Stands in for the Aliyun VOD downloader's AliyunDownloadMediaInfo (com.aliyun.vodplayer.downloader): one download.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {

    private final String vid;
    private final String title;

    public AliyunDownloadMediaInfo(String vid, String title) {
        this.vid = vid;
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }
}
