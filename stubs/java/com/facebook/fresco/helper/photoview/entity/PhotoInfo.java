// Stand-in for fresco-helper (com.facebook.fresco.helper), not served here: one picture to browse.
package com.facebook.fresco.helper.photoview.entity;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    public String originalUrl;
    public String thumbnailUrl;
    public int width;
    public int height;
}
