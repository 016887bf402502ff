package com.calrozo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.calrozo.ui.LoginActivity;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Starts the replacement backend (stubs/server) as the app's proxy and waits for xUtils callbacks. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Points the app's HTTP at the replacement server (started once per JVM) and reloads its seed data. */
    public static void server() {
        StubServer.useAsProxy();
        StubServer.reset();
        // ButterKnife re-enables clicks with a task on the main looper, which Robolectric drops between tests.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** xUtils answers on a worker thread and posts to the paused main looper: idle it until cond holds. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** Logs in through LoginActivity as a user would: types phone and password and taps the login button. */
    public static void login(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.telephone)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText("123456");
        sleep(350); // xUtils' @Event drops a click within 300 ms of the last, even one from the test before
        activity.findViewById(R.id.login).findViewById(R.id.cardView).performClick();
        await(activity::isFinishing);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
