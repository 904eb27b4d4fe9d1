package com.lormezo.college.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the file at path; an empty path or a missing file is ignored.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Directories are never removed, and a failed delete is ignored.
        if (file.isFile()) {
            file.delete();
        }
    }
}
