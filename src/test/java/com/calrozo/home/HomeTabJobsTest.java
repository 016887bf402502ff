/*
 * Robolectric tests that launch the app against an in-process stub server, edit the server's JSON
 * state, then drive the home tab's announcement, articles, sublet and star-neighbour screens by
 * clicking views. They check visible text, started intents, toasts, dialogs and the request
 * parameters the server recorded. Each test starts the app or the server before touching state,
 * because state() reads from the running server. State edits are made while holding the Backend
 * class lock. Results that arrive asynchronously are waited for with TestSupport.await instead of
 * being asserted at once.
 */
package com.calrozo.home;

import static com.calrozo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calrozo.AppStart;
import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.ui.AnnouncementDetailActivity;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.HomeThingBakActivity;
import com.calrozo.ui.MainActivity;
import com.calrozo.ui.OperationActivity;
import com.calrozo.ui.StarNeighbourActivity;
import com.calrozo.ui.SubletListActivity;
import com.calrozo.ui.SubletPublishActivity;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;
import stubserver.StubServer;

/** J13–J16: the screens the home tab opens, driven from MainActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobsTest {
    /** Clicks, then runs what the click posted (Butter Knife re-enables its clicks on the main looper). */
    private static void click(View v) {
        v.performClick();
        // Idling runs every task the click posted to the main looper, so the assertions that
        // follow see its effects, such as a started activity or a shown dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to the row at position and returns the row. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list is
        // scrolled and the looper idled first; otherwise the holder can be null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String date(long seconds) {
        // Server timestamps are epoch seconds while Date takes milliseconds, hence the factor
        // 1000; formatting uses the default time zone, for example 86400 gives "1970-01-02" in
        // UTC.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    private static JsonArray state(String name) {
        // The tests edit the array this returns and expect the server's next answers to reflect
        // those edits.
        return StubServer.state().getAsJsonArray(name);
    }

    @Test
    public void announcementDetailThenDismissUntilANewOneArrives() {
        MainActivity main = AppStart.launch();
        View card = main.findViewById(R.id.announcement_parent);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("停水通知", text(main, R.id.announcement_title));
        click(main.findViewById(R.id.announcement_detail));
        AnnouncementDetailActivity detail = follow(main, AnnouncementDetailActivity.class);
        assertEquals("停水通知", text(detail, R.id.announcement_title));
        // The expected time is built from the first notice's c_date through the same yyyy-MM-dd
        // helper, so the check does not hard-code a date.
        assertEquals(date(state("notices").get(0).getAsJsonObject().get("c_date").getAsLong()), text(detail, R.id.time));
        assertEquals("因管道检修，本周六9:00至12:00全楼停水，请提前储水。", text(detail, R.id.announcement_content));

        click(main.findViewById(R.id.more_operation));
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The overflow menu opens in its own window; the test takes the last root view name as
        // that newly opened popup and looks for its ListView.
        String[] names = windows.getViewRootNames();
        ListView menu = find(windows.getRootView(names[names.length - 1]), ListView.class);
        assertEquals("忽略本次公告", menu.getAdapter().getItem(0));
        // Choosing the first entry, the ignore-this-announcement item, hides the whole card at
        // once.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals(View.GONE, card.getVisibility());

        // Coming back reloads: the same announcement (even reworded) stays hidden, a new one shows.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Only c_content changes, so after the pause/resume reload the card must show the new text
        // yet stay hidden; the dismissal does not depend on the wording.
        synchronized (Backend.class) {
            state("notices").get(0).getAsJsonObject().addProperty("c_content", "改期");
        }
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        TestSupport.await(() -> "改期".equals(text(main, R.id.announcement_content)));
        assertEquals(View.GONE, card.getVisibility());
        synchronized (Backend.class) {
            // A copy of the first notice with new c_id 9, a new title and the current time is
            // appended; after reloading, its title shows and the card becomes visible again.
            JsonObject notice = state("notices").get(0).getAsJsonObject().deepCopy();
            notice.addProperty("c_id", 9);
            notice.addProperty("c_title", "电梯维修");
            notice.addProperty("c_date", System.currentTimeMillis() / 1000);
            state("notices").add(notice);
        }
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        TestSupport.await(() -> "电梯维修".equals(text(main, R.id.announcement_title)));
        assertEquals(View.VISIBLE, card.getVisibility());
        synchronized (Backend.class) {
            // Replacing the list with an empty array makes the reload hide the card.
            StubServer.state().add("notices", new JsonArray());
        }
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        TestSupport.await(() -> card.getVisibility() == View.GONE);
    }

    @Test
    public void operationArticlesListOpensEachArticle() {
        MainActivity main = AppStart.launch();
        click(main.findViewById(R.id.more_literature_home));
        OperationActivity list = follow(main, OperationActivity.class);
        MyRecyclerView recycler = list.findViewById(R.id.my_recyclerView);
        JsonArray operate = state("operate");
        // The adapter holds one more item than there are articles, so the article at array index i
        // sits at adapter position 1 + i.
        assertEquals(1 + operate.size(), recycler.getAdapter().getItemCount());
        // Position 1 + 4 is the fifth article, whose link ends in /5 below.
        View last = row(recycler, 1 + 4);
        assertEquals("夏季用电安全", text(last, R.id.describe));
        assertEquals(date(operate.get(4).getAsJsonObject().get("c_createtime").getAsLong()), text(last, R.id.date));
        click(last);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.rentapp.example/article/op/5", web.getStringExtra("url"));
        assertEquals(list.getString(R.string.article_detail), web.getStringExtra("title_text"));
    }

    @Test
    public void subletListLoadsMoreOpensOneAndPublishes() {
        MainActivity main = AppStart.launch();
        TestSupport.login("13800000001");
        synchronized (Backend.class) {
            // Ten copies with ids 3 to 12 are appended, so the first page of ten is exactly ids 12
            // down to 3.
            for (int id = 3; id <= 12; id++) {
                JsonObject sublet = state("sublets").get(0).getAsJsonObject().deepCopy();
                sublet.addProperty("c_id", id);
                sublet.addProperty("c_desc", "转租" + id);
                state("sublets").add(sublet);
            }
        }
        click(main.findViewById(R.id.more_sublet));
        SubletListActivity list = follow(main, SubletListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        TestSupport.await(() -> recycler.getAdapter().getItemCount() == 10);
        Backend.Req first = StubServer.lastRequest("/v2/rentNewsLists");
        // The first page is requested with since_id 0, max_id 0 and count 10.
        assertEquals("0 0 10", first.params().get("since_id") + " " + first.params().get("max_id") + " " + first.params().get("count"));
        assertEquals("转租12", text(row(recycler, 0), R.id.sublet_content));
        // Clicking the image of row 0 makes the list activity's parent view visible.
        click(row(recycler, 0).findViewById(R.id.sublet_image));
        assertEquals(View.VISIBLE, list.findViewById(R.id.parent).getVisibility());
        // Scrolling to the last row of the first page triggers the next load; its max_id is 3, the
        // lowest id shown, and it adds one row.
        row(recycler, 9);
        TestSupport.await(() -> recycler.getAdapter().getItemCount() == 11);
        assertEquals("3", StubServer.lastRequest("/v2/rentNewsLists").params().get("max_id"));
        View oldest = row(recycler, 10);
        assertEquals("青年社区 3栋0601 主卧转租，押一付一", text(oldest, R.id.sublet_content));
        assertEquals("王五", text(oldest, R.id.user_name));
        // With the eleventh row, id 1, now last, the list asks again using max_id 1.
        TestSupport.await(() -> "1".equals(StubServer.lastRequest("/v2/rentNewsLists").params().get("max_id")));
        click(oldest);
        CommonWebActivity web = follow(list, CommonWebActivity.class);
        assertEquals("http://m.rentapp.example/sublet/detail/id/1", web.getIntent().getStringExtra("url"));
        // The detail page for a sublet shows the contact view.
        assertEquals(View.VISIBLE, web.findViewById(R.id.contact).getVisibility());

        click(list.findViewById(R.id.publish_sublet));
        SubletPublishActivity publish = follow(list, SubletPublishActivity.class);
        // The logged-in user 13800000001 gets the room prefilled from the server before anything
        // is typed.
        TestSupport.await(() -> text(publish, R.id.sublet_room).equals("阳光公寓 1栋1203"));
        // The month argument is zero-based, as in DatePickerDialog.updateDate, so 4 gives
        // "2030-05-06".
        pickDate(publish, 2030, 4, 6);
        assertEquals("2030-05-06", text(publish, R.id.leave_date));
        ((EditText) publish.findViewById(R.id.phone_num)).setText("13912345678");
        click(publish.findViewById(R.id.commit));
        TestSupport.await(publish::isFinishing);
        JsonArray sublets = state("sublets");
        // The newly published sublet is expected at the end of the server's list, carrying the
        // entered phone and the picked date stored as epoch seconds.
        JsonObject stored = sublets.get(sublets.size() - 1).getAsJsonObject();
        assertEquals("13912345678", stored.get("c_phone").getAsString());
        assertEquals("2030-05-06", date(stored.get("c_date").getAsLong()));
    }

    /**
     * Opens the leave-date picker, sets year, zero-based month and day, and confirms with the
     * positive button so the activity receives the date.
     */
    private static void pickDate(Activity publish, int year, int month, int day) {
        click(publish.findViewById(R.id.leave_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Date and phone are checked before sending; a user without a lease gets the server's refusal. */
    @Test
    public void publishNeedsDatePhoneAndALease() {
        // Only the server is started; the publish screen is built directly, without MainActivity,
        // for user 13800000002.
        TestSupport.server();
        TestSupport.login("13800000002");
        SubletPublishActivity publish = Robolectric.buildActivity(SubletPublishActivity.class).setup().get();
        // The count taken here lets the end of the test prove that the refused publish added
        // nothing.
        int before = state("sublets").size();
        click(publish.findViewById(R.id.commit));
        assertEquals(publish.getString(R.string.please_choose_leave_date), ShadowToast.getTextOfLatestToast());
        pickDate(publish, 2030, 0, 5);
        assertEquals("2030-01-05", text(publish, R.id.leave_date));
        click(publish.findViewById(R.id.commit));
        assertEquals(publish.getString(R.string.please_input_phone_num), ShadowToast.getTextOfLatestToast());
        // Both local checks stop the commit before any updateRent request reaches the server.
        assertNull(StubServer.lastRequest("/v2/updateRent"));
        ((EditText) publish.findViewById(R.id.phone_num)).setText("13912345678");
        click(publish.findViewById(R.id.commit));
        // With date and phone filled in, the request goes out and the server's refusal text is
        // shown as a toast; the activity stays open.
        TestSupport.await(() -> "您还不是租客".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        assertEquals(before, state("sublets").size());
    }

    @Test
    public void emptySubletListSaysNoMore() {
        TestSupport.server();
        synchronized (Backend.class) {
            // Setting c_status 0 on every sublet makes the list come back empty, which must
            // produce the no-more-data toast and zero rows.
            state("sublets").forEach(s -> s.getAsJsonObject().addProperty("c_status", 0));
        }
        SubletListActivity list = Robolectric.buildActivity(SubletListActivity.class).setup().get();
        TestSupport.await(() -> list.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void starNeighboursPageOnScrollOpenAndMail() {
        MainActivity main = AppStart.launch();
        synchronized (Backend.class) {
            // Ten copies of the third neighbour are appended with sort 4 to 13 and titles 邻居4 to
            // 邻居13.
            for (int id = 4; id <= 13; id++) {
                JsonObject star = state("neighbours").get(2).getAsJsonObject().deepCopy();
                star.addProperty("sort", id);
                star.addProperty("title", "邻居" + id);
                state("neighbours").add(star);
            }
        }
        click(main.findViewById(R.id.more_star));
        StarNeighbourActivity stars = follow(main, StarNeighbourActivity.class);
        MyRecyclerView recycler = stars.findViewById(R.id.starNeighbourRecyclerView);
        // The adapter holds two rows before the neighbour entries; page p=1 adds ten entries,
        // making 12.
        TestSupport.await(() -> recycler.getAdapter().getItemCount() == 2 + 10);
        assertEquals("1", StubServer.lastRequest("/topic/neighbourLists").params().get("p"));
        // Scrolling near the end requests page p=2, after which 13 entries follow the two leading
        // rows, the last being 邻居13 at position 14.
        recycler.smoothScrollToPosition(11);
        TestSupport.await(() -> recycler.getAdapter().getItemCount() == 2 + 13);
        assertEquals("2", StubServer.lastRequest("/topic/neighbourLists").params().get("p"));
        assertEquals("邻居13 · 教师", text(row(recycler, 14), R.id.nameAndWorkTextView));
        View first = row(recycler, 2);
        assertEquals("摄影达人李四 · 摄影师", text(first, R.id.nameAndWorkTextView));
        assertEquals("用镜头记录社区生活", text(first, R.id.mottoTextView));
        // The first neighbour's card opens HomeThingBakActivity with id 2, while the next entry's
        // card opens a web page instead.
        click(first.findViewById(R.id.cardView));
        Intent page = shadowOf(stars).getNextStartedActivity();
        assertEquals(HomeThingBakActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("id", 0));
        click(row(recycler, 3).findViewById(R.id.cardView));
        Intent web = shadowOf(stars).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.rentapp.example/star/2", web.getStringExtra("url"));

        // Row 1 opens a dialog whose send-email button starts an ACTION_SENDTO intent addressed
        // with a mailto link to the app's star email string.
        click(row(recycler, 1));
        Dialog mail = ShadowDialog.getLatestDialog();
        click(mail.findViewById(R.id.toSendEmail));
        Intent send = shadowOf(stars).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto:" + stars.getString(R.string.star_email_address), send.getDataString());
    }
}
