/*
 * Robolectric tests that start the app through AppStart.launch against the stub server and check
 * what the start sends and shows: the advert dialog, the push registration upload, and the content
 * of the four tabs held in MainActivity's ViewPager. setUp prepares the stub server before each
 * test. Tests then edit StubServer.state() to change what the server answers, or change login,
 * token and network state, before calling AppStart.launch. Afterwards they read
 * StubServer.lastRequest and StubServer.requests to check what the app sent, and use tab and
 * clickTab to reach each page.
 */
package com.calrozo.start;

import static com.calrozo.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calrozo.AppStart;
import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.LoginActivity;
import com.calrozo.ui.MainActivity;
import com.calrozo.ui.WaterMeterReadingActivity;
import com.calrozo.util.SharedPrefs;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;
import stubserver.StubServer;

/** J01, J02, J12, J17, J18, J41: what the app does from its start, as MainActivity joins the tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        // Runs before every test, so each launch and each edit of StubServer.state() below happens
        // after the server is in place.
        TestSupport.server();
    }

    /**
     * Gets the fragment for a pager position from the adapter's instantiateItem and returns its
     * visible text. The tests use index 0 for home, 1 for discover and 3 for the user tab.
     */
    private static String tab(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.fragmentViewPager);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return AppStart.visibleText(fragment.getView());
    }

    private static void clickTab(MainActivity activity, int radioId) {
        // Selects a tab through its radio button, then sleeps 50 ms so the switch has happened
        // before the caller reads the tab's views.
        activity.findViewById(radioId).performClick();
        TestSupport.sleep(50);
    }

    @Test
    public void launchShowsTheAdvertOnceAndItsImageOpensThePage() {
        MainActivity activity = AppStart.launch();
        // The alert request must be sent with type 2.
        assertEquals("2", StubServer.lastRequest("/public/alert").params().get("type"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the advert image must start CommonWebActivity with the advert's address in the
        // "url" extra.
        dialog.findViewById(R.id.image).performClick();
        Intent web = next(activity);
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.rentapp.example/ad/1", web.getStringExtra("url"));

        // Clears the recorded dialogs so that getLatestDialog stays null unless the second launch
        // shows the advert again.
        ShadowDialog.reset();
        AppStart.launch();
        assertNull("shown again before c_recycle", ShadowDialog.getLatestDialog());
    }

    @Test
    public void launchWithoutAnAlertOnlyRemovesTheSplash() {
        // Setting the stub's alert flag to "0" makes the server report no advert, so no dialog
        // appears while the home tab still loads its notice.
        StubServer.state().getAsJsonObject("alert").addProperty("alert", "0");
        MainActivity activity = AppStart.launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(tab(activity, 0).contains("停水通知"));
    }

    @Test
    public void pushRegistrationIdIsUploadedOnce() {
        AppStart.launch();
        // The first launch records no regDevice upload. The second sends the register_id saved in
        // prefs and sets is_registered.
        assertNull("the id arrives after the first start", StubServer.lastRequest("/push/regDevice"));
        AppStart.launch();
        String id = SharedPrefs.getString2(RuntimeEnvironment.getApplication(), "register_id");
        assertFalse(id.isEmpty());
        assertEquals(id, StubServer.lastRequest("/push/regDevice").params().get("registration_id"));
        assertTrue(SharedPrefs.getBoolean2(RuntimeEnvironment.getApplication(), "is_registered"));
        // Keeps the request count so only the third launch's requests are checked, and none of
        // them may be another regDevice upload.
        int sent = StubServer.requests().size();
        AppStart.launch();
        assertTrue(StubServer.requests().subList(sent, StubServer.requests().size()).stream()
                .noneMatch(r -> r.path().equals("/push/regDevice")));
    }

    @Test
    public void homeDashboardFillsEverySectionFromTheServer() {
        TestSupport.login("13800000001");
        MainActivity main = AppStart.launch();
        String home = tab(main, 0);
        Calendar now = Calendar.getInstance();
        // The payment entry is expected after the 1st of the month, or on the 1st from 18:00. For
        // example, on the 1st at 17:00 billWindow is false, and on the 2nd at any hour it is true.
        boolean billWindow = now.get(Calendar.DATE) > 1 || now.get(Calendar.HOUR_OF_DAY) >= 18;
        assertEquals(billWindow, home.contains("去支付"));
        for (String shown : new String[]{"停水通知", "阳光公寓", "租房小贴士：如何验房", "摄影达人李四 · 摄影师"}) {
            assertTrue(shown + " in\n" + home, home.contains(shown));
        }
        // Each return to the tab reloads the star cards; their hobby chips show once.
        synchronized (Backend.class) {
            StubServer.state().getAsJsonArray("neighbours").get(0).getAsJsonObject().addProperty("description", "回来了");
        }
        // A pause and resume makes the tab reload. The wait ends when the motto shows the new
        // description, and the hobby layout must then hold one chip, not a second set.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestSupport.await(() -> "回来了".equals(TestSupport.text(main, R.id.mottoTextView)));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.hobbyLayout)).getChildCount());
    }

    @Test
    public void discoverTabShowsEstatesAndShops() {
        MainActivity activity = AppStart.launch();
        clickTab(activity, R.id.foundRadio);
        TestSupport.await(() -> tab(activity, 1).contains("好邻居便利店"));
        assertNotNull(StubServer.lastRequest("/find/index"));
    }

    @Test
    public void serviceTabGatesItsFeaturesByLoginAndTenantFlag() {
        MainActivity activity = AppStart.launch();
        clickTab(activity, R.id.serviceRadio);
        // Logged out, the fifth card (index 4) must lead to LoginActivity.
        AdapterView<?> grid = activity.findViewById(R.id.serviceGridView);
        grid.getChildAt(4).findViewById(R.id.cardView).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());

        // This account is logged in, yet the same card only shows the not_warmer toast.
        // awaitServiceTab waits for the tab to finish loading first.
        TestSupport.login("13800000002");
        activity = AppStart.launch();
        clickTab(activity, R.id.serviceRadio);
        TestSupport.awaitServiceTab(activity);
        grid = activity.findViewById(R.id.serviceGridView);
        grid.getChildAt(4).findViewById(R.id.cardView).performClick();
        assertEquals(activity.getString(R.string.not_warmer), ShadowToast.getTextOfLatestToast());

        // This account opens WaterMeterReadingActivity with an "activity" extra of 3.
        TestSupport.login("13800000001");
        activity = AppStart.launch();
        clickTab(activity, R.id.serviceRadio);
        TestSupport.awaitServiceTab(activity);
        grid = activity.findViewById(R.id.serviceGridView);
        grid.getChildAt(4).findViewById(R.id.cardView).performClick();
        Intent hotWater = next(activity);
        assertEquals(WaterMeterReadingActivity.class.getName(), hotWater.getComponent().getClassName());
        assertEquals(3, hotWater.getIntExtra("activity", 0));
    }

    @Test
    public void userTabShowsTheLoginButtonOrTheProfileAndScore() {
        MainActivity activity = AppStart.launch();
        clickTab(activity, R.id.userRadio);
        // Logged out, the user tab shows pageTwoLayout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pageTwoLayout).getVisibility());

        TestSupport.login("13800000001");
        activity = AppStart.launch();
        clickTab(activity, R.id.userRadio);
        String user = tab(activity, 3);
        // Logged in, the user tab must show the name and the score 120.
        assertTrue(user, user.contains("张三") && user.contains("120"));
    }

    @Test
    public void failureCodeAndNoNetworkLeaveTheAppUsable() {
        TestSupport.login("13800000001");
        // Overwriting the saved token with "stale" leaves no payment entry on home, but the notice
        // still shows.
        SharedPrefs.saveString(RuntimeEnvironment.getApplication(), "token", "stale");
        String home = tab(AppStart.launch(), 0);
        assertFalse("no bill without a valid token", home.contains("去支付"));
        assertTrue(home.contains("停水通知"));

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Reports Wi-Fi as disconnected through the shadow ConnectivityManager. The launch must
        // then toast network_error and show no dialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ShadowDialog.reset();
        MainActivity activity = AppStart.launch();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.network_error)));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
