package com.calrozo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the replacement backend (stubs/server) as the app's proxy and waits for xUtils callbacks. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Points the app's HTTP at the replacement server (started once per JVM) and reloads its seed data. */
    public static void server() {
        StubServer.useAsProxy();
        StubServer.reset();
    }

    /** xUtils answers on a worker thread and posts to the paused main looper: idle it until cond holds. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", cond.getAsBoolean());
    }
}
