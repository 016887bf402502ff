/*
 * Starts screens the way other callers would: the push receiver opening a notification, VIEW
 * intents carrying deep links, and the web page link bridge. openPush broadcasts the push
 * service's opened-notification action inside the app and returns whatever activity it started.
 * link aims an ACTION_VIEW intent with the given URI straight at one activity class. Each screen
 * is then set up and checked against the stub server's requests and shown text.
 */
package com.calrozo.misc;

import static com.calrozo.TestSupport.await;
import static com.calrozo.misc.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.ui.*;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Jobs another caller starts: J66 a push notification opened, J67 deep links, J68 the web-page bridge. */
@RunWith(RobolectricTestRunner.class)
public class OutsideTest {
    /**
     * The intent names its target class directly, so the test covers how the activity reads the
     * URI, not which activity the system would resolve it to.
     */
    private static <T extends Activity> T link(Class<T> type, String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, view).setup().get();
    }

    /** Plays the push service: broadcasts a notification the user opened, returns what the app started. */
    private static Intent openPush(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package, so only the app's receiver gets it.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Receivers run on the main looper, so it is idled before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushOpened() {
        TestSupport.server();
        // An atype 2 payload carrying a URL opens the common web screen on that URL.
        Intent web = openPush("{\"aid\":0,\"atype\":2,\"aurl\":\"http://m.rental-app.example/member/serviceRent\"}");
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.rental-app.example/member/serviceRent", web.getStringExtra("url"));
        Intent detail = openPush("{\"aid\":3,\"atype\":11,\"uid\":3}");
        // An atype 11 payload opens the family detail with exactly NEW_TASK and CLEAR_TOP set, as
        // required when starting an activity from a receiver.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, detail.getFlags());
        FamilyDetailCompactActivity f = Robolectric.buildActivity(FamilyDetailCompactActivity.class, detail).setup().get();
        await(() -> shows(f, "周末一起去爬山，山顶集合"));
        assertEquals("3", StubServer.lastRequest("/family/detail").params().get("id"));
        // A payload that is not JSON starts nothing, so no intent is recorded.
        assertNull(openPush("not json"));
    }

    @Test
    public void deepLinks() {
        TestSupport.server();
        TestSupport.login("13800000001");
        // The percent-encoded pay_url query value is decoded and loaded with the login token
        // appended.
        RentOrderActivity r = link(RentOrderActivity.class, "http://m.rentapp.example/app/pay?pay_url=https%3A%2F%2Fm.homerent.example%2Fpay%2FwxRentPay");
        await(() -> shows(r, "¥2512.50"));
        assertTrue(shadowOf((WebView) r.findViewById(R.id.orderWebView)).getLastLoadedUrl().startsWith("https://m.homerent.example/pay/wxRentPay?token="));
        FamilyDetailCompactActivity f = link(FamilyDetailCompactActivity.class, "http://m.rentapp.example/app/family?c_id=5");
        await(() -> shows(f, "求助：谁有电钻可以借用一下"));
        assertEquals("5", StubServer.lastRequest("/family/detail").params().get("id"));
        // The encoded title "#跑步#" reaches the server as the bare topic "跑步", with the hash marks
        // stripped.
        TopicActivity t = link(TopicActivity.class, "http://m.rentapp.example/app/topic?title=%23%E8%B7%91%E6%AD%A5%23");
        await(() -> shows(t, "一起来跑步，分享你的路线"));
        assertEquals("跑步", StubServer.lastRequest("/topic/topicDetail").params().get("topic"));
        assertTrue(shows(link(AddMomentActivity.class, "http://m.rentapp.example/app/post?topic=%E5%AE%B6%E5%B1%85"), "家居"));
    }

    @Test
    public void webBridge() {
        TestSupport.server();
        // The bridge turns the link's query into intent extras, here decoding topic_title.
        Intent add = bridge("android://open|http://m.rentapp.example/app/AddMomentActivity?topic_title=%E5%AE%B6%E5%B1%85");
        assertEquals("家居", add.getStringExtra("topic_title"));
        assertTrue(shows(Robolectric.buildActivity(AddMomentActivity.class, add).setup().get(), "家居"));
        // A tel: link opens the dialer with ACTION_DIAL instead of placing a call.
        Intent dial = bridge("tel:4000000001");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000001", dial.getDataString());
        CommonWebActivity pay = Robolectric.buildActivity(CommonWebActivity.class, new Intent().putExtra("url", "http://m.rentapp.example/pay")).setup().get();
        WebView wv = pay.findViewById(R.id.commonWebView);
        // Reaching the WeChat rent-pay page from the web screen closes that screen.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.rental-app.example/pay/wxrentpay.html");
        assertTrue(pay.isFinishing());
        OurActivityDetail d = Robolectric.buildActivity(OurActivityDetail.class, new Intent().putExtra("url", "http://m.rentapp.example/article/3")).setup().get();
        WebView dv = d.findViewById(R.id.commonWebView);
        // Returning true means the page handled the link itself and the WebView does not load it.
        assertTrue(shadowOf(dv).getWebViewClient().shouldOverrideUrlLoading(dv, "android://open|http://m.rentapp.example/app/NotOpenActivity?x=1"));
        Intent n = shadowOf(d).getNextStartedActivity();
        assertEquals(NotOpenActivity.class.getName(), n.getComponent().getClassName());
        // Setting up NotOpenActivity from the bridged intent checks that it opens from that intent
        // without failing.
        Robolectric.buildActivity(NotOpenActivity.class, n).setup();
    }
}
