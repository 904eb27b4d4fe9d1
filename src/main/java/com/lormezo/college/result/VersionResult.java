package com.lormezo.college.result;

/**
 * Reply of watch/queryVersionUpdate: latest version, "Y" when the update is forced, notes and apk
 * address.
 */
public class VersionResult {
    private String versionNum;
    /**
     * Forced only when this equals "Y". A missing value becomes "", which counts as not forced.
     */
    private String isForceUpdate;
    private String describes;
    private String downLoadPath;

    public String getVersionNum() {
        return versionNum == null ? "" : versionNum;
    }

    public String getIsForceUpdate() {
        return isForceUpdate == null ? "" : isForceUpdate;
    }

    public String getDescribes() {
        return describes == null ? "" : describes;
    }

    public String getDownLoadPath() {
        // The apk is fetched from here by DownloadService.
        return downLoadPath == null ? "" : downLoadPath;
    }
}
