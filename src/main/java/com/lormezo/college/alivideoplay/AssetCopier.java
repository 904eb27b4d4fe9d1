package com.lormezo.college.alivideoplay;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The player and recorder resources on external storage: the folder they live in, the secret
 * image the video downloader encrypts with, and the copy of the app's "aliyun" asset folder into
 * that place (filters go in its "filter" sub-folder).
 */
public class AssetCopier {

    private static final String ASSET_DIR = "aliyun";

    public static File targetDir() {
        return new File(Environment.getExternalStorageDirectory(), "college/aliyun");
    }

    public static File getSecretImagePath() {
        return new File(targetDir(), "encryptedApp.dat");
    }

    /**
     * Copies the "aliyun" asset folder into {@link #targetDir()}, creating the folder even when
     * there is nothing to copy. Files that cannot be read or written are skipped.
     */
    public static void copyAssets(AssetManager assets) {
        // Made here so the folder exists even when the assets are empty.
        targetDir().mkdirs();
        copy(assets, ASSET_DIR, targetDir());
    }

    private static void copy(AssetManager assets, String path, File dest) {
        String[] names;
        try {
            names = assets.list(path);
        } catch (IOException e) {
            return;
        }
        // A non-empty list means a folder. Its entries are copied into a folder of the same name.
        if (names != null && names.length > 0) {
            dest.mkdirs();
            for (String name : names) {
                copy(assets, path + "/" + name, new File(dest, name));
            }
            return;
        }
        // The top folder with nothing in it is not opened as a file.
        if (path.equals(ASSET_DIR)) {
            return;
        }
        // Existing files are overwritten. If the asset cannot be opened, no file is created,
        // because the output is opened second.
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ignored) {
            // an unreadable asset or unwritable file is left out
        }
    }
}
