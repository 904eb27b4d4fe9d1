package com.lormezo.college;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormezo.college.server.CollegeServer;

import java.util.function.BooleanSupplier;

/** Shared test set-up: one server replacement per test JVM, and waiting for the app's replies. */
public final class TestUtil {
    private static CollegeServer server;

    private TestUtil() {
    }

    /** Starts the server replacement on a free loopback port once and points the app at it. */
    public static synchronized CollegeServer server() {
        if (server == null) {
            server = new CollegeServer();
            server.start(0);
        }
        System.setProperty("college.server", server.baseUrl());
        clicksEnabled();
        return server;
    }

    /**
     * ButterKnife's click debouncer is one static flag, set again by a main-looper message that
     * Robolectric drops when a test ends; each test starts with clicks enabled.
     */
    public static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (replies arrive from background threads).
     * Waits seen take up to 3.5 s with two runs sharing two cores; 20 s leaves room for slower machines.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
