// Stands in for the Aliyun short-video SDK's AliyunVideoClip (com.aliyun.svideo.sdk.external.struct.common):
// a video file and the part of it (start/end, ms) to import.
package com.aliyun.svideo.sdk.external.struct.common;

public class AliyunVideoClip {

    private String source;
    private long startTime;
    private long endTime;

    public String getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public static class Builder {

        private final AliyunVideoClip clip = new AliyunVideoClip();

        public Builder source(String source) {
            clip.source = source;
            return this;
        }

        public Builder startTime(long startTime) {
            clip.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            clip.endTime = endTime;
            return this;
        }

        public AliyunVideoClip build() {
            return clip;
        }
    }
}
