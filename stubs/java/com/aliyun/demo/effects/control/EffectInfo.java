// Stands in for the Aliyun short-video demo's editor EffectInfo (com.aliyun.demo.effects.control): a chosen
// music track, its times in seconds and, once applied, its mix id.
package com.aliyun.demo.effects.control;

public class EffectInfo {

    public int id;
    public int mixId;
    public long startTime;
    public long endTime;
    public long streamStartTime;
    public long streamEndTime;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
