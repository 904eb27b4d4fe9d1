// Stands in for the Aliyun short-video demo's AlivcSvideoEditParam (com.aliyun.svideo.base): the editor's output
// settings. generateVideoParam turns resolution mode (0..3 = 360/480/540/720 wide) and ratio (0 = 3:4, 1 = 1:1,
// 2 = 9:16) into the output size.
package com.aliyun.svideo.base;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;

public class AlivcSvideoEditParam {

    private static final int[] WIDTHS = {360, 480, 540, 720};

    private int resolutionMode;
    private VideoQuality videoQuality;
    private boolean hasTailAnimation;
    private int frameRate;
    private int gop;
    private int bitrate;
    private String entrance;
    private int ratio;
    private VideoDisplayMode cropMode;
    private MediaInfo mediaInfo;

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public AliyunVideoParam generateVideoParam() {
        int width = WIDTHS[Math.max(0, Math.min(WIDTHS.length - 1, resolutionMode))];
        int height;
        if (ratio == 0) {
            height = width * 4 / 3;
        } else if (ratio == 1) {
            height = width;
        } else {
            height = width * 16 / 9;
        }
        return new AliyunVideoParam.Builder()
                .outputWidth(width)
                .outputHeight(height)
                .frameRate(frameRate)
                .gop(gop)
                .bitrate(bitrate)
                .videoQuality(videoQuality)
                .scaleMode(cropMode)
                .build();
    }

    public static class Builder {

        private final AlivcSvideoEditParam param = new AlivcSvideoEditParam();

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setHasTailAnimation(boolean hasTailAnimation) {
            param.hasTailAnimation = hasTailAnimation;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            param.bitrate = bitrate;
            return this;
        }

        public Builder setEntrance(String entrance) {
            param.entrance = entrance;
            return this;
        }

        public Builder setRatio(int ratio) {
            param.ratio = ratio;
            return this;
        }

        public Builder setCropMode(VideoDisplayMode cropMode) {
            param.cropMode = cropMode;
            return this;
        }

        public AlivcSvideoEditParam build() {
            return param;
        }
    }
}
