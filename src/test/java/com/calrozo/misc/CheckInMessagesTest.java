/*
 * Drives the check-in calendar, the message centre and the older message lists as a logged-in or
 * guest user, with Robolectric activities talking to the stub server. Most tests start the server,
 * log in by phone number, then follow the intents each screen starts to the next activity.
 * Expected values come from the stub server's shared JSON state, read or changed under the Backend
 * class lock. Ui's row, listRow, shows and click helpers, plus TestSupport's await and follow,
 * carry the waiting and navigation.
 */
package com.calrozo.misc;

import static com.calrozo.TestSupport.await;
import static com.calrozo.TestSupport.follow;
import static com.calrozo.TestSupport.text;
import static com.calrozo.misc.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.ui.*;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Backend;
import stubserver.StubServer;

/** J59 check-in, J60 message centre, J61 the older message lists. */
@RunWith(RobolectricTestRunner.class)
public class CheckInMessagesTest {
    /**
     * Order matters here: the server and login must be ready before MainActivity is set up,
     * because its first requests run during setup.
     */
    private static MainActivity main(String phone) {
        TestSupport.server();
        TestSupport.login(phone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads the month view's private daysHasThing list by reflection; it holds the day-of-month
     * numbers the calendar currently marks.
     */
    private static List<Integer> marks(Activity a) {
        return ReflectionHelpers.getField(a.findViewById(R.id.monthView), "daysHasThing");
    }

    /** The seed's days of user 1 in the month of the calendar (the seed is relative to today). */
    private static List<Integer> seedDays(Calendar month) {
        // Rebuilds the expected marks from the seed: a date such as "yyyy-MM-07" matches the month
        // prefix, and substring(8) yields "07", giving day 7.
        List<Integer> days = new ArrayList<>();
        String ym = new SimpleDateFormat("yyyy-MM-").format(month.getTime());
        for (JsonElement e : StubServer.state().getAsJsonArray("signs")) {
            String d = e.getAsJsonObject().get("date").getAsString();
            if (e.getAsJsonObject().get("uid").getAsInt() == 1 && d.startsWith(ym)) days.add(Integer.valueOf(d.substring(8)));
        }
        return days;
    }

    @Test
    public void checkIn() {
        MainActivity main = main("13800000001");
        click(main.findViewById(R.id.check_in));
        SignInActivity a = follow(main, SignInActivity.class);
        Calendar now = Calendar.getInstance();
        // The streak text arrives only after the sign-in data request returns, so the test waits
        // for it before checking the level and marks.
        await(() -> shows(a, "已连续签到2天，今日签到得2积分"));
        assertTrue(shows(a, "Lv1"));
        assertEquals(seedDays(now), marks(a));
        // The screen asks for the current month as yyyyMM, the same format the test uses to
        // rebuild it.
        assertEquals(new SimpleDateFormat("yyyyMM").format(now.getTime()), StubServer.lastRequest("/family/signV2data").params().get("date"));
        click(a.findViewById(R.id.signButton).findViewById(R.id.cardView));
        await(() -> shows(a, "已签到"));
        // After signing, today's day number joins the marked days, and the button stops taking
        // taps so the user cannot sign twice.
        assertTrue(marks(a).contains(now.get(Calendar.DAY_OF_MONTH)));
        assertFalse(a.findViewById(R.id.signButton).isClickable());
        // The reward shown as 2 points lifts user 1's stored score from 120 to 122.
        assertEquals(122, StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("score").getAsInt());
        click(a.findViewById(R.id.preButton));
        // Moving to the first of the month before stepping back one month keeps the calendar in
        // the previous month, which is all the expected yyyyMM and seedDays read.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.add(Calendar.MONTH, -1);
        // Paging back fires a separate days request; the test waits for it before checking its
        // date parameter.
        await(() -> StubServer.lastRequest("/family/signV2days") != null);
        assertEquals(new SimpleDateFormat("yyyyMM").format(now.getTime()), StubServer.lastRequest("/family/signV2days").params().get("date"));
        assertTrue(shows(a, (now.get(Calendar.MONTH) + 1) + "月"));
        // The marks refresh asynchronously, so the test waits until they match the previous
        // month's seed days.
        await(() -> marks(a).equals(seedDays(now)));
        click(a.findViewById(R.id.rule));
        // The rule button only opens a dialog, so it is enough that the latest dialog is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Check-in needs a login; a month without any sign-in day (early in a month) opens with a zero streak. */
    @Test
    public void checkInRules() {
        TestSupport.server();
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(guest.findViewById(R.id.check_in));
        // A guest tapping check-in is sent to LoginActivity instead of SignInActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // Waits past the 300 ms window in which a second xUtils @Event tap would be dropped.
        TestSupport.sleep(350);
        TestSupport.login("13800000001");
        // The stub server reads this state on its own threads, so changes are made under the
        // Backend class lock.
        synchronized (Backend.class) {
            // Every sign-in is moved into a long-past month, leaving the current month empty so
            // the streak reads 0.
            StubServer.state().getAsJsonArray("signs").forEach(e -> e.getAsJsonObject().addProperty("date", "2020-01-1" + e.getAsJsonObject().get("c_id")));
        }
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        await(() -> shows(a, "已连续签到0天，今日签到得2积分"));
        assertTrue(marks(a).isEmpty());
        assertTrue(a.findViewById(R.id.signButton).isClickable());
    }

    @Test
    public void messageCentre() {
        MainActivity main = main("13800000001");
        TextView badge = main.findViewById(R.id.message_num);
        // The badge stays hidden until the message count request returns.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        click(main.findViewById(R.id.messageLayout));
        MessageSessionActivity s = follow(main, MessageSessionActivity.class);
        View sys = s.findViewById(R.id.systemMessageLayout), notice = s.findViewById(R.id.announcementLayout);
        // The announcement count arrives asynchronously; once it shows, the system count is
        // already set.
        await(() -> text(notice, R.id.rightTitle).equals("2"));
        assertEquals("1", text(sys, R.id.rightTitle));
        click(sys.findViewById(R.id.cardView));
        SystemMessageActivity sm = follow(s, SystemMessageActivity.class);
        View first = row(sm.findViewById(R.id.messageRecyclerView), 0);
        assertEquals("账单提醒", text(first, R.id.titleTextView));
        // The system list asks the server for messages of type "system".
        assertEquals("system", StubServer.lastRequest("/news/lists").params().get("type"));
        first.performClick();
        // A system message row opens a web page whose address travels in the "url" extra.
        assertEquals("http://m.rental-app.example/member/serviceRent", shadowOf(sm).getNextStartedActivity().getStringExtra("url"));
        click(notice.findViewById(R.id.cardView));
        AnnouncementListActivity al = follow(s, AnnouncementListActivity.class);
        View n = row(al.findViewById(R.id.my_recyclerView), 0);
        assertEquals("本周六9:00-12:00停水检修", text(n, R.id.announcement_content));
        n.findViewById(R.id.detail).performClick();
        AnnouncementDetailActivity d = follow(al, AnnouncementDetailActivity.class);
        assertTrue(shows(d, "停水通知") && shows(d, "因管道检修，本周六9:00至12:00全楼停水，请提前储水。"));
        s.onBackPressed();
        // The session screen's result is handed back to MainActivity by hand, which makes it
        // recount unread messages, and the badge drops from 2 to 1.
        shadowOf(main).receiveResult(s.getIntent(), Activity.RESULT_OK, shadowOf(s).getResultIntent());
        await(() -> badge.getText().toString().equals("1"));
    }

    /** A user without messages: no badges, and the system list shows its empty view. */
    @Test
    public void messageCentreEmpty() {
        MainActivity main = main("13800000002");
        // Waits for the count request so the badge's hidden state is final, not merely not yet
        // loaded.
        await(() -> StubServer.lastRequest("/news/count") != null);
        click(main.findViewById(R.id.messageLayout));
        MessageSessionActivity s = follow(main, MessageSessionActivity.class);
        // Both the session index request and the hidden count must be in place before the empty
        // state is checked.
        await(() -> StubServer.lastRequest("/news/index_new") != null && s.findViewById(R.id.rightTitle).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.message_num).getVisibility());
        click(s.findViewById(R.id.systemMessageLayout).findViewById(R.id.cardView));
        SystemMessageActivity sm = follow(s, SystemMessageActivity.class);
        // With no messages, the system list shows its empty view instead of rows.
        await(() -> sm.findViewById(R.id.listEmptyTextView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void olderMessageLists() {
        TestSupport.server();
        TestSupport.login("13800000001");
        // The "type_key" extra picks the comment list, and that value is passed on as the
        // request's type.
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("type_key", "comment")).setup().get();
        View c = listRow(m.findViewById(R.id.messageListView), 0);
        assertEquals("好温馨", text(c, R.id.contentTextView));
        assertEquals("comment", StubServer.lastRequest("/news/lists").params().get("type"));
        MessageCompactActivity a = Robolectric.buildActivity(MessageCompactActivity.class,
                bridge("android://open|http://m.rentapp.example/app/MessageCompactActivity?x=1")).setup().get();
        ListView lv = a.findViewById(R.id.messageListView);
        View r0 = listRow(lv, 0);
        assertEquals(3, lv.getCount());
        r0.findViewById(R.id.cardView).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(FamilyDetailCompactActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping a row's card opens the family detail with the row's article id, here 6.
        assertEquals(6, detail.getIntExtra("id", 0));
        // Deleting one row sends its message id (3) and leaves 2 rows once the reply arrives.
        r0.findViewById(R.id.deleteButton).performClick();
        await(() -> lv.getCount() == 2);
        assertEquals("3", StubServer.lastRequest("/user/newsDelete").params().get("id"));
        // The row that is now first is a link-type message, so its card opens the web page
        // instead.
        listRow(lv, 0).findViewById(R.id.cardView).performClick();
        assertEquals("http://m.rental-app.example/member/serviceRent", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // The toolbar's right button turns on multi-select, which shows a check box on each row.
        click(a.findViewById(R.id.toolbarRightButton));
        for (int k = 0; k < 2; k++) listRow(lv, k).findViewById(R.id.rightCheckBox).performClick();
        // The batch delete button is reached through the activity's private deleteButton field.
        click(((View) ReflectionHelpers.getField(a, "deleteButton")).findViewById(R.id.cardView));
        await(() -> lv.getCount() == 0);
        // The checked ids go out comma-joined in list order, "2,1", and the server's store is
        // emptied.
        assertEquals("2,1", StubServer.lastRequest("/user/newsDelete").params().get("id"));
        assertEquals(0, StubServer.state().getAsJsonArray("messages").size());
    }
}
