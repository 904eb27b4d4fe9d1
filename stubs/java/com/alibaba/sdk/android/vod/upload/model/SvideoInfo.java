// Stands in for the Aliyun VOD upload SDK's SvideoInfo (com.alibaba.sdk.android.vod.upload.model): a short video's title and category.
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {

    private String title;
    private Integer cateId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }
}
