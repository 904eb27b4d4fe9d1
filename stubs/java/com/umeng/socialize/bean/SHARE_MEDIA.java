// Stands in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean): the share / sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * The real enum lists many more platforms than these four.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA;

    /** The platform whose name equals the given text, or null when none does. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.toString().equals(name)) {
                return media;
            }
        }
        return null;
    }
}
