package com.calrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrozo.ui.LoginActivity;
import com.calrozo.ui.MainActivity;
import com.calrozo.ui.fragment.ServiceFragment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        type(activity, R.id.telephone, phone);
        type(activity, R.id.password, "123456");
        click(activity.findViewById(R.id.login).findViewById(R.id.cardView));
        await(activity::isFinishing);
    }

    /** The host's part: WeChat's app installed (com.tencent.mm, signed as the SDK checks, its SDK level in the metadata). */
    public static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
        try {
            Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            sig.setAccessible(true);
            wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** Waits until the activity has started another one and takes that intent. */
    public static Intent next(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Builds the screen the intent starts, checking its target. */
    public static <T extends Activity> T build(Class<T> type, Intent i) {
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Builds the screen the activity started next, checking its target. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return build(type, next(from));
    }

    /** Clicks after 350 ms: xUtils' @Event drops a click within 300 ms of the last, even one from the test before. */
    public static boolean click(View v) {
        sleep(350);
        return v.performClick();
    }

    /** Sets the text of the activity's EditText. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the TextView with the id under v (or in the activity, below). */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** How many requests reached the server at the path. */
    public static long count(String path) { return StubServer.requests().stream().filter(r -> r.path().equalsIgnoreCase(path)).count(); }

    /** The text of the latest toast, "null" if none. */
    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The first view of the type under v, depth first. */
    public static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    /** Waits until the service tab of this MainActivity has taken its /service/index answer (grid items read it). */
    public static void awaitServiceTab(MainActivity main) {
        Fragment service = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ServiceFragment).findFirst().get();
        await(() -> {
            try {
                Field mode = ServiceFragment.class.getDeclaredField("serviceMode");
                mode.setAccessible(true);
                return mode.get(service) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
