/*
 * Caches string values by key in two tiers: an in-memory LRU bounded by byte size, and a disk LRU
 * whose entries begin with a write timestamp and expire after three minutes. saveCache writes both
 * tiers. getCache checks memory first and then disk. A fresh disk hit is copied back into memory,
 * so later reads stay in memory.
 */
package com.lormezo.college.utils;

import android.content.Context;
import android.os.Environment;
import androidx.collection.LruCache;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.lormezo.college.AppAplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * 数据的缓存
 * <p>
 * 使用LruCache实现缓存到内存中
 * 使用DiskLruCache实现缓存到本地
 */

public class CacheUtils {

    //存储到当前应用的uniquename，防止同名可以写一个getUniquename方法
    public static final String UNIQUENAME = "";
    //缓存到内存中的大小
    public static final int MEMORY_CAHCE_SIZE = 5 * 1024 * 1024;
    //缓存到磁盘的大小
    public static final int DISK_CAHCE_SIZE = 10 * 1024 * 1024;

    //磁盘缓存的有效时长（毫秒）
    public static final long DURATION_TIME = 3 * 60 * 1000;

    //LruCache
    private LruCache<String, String> mMemoryCache = new LruCache<String, String>(MEMORY_CAHCE_SIZE) {
        @Override
        protected int sizeOf(String key, String value) {

            // Size is counted in bytes of the platform default encoding, not characters, so the 5
            // MiB budget holds fewer non-ASCII strings.
            return value.getBytes().length;
        }
    };

    //DiskLruCache
    private DiskLruCache mDiskLruCache;

    public CacheUtils() {
        //DiskLruCache 实例化操作
        File diskCacheDir = getDiskCacheDir(AppAplication.getInstance(), UNIQUENAME);
        int versionCode = PackageUtlis.getVersionCode(AppAplication.getInstance());
        try {
            // Passing the app version code means DiskLruCache discards existing entries after an
            // upgrade. A value count of 1 gives each key a single stream at index 0.
            mDiskLruCache = DiskLruCache.open(diskCacheDir, versionCode, 1, DISK_CAHCE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据指定的uniqueName获取对应的磁盘缓存目录
     */
    public File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath;

        //context.getExternalCacheDir() 删除应用的时候会自动删除其目录下的数据
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            //获取到的目录是/data/data/<application package>/cache
            cachePath = context.getCacheDir().getPath();
        }
        //如果这里加了/ 那么mk目录的手后 目录结构为 /data/data/<application package>/cache/<uniqueName>
        //如果不加/ 那么目录结构为 /data/data/<application package>/cache<uniqueName>，相当于cache同一级的文件夹
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 从内存缓存中获取数据，从上面创建的mMemoryCache中获取
     */
    public String getMemoryCache(String key) {

        return mMemoryCache.get(key);
    }

    /**
     * 将数据缓存到内存中
     */
    public void cacheToMemory(String key, String value) {
        mMemoryCache.put(key, value);
    }


    /**
     * 从磁盘缓存中获取数据，超过{@link #DURATION_TIME}的数据视为过期
     */
    public String getLocalCache(String key) {
        String res = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskLruCache.get(key);
            if (snapshot != null) {
                DiskLruCache.Editor edit = snapshot.edit();
                if (edit != null) {
                    InputStream inputStream = edit.newInputStream(0);
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    //第一行是写入时的时间戳
                    String line = br.readLine();
                    // Parses the timestamp written by cacheToLocal.
                    long time = Long.parseLong(line);
                    // Written at 1,000,000 ms and read at 1,150,000 ms, the age is 150,000, below
                    // 180,000, so the value is returned. Read at 1,200,000 it has expired and null
                    // is returned.
                    if (System.currentTimeMillis() - time < DURATION_TIME) {
                        String item;
                        StringBuilder builder = new StringBuilder();
                        // readLine drops line breaks, so a multi-line value comes back with its
                        // lines joined together.
                        while ((item = br.readLine()) != null) {
                            builder.append(item);
                        }
                        br.close();
                        res = builder.toString();
                        // Refills the memory tier so the next getCache for this key stops at
                        // memory.
                        cacheToMemory(key, res);
                        edit.commit();
                    } else {
                        br.close();
                        edit.commit();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                // Closing the snapshot in finally releases its streams on every path, including
                // when parsing throws.
                snapshot.close();
            }
        }
        return res;
    }

    /**
     * These writer fields belong to the instance and are reassigned on each cacheToLocal call.
     */
    private OutputStream mOs;
    private PrintWriter mWriter;
    private BufferedWriter mBw;

    /**
     * 将数据缓存到磁盘，第一行写入时间戳
     */
    public void cacheToLocal(String key, String value) {

        try {
            DiskLruCache.Editor edit = mDiskLruCache.edit(key);
            mOs = edit.newOutputStream(0);
            mWriter = new PrintWriter(mOs);
            mBw = new BufferedWriter(mWriter);
            long time = System.currentTimeMillis();
            // The timestamp goes on its own first line, ahead of the value, in the layout
            // getLocalCache expects.
            mBw.write(String.valueOf(time));
            mBw.newLine();
            mBw.write(value);
            mBw.flush();
            // The new value becomes visible to readers only after commit.
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream in the chain is closed separately, and close errors are ignored so one
            // failure does not skip the others.
            if (mOs != null) {
                try {
                    mOs.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (mWriter != null) {
                mWriter.close();
            }
            if (mBw != null) {
                try {
                    mBw.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

    }


    /**
     * 根据唯一标识获取缓存的数据——>LruMemoryCache,DiskLruCache ...
     */
    public String getCache(String uniqueName) {
        String res = null;
        String json;
        // Null and empty strings both count as a miss, so an empty value stored in memory falls
        // through to the disk lookup.
        if (!TextUtils.isEmpty(json = getMemoryCache(uniqueName))) { //先从LruMemoryCache中获取
            LogUtils.d("从内存中获取到");
            res = json;
        } else if (!TextUtils.isEmpty(json = getLocalCache(uniqueName))) { //从DiskLruCache中获取
            LogUtils.d("从磁盘中获取到");
            res = json;
        }
        return res;
    }

    /**
     * 保存缓存数据到 LruMemoryCache,DiskLruCache ...
     */
    public void saveCache(String uniqueName, String json) {
        // Memory is written before disk, so a disk write that fails leaves the value cached only
        // in memory.
        cacheToMemory(uniqueName, json);
        cacheToLocal(uniqueName, json);
    }

}
