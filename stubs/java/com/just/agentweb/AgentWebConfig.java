// Stand-in for AgentWeb 4.x (com.just.agentweb), not served here.
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public class AgentWebConfig {
    public static final String AGENTWEB_CACHE_PATCH = "agentweb-cache";

    /** Deletes the files AgentWeb cached for its pages. */
    public static void clearDiskCache(Context context) {
        if (context != null) {
            delete(new File(context.getCacheDir(), AGENTWEB_CACHE_PATCH));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
