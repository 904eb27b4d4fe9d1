// Stands in for Umeng share's UMWeb (com.umeng.socialize.media): a web page to share.
package com.umeng.socialize.media;

import java.util.HashMap;
import java.util.Map;

public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;
    private final Map<String, Object> extras = new HashMap<>();

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setmExtra(String key, Object value) {
        extras.put(key, value);
    }
}
