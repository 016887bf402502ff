/*
 * Tests the moment feed, the community activity pages, the rankings screens and the not-open
 * placeholder against the stub server. The feed fragment is hosted in a bare FragmentActivity
 * through hostFeed, and the join note dialog is filled by note. Most steps tap a view, then wait
 * with await until an asynchronous reply changes the list, a dialog or the stored state, and check
 * the request the server last saw.
 */
package com.calrozo.misc;

import static com.calrozo.TestSupport.await;
import static com.calrozo.TestSupport.follow;
import static com.calrozo.TestSupport.text;
import static com.calrozo.misc.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.ui.*;
import com.calrozo.ui.fragment.MomentFeedFragment;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.warmjarlib.sweetalert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Backend;
import stubserver.StubServer;

/** J62 the moment feed hosted in a plain activity, J63 our activities, J64 rankings, J65 the not-open placeholder. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * The theme is set before the fragment is added so its views inflate with the app's styles;
     * commitNow attaches the fragment at once so its views can be found right away.
     */
    private static FragmentActivity hostFeed() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MomentFeedFragment()).commitNow();
        return a;
    }

    /**
     * Fills the join note dialog, which must be the latest dialog shown, and presses its OK
     * button.
     */
    private static void note(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.noteEditText)).setText(text);
        d.findViewById(R.id.ok).performClick();
    }

    @Test
    public void feed() {
        TestSupport.server();
        // Copies of seeded moments become extra feed items: 18 copies of moment 1 with ids 8 to 25
        // give enough rows for more than one page, and a copy of moment 2 with id 26 is held back
        // to appear on refresh.
        JsonArray ms = StubServer.state().getAsJsonArray("moments");
        JsonObject newest = ms.get(2).getAsJsonObject().deepCopy();
        newest.addProperty("c_id", 26);
        for (int id = 8; id < 26; id++) {
            JsonObject m = ms.get(1).getAsJsonObject().deepCopy();
            m.addProperty("c_id", id);
            ms.add(m);
        }
        TestSupport.login("13800000001");
        FragmentActivity a = hostFeed();
        MyRecyclerView rv = a.findViewById(R.id.homeRecyclerView);
        // The first page and the two-page loop banner in the header both load asynchronously, so
        // the test waits for both.
        await(() -> rv.getAdapter().getItemCount() == 22 && a.findViewById(R.id.homeLoopViewPager) != null
                && ((ViewPager) a.findViewById(R.id.homeLoopViewPager)).getAdapter().getCount() == 2);
        // A first load sends since_id 0, since nothing has been loaded yet.
        assertEquals("0", StubServer.lastRequest("/family/indexLists").params().get("since_id"));
        synchronized (Backend.class) {
            // The held-back moment is added under the Backend class lock, because the server may
            // read the state at the same moment.
            ms.add(newest);
        }
        rv.refresh();
        await(() -> rv.getAdapter().getItemCount() == 23);
        // The refresh asks only for items newer than the highest id loaded so far, 25, and the new
        // id-26 moment raises the count from 22 to 23.
        assertEquals("25", StubServer.lastRequest("/family/indexLists").params().get("since_id"));
        // Laying out row 20 brings the list near its end; the idle scroll state then triggers a
        // load-more request that pages by max_id.
        row(rv, 20);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> rv.getAdapter().getItemCount() == 28);
        assertEquals("6", StubServer.lastRequest("/family/indexLists").params().get("max_id"));
        // Row 0 is now the newest moment, id 26, so the like and the join both carry that article
        // id.
        row(rv, 0).findViewById(R.id.likeNumCheckBox).performClick();
        await(() -> text(row(rv, 0), R.id.likeNum).equals("1"));
        assertEquals("26", StubServer.lastRequest("/family/likes").params().get("article_id"));
        row(rv, 0).findViewById(R.id.joinButton).performClick();
        note("带我一个");
        await(() -> ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == 2);
        assertEquals("26", StubServer.lastRequest("/family/join").params().get("article_id"));
        assertEquals("带我一个", StubServer.lastRequest("/family/join").params().get("content"));
        // After the join succeeds, the row's join list shows one joined member.
        await(() -> ((ViewGroup) row(rv, 0).findViewById(R.id.joinListLayout)).getChildCount() == 1);
    }

    /** Likes and joins need a login; an empty join note stays in the dialog and sends nothing. */
    @Test
    public void feedRules() {
        TestSupport.server();
        FragmentActivity guest = hostFeed();
        MyRecyclerView rv = guest.findViewById(R.id.homeRecyclerView);
        // A guest's like and join taps both go to LoginActivity instead of sending a request.
        row(rv, 0).findViewById(R.id.likeNumCheckBox).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        row(rv, 2).findViewById(R.id.joinButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login("13800000001");
        // A new host is built after login so the feed renders in the logged-in state.
        FragmentActivity a = hostFeed();
        MyRecyclerView list = a.findViewById(R.id.homeRecyclerView);
        row(list, 4).findViewById(R.id.joinButton).performClick();
        // An empty note keeps the dialog open and sends no join request.
        note("");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(StubServer.lastRequest("/family/join"));
    }

    @Test
    public void ourActivities() {
        TestSupport.server();
        TestSupport.login("13800000001");
        OurActivityCompact list = Robolectric.buildActivity(OurActivityCompact.class,
                bridge("android://open|http://m.rentapp.example/app/OurActivityCompact?x=1")).setup().get();
        RecyclerView rv = list.findViewById(R.id.ourActivityRecyclerView);
        // The seed lists an ended activity first and an open one second.
        View ended = row(rv, 0), open = row(rv, 1);
        assertEquals("篮球友谊赛免费", text(ended, R.id.title));
        assertEquals("已有1人报名", text(open, R.id.memberCountTextView));
        ended.findViewById(R.id.listCardView).performClick();
        OurActivityDetail done = follow(list, OurActivityDetail.class);
        assertTrue(shows(done, "报名已截止"));
        // An ended activity shows that sign-up has closed, and its join button takes no taps.
        assertFalse(done.findViewById(R.id.joinButton).isClickable());
        open.findViewById(R.id.listCardView).performClick();
        OurActivityDetail d = follow(list, OurActivityDetail.class);
        // The detail page loads the article with the login token appended to the address.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.commonWebView)).getLastLoadedUrl().startsWith("http://m.rentapp.example/article/3?token="));
        click(d.findViewById(R.id.joinButton).findViewById(R.id.cardView));
        note("我也去");
        await(() -> ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == 2);
        assertEquals("3", StubServer.lastRequest("/family/join").params().get("article_id"));
        synchronized (Backend.class) {
            JsonArray joins = StubServer.state().getAsJsonArray("joins");
            JsonObject j = joins.get(joins.size() - 1).getAsJsonObject();
            // The stored join records article 3, user 1 and the typed note.
            assertEquals("3 1 我也去", j.get("mid") + " " + j.get("uid") + " " + j.get("content").getAsString());
        }
    }

    @Test
    public void rankings() {
        TestSupport.server();
        TestSupport.login("13800000001");
        RankListActivity r = Robolectric.buildActivity(RankListActivity.class,
                bridge("android://open|http://m.rentapp.example/app/RankListActivity")).setup().get();
        View top = row(r.findViewById(R.id.rankRecyclerView), 0);
        assertEquals("#跑步#", text(top, R.id.topicTitleTextView));
        // The top-user names arrive after the topic rows, so the test waits for them; the third
        // user is not shown.
        await(() -> shows(r, "摄影达人李四") && shows(r, "跑步爱好者张三"));
        assertFalse(shows(r, "篮球队长王五"));
        top.findViewById(R.id.cardView).performClick();
        TopicActivity t = follow(r, TopicActivity.class);
        await(() -> shows(t, "一起来跑步，分享你的路线"));
        // Each section's card opens its own list screen: the hot topics, then the score ranking.
        click(r.findViewById(R.id.topicLayout).findViewById(R.id.cardView));
        HotTopicListActivity h = follow(r, HotTopicListActivity.class);
        await(() -> shows(h, "家居"));
        assertNotNull(StubServer.lastRequest("/topic/topicList"));
        click(r.findViewById(R.id.codeListLayout).findViewById(R.id.cardView));
        RankCompactActivity rc = follow(r, RankCompactActivity.class);
        // The score ranking shows the logged-in user's score and rank in one line.
        await(() -> shows(rc, "我的积分：120　排名：1"));
    }

    @Test
    public void notOpen() {
        TestSupport.server();
        FragmentActivity a = hostFeed();
        // The neighbour radio appears only once the feed header has loaded.
        await(() -> a.findViewById(R.id.neighborRadio) != null);
        click(a.findViewById(R.id.neighborRadio).findViewById(R.id.cardView));
        assertTrue(shows(follow(a, NotOpenActivity.class), "明星邻居"));
    }
}
