// Stands in for the Aliyun short-video demo's recorder EffectInfo (com.aliyun.demo.recorder.view.effects.filter):
// a filter choice, its id and resource folder (null path for "no filter").
package com.aliyun.demo.recorder.view.effects.filter;

public class EffectInfo {

    public int id;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
