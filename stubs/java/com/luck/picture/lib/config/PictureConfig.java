// Stands in for PictureSelector's PictureConfig (com.luck.picture.lib.config): selection modes and the result extra.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** Intent extra holding the chosen media, an ArrayList of LocalMedia (see PictureSelector.putIntentResult). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
