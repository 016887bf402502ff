package com.calrozo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrozo.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The start: plays the host's part. Launches the launcher activity under Robolectric against the replacement
 * server, lets the splash run out and the tabs load, and prints what the screen shows.
 * Run it alone with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** Starts MainActivity as the launcher does and runs its splash and first requests to their end. */
    public static MainActivity launch() {
        StubServer.useAsProxy();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            TestSupport.sleep(20);
        }
        return controller.get();
    }

    @Test
    public void start() {
        TestSupport.server();
        MainActivity activity = launch();
        View root = activity.findViewById(android.R.id.content);
        assertNotNull(root);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + "\n" + visibleText(root));
    }

    /** The visible texts under a view, one a line; the checked tab is marked. */
    public static String visibleText(View root) {
        StringBuilder out = new StringBuilder();
        print((ViewGroup) root, out);
        return out.toString();
    }

    private static void print(ViewGroup group, StringBuilder out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof RadioButton && ((RadioButton) child).isChecked()) {
                out.append("[selected tab] ");
            }
            if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                out.append(((TextView) child).getText()).append('\n');
            } else if (child instanceof ViewGroup) {
                print((ViewGroup) child, out);
            }
        }
    }
}
