// Stands in for the Aliyun VOD downloader's AliyunDownloadConfig (com.aliyun.vodplayer.downloader).
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {

    private String secretImagePath;
    private String downloadDir;
    private int maxNums = 1;

    public void setSecretImagePath(String secretImagePath) {
        this.secretImagePath = secretImagePath;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setMaxNums(int maxNums) {
        this.maxNums = maxNums;
    }
}
