// Stands in for RxEasyHttp's CacheMode; the stand-in never caches.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    /**
     * The real enum has further modes that use a cache.
     */
    NO_CACHE
}
