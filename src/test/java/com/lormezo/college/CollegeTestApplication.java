/*
 * All the work happens after each test, which polls the shared HTTP client until no call is left
 * or five seconds have passed; the other lifecycle hooks do nothing.
 */
package com.lormezo.college;

import com.zhouyou.http.request.PostRequest;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;

/**
 * The app under Robolectric (robolectric.properties names it). After each test it waits for the
 * requests still running and runs their replies in that test, so that no reply reaches the next
 * test while Robolectric is still setting it up.
 */
public class CollegeTestApplication extends AppAplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            // Reads the private static OkHttpClient of PostRequest, whose dispatcher counts the
            // calls still waiting or running.
            Field field = PostRequest.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            long end = System.nanoTime() + 5_000_000_000L;
            do {
                // Waits while calls are queued or running. The outer loop repeats after idling
                // because a reply handler may start new requests.
                while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                        && System.nanoTime() - end < 0) {
                    Thread.sleep(10);
                }
                // Runs the reply handlers that finished calls posted to the main looper.
                ShadowLooper.idleMainLooper();
            } while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                    && System.nanoTime() - end < 0);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
