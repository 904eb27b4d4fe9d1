package com.download.library;

import android.util.Log;

/**
 * Settings of the download module for this process.
 */
public final class Runtime {

    private static final Runtime INSTANCE = new Runtime();

    private Runtime() {
    }

    public static Runtime getInstance() {
        return INSTANCE;
    }

    /**
     * Whether failures are printed: on when the "Download" log tag is set to DEBUG.
     */
    public boolean isDebug() {
        // On older Android versions a tag longer than 23 characters throws here.
        return Log.isLoggable("Download", Log.DEBUG);
    }
}
