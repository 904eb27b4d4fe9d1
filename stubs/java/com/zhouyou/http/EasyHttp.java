// Stands in for RxEasyHttp's EasyHttp (com.zhouyou:rxeasyhttp): entry point for POST requests, sent through OkHttp.
package com.zhouyou.http;

import com.zhouyou.http.request.PostRequest;

import io.reactivex.disposables.Disposable;

public final class EasyHttp {

    private EasyHttp() {
    }

    /** Starts a POST request for the given path, resolved against the request's baseUrl. */
    public static PostRequest post(String url) {
        // There is no global base URL here, so each request must set baseUrl itself.
        return new PostRequest(url);
    }

    /** Drops a running request: its callback is not called any more. */
    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
