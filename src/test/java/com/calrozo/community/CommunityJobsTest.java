/*
 * Robolectric tests for the community screens: posting moments with photos, types and topics, the
 * moment detail with comments, likes and joiners, joining, replying, deleting, sharing, reporting,
 * profiles and topics. Each test starts the stub backend and logs in a phone number through as(),
 * or main() when MainActivity is needed. It then drives real activities, and where one screen
 * opens another the test builds the child from the captured intent and hands its result back with
 * back(). Assertions read the views, the toasts, the latest dialog, the parameters of the last
 * request to each backend path, and the backend's JSON state, which tests seed and inspect under
 * the Backend.class lock.
 */
package com.calrozo.community;

import static com.calrozo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrozo.AppStart;
import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.broadcast.SendDataBroadcast;
import com.calrozo.bean.Moment;
import com.calrozo.ui.*;
import com.calrozo.ui.service.PostMomentService;
import com.calrozo.ui.widget.CollapseTextView;
import com.calrozo.ui.widget.CouponDialog;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.function.LongSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    /**
     * Controller of the MainActivity most recently built by main(); each call overwrites it, and
     * the failure test uses it to pause and resume that activity.
     */
    static ActivityController<MainActivity> mainCtl;

    /**
     * Starts the stub server before logging in, so the login request has a backend to reach; every
     * test calls this, directly or through main(), before building any screen.
     */
    static void as(String phone) {
        TestSupport.server();
        TestSupport.login(phone);
    }

    /**
     * setup() runs create, start and resume, then five simulated seconds of idling let the
     * start-up work posted to the main looper finish before the test reads any view.
     */
    static MainActivity main(String phone) {
        as(phone);
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return mainCtl.get();
    }

    /**
     * Only activities started for result are seen here; passing the intent to build() and later to
     * back() keeps one intent object, which receiveResult uses to match the request.
     */
    static Intent forResult(Activity a) { return shadowOf(a).getNextStartedActivityForResult().intent; }

    /** Hands the child's result to the parent that started it with the intent. */
    static void back(Activity parent, Intent started, Activity child) {
        // The child's result code and intent are read from its shadow after it has set them and
        // finished, so this must run after the child's confirm click.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /**
     * Half a simulated second on the main looper; every click helper calls it so posted callbacks
     * have run before the next assertion.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); }

    static void click(View v) {
        TestSupport.click(v);
        idle();
    }

    /**
     * These rows and buttons take clicks on their inner cardView, not on the outer view the test
     * holds.
     */
    static void tap(View myButton) { click(myButton.findViewById(R.id.cardView)); }
    static String shown(Activity a) { return AppStart.visibleText(a.getWindow().getDecorView()); }
    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }
    static String dialogText() { return AppStart.visibleText(dialog().getWindow().getDecorView()); }
    static String sheetText(int item) { return text(dialog().getWindow().getDecorView(), item); }
    /**
     * Taps one item of the bottom sheet that the last click opened, found in the latest dialog.
     */
    static void sheet(int item) { click(dialog().findViewById(item)); }

    /** Taps the confirm button of the result dialog. */
    static void confirm() { click(find(dialog().getWindow().getDecorView(), Button.class)); }
    static String str(int id) { return RuntimeEnvironment.getApplication().getString(id); }

    /**
     * A RecyclerView binds only positions near the viewport, so the scroll and idle come first;
     * without them findViewHolderForAdapterPosition can return null for far rows.
     */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The detail's list row (after the refresh row and the header) of the given user. */
    static View rowOf(RecyclerView rv, String name) {
        // Positions below 2 are the refresh row and header, and the last adapter position is left
        // out too; with three comments the count is 6 and positions 2 to 4 are checked. A missing
        // name fails with that name as the message.
        for (int p = 2; p < rv.getAdapter().getItemCount() - 1; p++) {
            if (text(row(rv, p), R.id.userName).equals(name)) return row(rv, p);
        }
        throw new AssertionError(name);
    }

    static RecyclerView list(Activity a) { return a.findViewById(R.id.detailRecyclerView); }

    /**
     * The detail loads its moment from the backend, so a filled userName marks the load as done;
     * the extra idle lets the list that follows it settle.
     */
    static FamilyDetailCompactActivity detail(int id) {
        FamilyDetailCompactActivity d = build(FamilyDetailCompactActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyDetailCompactActivity.class).putExtra("id", id));
        TestSupport.await(() -> !text(d, R.id.userName).isEmpty());
        idle();
        return d;
    }

    static Map<String, String> req(String path) { return StubServer.lastRequest(path).params(); }

    /** Requests that reached the backend, image loads left out. */
    static long sent() { return StubServer.requests().stream().filter(r -> !r.host().startsWith("img.")).count(); }

    /**
     * Linear scan of one array in the stub state for the first object whose numeric field equals
     * v; null means no match, which tests use to assert a row is gone.
     */
    static JsonObject item(String coll, String key, long v) {
        for (JsonElement e : StubServer.state().getAsJsonArray(coll)) {
            if (e.getAsJsonObject().get(key).getAsLong() == v) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * kv alternates key and value, so an odd length throws on kv[i + 1]; Gson turns each value
     * into JSON, so ints stay numbers and strings stay strings. The append takes the same lock as
     * the other state edits in this class.
     */
    static void add(String coll, Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        synchronized (Backend.class) {
            StubServer.state().getAsJsonArray(coll).add(o);
        }
    }

    /**
     * Writes a real 8 by 8 PNG to a temp file, so code that decodes or uploads it gets valid image
     * data; it serves as a camera shot and as a topic picture.
     */
    static String png() throws Exception {
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** What the WeChat SDK logged on being handed a share with no WeChat app installed. */
    static String wxLog() { return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().map(l -> l.msg).reduce("", String::concat); }

    /**
     * The add button starts the add screen for result, so the new screen is built from that
     * intent.
     */
    static AddMomentActivity openAdd(MainActivity main) {
        click(main.findViewById(R.id.btn_add));
        return build(AddMomentActivity.class, forResult(main));
    }

    /** Types the text, taps post and runs the service the screen started, as the system would. */
    static void post(AddMomentActivity add, String text) {
        ((EditText) add.findViewById(R.id.momentContent)).append(text);
        // After a valid post the screen finishes and leaves the upload to a service it started.
        click(add.findViewById(R.id.postMomentButton));
        assertTrue(add.isFinishing());
        // Counting before the service runs lets the wait below end only when this post's request
        // arrives, not an earlier one.
        long n = count("/family/update");
        // Robolectric records started services without running them, so the test creates the
        // service from the recorded intent and delivers one start command itself.
        Robolectric.buildService(PostMomentService.class, shadowOf(add).getNextStartedService()).create().startCommand(0, 1);
        TestSupport.await(() -> count("/family/update") > n);
        idle();
    }

    /**
     * Opens the date screen from the given row and sets the date days ahead of today; with days =
     * 2, two days are added to the current day of month before updateDate. The result then goes
     * back to the add screen.
     */
    static void pickTime(AddMomentActivity add, int row, int days) {
        tap(add.findViewById(row));
        Intent i = forResult(add);
        DateTimeActivity dt = build(DateTimeActivity.class, i);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) dt.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(dt.findViewById(R.id.confirmButton));
        back(add, i, dt);
    }

    @Test
    public void j47_postEachTypeWithPhotoAndFirstPostCoupon() throws Exception {
        MainActivity main = main("13800000004");
        View fl = main.findViewById(R.id.floatSendingLayout);
        // One-element array so the anonymous receiver can write to it; -1 stays if the post-moment
        // broadcast never arrives. The receiver stores the sending banner's visibility at that
        // moment.
        int[] sending = {-1};
        main.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                sending[0] = fl.getVisibility();
            }
        }, new IntentFilter("com.broadcast.action.post.moment"), SendDataBroadcast.PERMISSION, null);
        // Granted up front because the camera path writes its capture to a file path handed to the
        // camera app.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddMomentActivity add = openAdd(main);
        tap(add.findViewById(R.id.addPicImageButton));
        click(dialog().findViewById(R.id.camera));
        Intent cam = forResult(add);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The test plays the camera app: it moves a PNG to the EXTRA_OUTPUT path, creating the
        // folders first, then reports RESULT_OK.
        File shot = new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        assertTrue(new File(png()).renameTo(shot));
        shadowOf(add).receiveResult(cam, Activity.RESULT_OK, new Intent());
        View pic = ((ViewGroup) add.findViewById(R.id.picLinearLayout)).getChildAt(0);
        // The thumbnail's progress bar hides once the picture is processed; posting earlier could
        // send the moment without its file.
        TestSupport.await(() -> pic.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        post(add, "第一次发动态");
        // VISIBLE here shows the banner was on screen while the post was being sent; after the
        // coupon dialog it is gone.
        assertEquals(View.VISIBLE, sending[0]);
        TestSupport.await(() -> dialog() instanceof CouponDialog);
        idle();
        assertEquals(View.GONE, fl.getVisibility());
        // A plain post is type 0 and its photo is sent as the multipart file file0; this user's
        // first post earns a coupon dialog whose ok opens the coupon page with the same token the
        // post used.
        assertEquals("0", req("/family/update").get("c_type"));
        assertTrue(StubServer.lastRequest("/family/update").files().containsKey("file0"));
        assertTrue(dialogText().contains(str(R.string.coupon_granted)));
        click(dialog().findViewById(R.id.ok));
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("serviceCoupon?token=" + req("/family/update").get("token")));

        add = openAdd(main);
        // Play type is 11. With start two days ahead, the start in seconds must exceed now plus
        // 86400, one day, and the end time is also sent as the deadline.
        click(add.findViewById(R.id.radioPlay));
        type(add, R.id.addressEditText, "小区花园");
        pickTime(add, R.id.startTimeLayout, 2);
        pickTime(add, R.id.endTimeLayout, 3);
        post(add, "周末烧烤");
        Map<String, String> r = req("/family/update");
        assertEquals("11", r.get("c_type"));
        assertEquals("小区花园", r.get("c_address"));
        assertTrue(Long.parseLong(r.get("c_join_time_start")) > System.currentTimeMillis() / 1000 + 86400);
        assertEquals(r.get("c_join_time_end"), r.get("c_deadline"));
        // Success broadcasts pile up on the application shadow, so two means both posts so far
        // have finished.
        TestSupport.await(() -> shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.broadcast.action.post.moment_success".equals(i.getAction())).count() == 2);
        idle();
        assertEquals(View.GONE, fl.getVisibility());

        add = openAdd(main);
        click(add.findViewById(R.id.radioHelp));
        EditText points = add.findViewById(R.id.sendCodeEditText);
        // The points hint is filled asynchronously and shows the user's 15 points. Offering 5
        // sends type 13 with c_score 5, and the stored score drops to 15 - 5 = 10.
        TestSupport.await(() -> String.valueOf(points.getHint()).contains("15"));
        points.setText("5");
        type(add, R.id.sendOtherEditText, "请喝茶");
        post(add, "求助：借梯子");
        r = req("/family/update");
        assertEquals("13", r.get("c_type"));
        assertEquals("5", r.get("c_score"));
        assertEquals("请喝茶", r.get("c_comment"));
        assertEquals(10, item("users", "c_id", 4).get("score").getAsInt());
    }

    @Test
    public void j47_rulesAndServerFailureWithRetryAndCancel() {
        MainActivity main = main("13800000004");
        AddMomentActivity add = openAdd(main);
        // Validation runs in order: empty content, then a missing address for the share type, then
        // a start after the end (5 days against 3), then the unchecked clause box. The first click
        // on the checkbox unchecks it to reach that last rule.
        click(add.findViewById(R.id.postMomentButton));
        assertEquals(str(R.string.empty_moment_content), toast());
        type(add, R.id.momentContent, "活动");
        click(add.findViewById(R.id.radioShare));
        click(add.findViewById(R.id.postMomentButton));
        assertEquals(str(R.string.act_address_hint), toast());
        type(add, R.id.addressEditText, "楼下");
        pickTime(add, R.id.startTimeLayout, 5);
        pickTime(add, R.id.endTimeLayout, 3);
        click(add.findViewById(R.id.postMomentButton));
        assertEquals(str(R.string.start_time_biger), toast());
        click(add.findViewById(R.id.checkbox));
        click(add.findViewById(R.id.postMomentButton));
        assertEquals(str(R.string.agree_clause_before_post_moment), toast());
        assertFalse(add.isFinishing());

        synchronized (Backend.class) {
            // Removing this user's tokens from the backend makes the next request fail as logged
            // out, while the app still holds its token.
            StubServer.state().getAsJsonObject("tokens").entrySet().removeIf(e -> e.getValue().getAsInt() == 4);
        }
        // Rechecking the box and moving the start to 1 day ahead clears every rule; post() with
        // empty text keeps the content already typed.
        click(add.findViewById(R.id.checkbox));
        pickTime(add, R.id.startTimeLayout, 1);
        post(add, "");
        View fl = main.findViewById(R.id.floatSendingLayout);
        TestSupport.await(() -> text(fl, R.id.statusTextView).equals(str(R.string.relogin)));
        assertEquals(View.VISIBLE, fl.findViewById(R.id.retry).getVisibility());
        // Pause and resume go through the activity's lifecycle before the retry tap.
        mainCtl.pause().resume();
        tap(fl.findViewById(R.id.retry));
        // Retry restarts the post service with the same moment, so its description is still the
        // text typed earlier.
        assertEquals("活动", ((Moment) shadowOf(main).getNextStartedService().getSerializableExtra("moment")).getC_desc());
        tap(fl.findViewById(R.id.cancel));
        assertEquals(View.GONE, fl.getVisibility());
    }

    @Test
    public void j48_detailWithCommentsLikesJoinersAndPaging() {
        as("13800000002");
        // Twelve comments seeded on moment 5; the first page shows 10 plus the three extra rows,
        // so 13. The last seeded comment shows first at position 2.
        for (int i = 0; i < 12; i++) {
            add("comments", "id", 100 + i, "mid", 5, "uid", 4, "content", "留言" + i, "create_time", 1, "status", 0);
        }
        add("likes", "id", 50, "mid", 5, "uid", 1, "create_time", 1, "status", 0);
        FamilyDetailCompactActivity d = detail(5);
        String s = shown(d);
        assertTrue(s, s.contains("李四") && s.contains("求助：谁有电钻可以借用一下") && s.contains("悬赏10积分 请喝奶茶"));
        assertEquals("12", text(d, R.id.commentAction));
        RecyclerView rv = list(d);
        TabLayout tabs = d.findViewById(R.id.familyTabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(10 + 3, rv.getAdapter().getItemCount());
        assertEquals("留言11", text(row(rv, 2), R.id.descTextView));
        // Scrolling to the end triggers the next page, request p = 2, bringing all 12 comments
        // into the list.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 12 + 3);
        assertEquals("2", req("/family/commentList").get("p"));
        tabs.getTabAt(1).select();
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 1 + 3);
        assertEquals("张三", text(row(rv, 2), R.id.userName));
        tabs.getTabAt(2).select();
        // The third tab lists joiners, whose rows use view type 2; the wait checks both the count
        // and the type so it does not pass on the old tab's data.
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 1 + 3 && rv.getAdapter().getItemViewType(2) == 2);
        assertEquals("我有电钻，晚上来拿", text(row(rv, 2), R.id.descTextView));
        ((MyRecyclerView) rv).refresh();
        TestSupport.await(() -> count("/family/joinList") == 2);
    }

    @Test
    public void j49_likeAndUnlike() {
        as("13800000001");
        CheckBox like = detail(2).findViewById(R.id.likeNumAction);
        assertTrue(like.isChecked());
        assertEquals("1", like.getText().toString());
        click(like);
        // The checkbox is not clickable while its request runs, so clickable again marks the reply
        // as handled. Unliking removes the like row; liking again stores a new one for moment 2.
        TestSupport.await(like::isClickable);
        assertEquals("0", like.getText().toString());
        assertNull(item("likes", "uid", 1));
        click(like);
        TestSupport.await(like::isClickable);
        assertEquals("1", like.getText().toString());
        assertEquals(2, item("likes", "uid", 1).get("mid").getAsInt());
    }

    @Test
    public void j50_joinWithNoteAndJoinRules() {
        as("13800000001");
        FamilyDetailCompactActivity d = detail(3);
        View join = d.findViewById(R.id.joinButton);
        tap(join);
        // Confirming with an empty note is refused: the hint shows the empty-content text and no
        // join request is sent.
        click(dialog().findViewById(R.id.ok));
        assertEquals(str(R.string.empty_content), ((EditText) dialog().findViewById(R.id.noteEditText)).getHint().toString());
        assertEquals(0, count("/family/join"));
        ((EditText) dialog().findViewById(R.id.noteEditText)).setText("我带水果");
        click(dialog().findViewById(R.id.ok));
        TestSupport.await(() -> dialogText().contains("报名成功，请等待发布者联系"));
        assertEquals("我带水果", req("/family/join").get("content"));
        // The join is stored as a new row with id 4 for moment 3, and the button, the member count
        // and the joiner strip all update without reopening the screen.
        assertEquals(3, item("joins", "id", 4).get("mid").getAsInt());
        assertEquals(str(R.string.join_help_done), text(join, R.id.ripperButton));
        assertEquals(String.format(str(R.string.join_share_play_num), 2), text(d, R.id.memberCountTextView));
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.joinList)).getChildCount());
        // Moment 5 is one this user already joined and moment 7 has ended, so each shows its own
        // button label.
        assertEquals(str(R.string.have_join), text(detail(5).findViewById(R.id.joinButton), R.id.ripperButton));
        assertEquals(str(R.string.act_have_finished), text(detail(7).findViewById(R.id.joinButton), R.id.ripperButton));
    }

    @Test
    public void j51_authorConfirmsCallsAndReportsJoiner() {
        as("13800000002");
        FamilyDetailCompactActivity d = detail(5);
        ((TabLayout) d.findViewById(R.id.familyTabLayout)).getTabAt(2).select();
        RecyclerView rv = list(d);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 4 && rv.getAdapter().getItemViewType(2) == 2);
        // The author's sheet on a joiner row: item 1 confirms the joiner and shows their phone,
        // item 2 dials that number, item 3 reports.
        click(row(rv, 2).findViewById(R.id.cardView));
        sheet(R.id.sheetItem1);
        TestSupport.await(() -> dialogText().contains("已确认，张三的电话：13800000001"));
        // Confirming sets the join row's status to 1 on the backend.
        assertEquals(1, item("joins", "id", 2).get("status").getAsInt());
        click(row(rv, 2).findViewById(R.id.cardView));
        sheet(R.id.sheetItem2);
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        click(row(rv, 2).findViewById(R.id.cardView));
        sheet(R.id.sheetItem3);
        assertEquals(str(R.string.action_report_success), toast());
    }

    /** On the comment screen the detail opened: a blank text is refused, then the text is sent. */
    static void comment(FamilyDetailCompactActivity d, String text) {
        // The comment screen was started for result by the detail's last click, so this must
        // follow that click directly.
        Intent i = forResult(d);
        AddCommentActivity c = build(AddCommentActivity.class, i);
        long n = count("/family/comment");
        // Two spaces count as empty; the request count stays unchanged.
        type(c, R.id.commentEditText, "  ");
        click(c.findViewById(R.id.addCommentButton));
        assertEquals(str(R.string.comment_empty), toast());
        assertEquals(n, count("/family/comment"));
        type(c, R.id.commentEditText, text);
        click(c.findViewById(R.id.addCommentButton));
        // The screen finishes only after the comment request is answered, and its result then goes
        // back to the detail.
        TestSupport.await(c::isFinishing);
        back(d, i, c);
    }

    @Test
    public void j52_commentAndReply() {
        as("13800000001");
        FamilyDetailCompactActivity d = detail(2);
        click(d.findViewById(R.id.commentAction));
        comment(d, "好地方");
        // The counter goes from 2 to 3 and the new comment shows first; a top-level comment sends
        // reply_id 0.
        assertEquals("3", text(d, R.id.commentAction));
        RecyclerView rv = list(d);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 3 + 3);
        assertEquals("好地方", text(row(rv, 2), R.id.descTextView));
        assertEquals("0", req("/family/comment").get("reply_id"));
        // Tapping another user's comment offers answer as the first item; the reply sends that
        // comment's id as reply_id and its author's id as to, both 2 here.
        click(rowOf(rv, "李四").findViewById(R.id.cardView));
        assertEquals(str(R.string.action_answer), sheetText(R.id.sheetItem1));
        sheet(R.id.sheetItem1);
        comment(d, "一起跑");
        Map<String, String> r = req("/family/comment");
        assertEquals("2", r.get("reply_id"));
        assertEquals("2", r.get("to"));
        assertEquals("一起跑", r.get("content"));
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 4 + 3);
    }

    @Test
    public void j53_deleteOwnComment() {
        as("13800000001");
        FamilyDetailCompactActivity d = detail(2);
        RecyclerView rv = list(d);
        // On the user's own comment the first item is delete. The backend marks the row with
        // status -1 rather than removing it, and the counter drops from 2 to 1.
        click(rowOf(rv, "张三").findViewById(R.id.cardView));
        assertEquals(str(R.string.delete), sheetText(R.id.sheetItem1));
        sheet(R.id.sheetItem1);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 1 + 3);
        assertEquals("1", req("/user/delComment").get("id"));
        assertEquals("1", text(d, R.id.commentAction));
        assertEquals(-1, item("comments", "id", 1).get("status").getAsInt());
    }

    @Test
    public void j54_deleteOwnMoment() {
        as("13800000001");
        FamilyDetailCompactActivity d = detail(6);
        // On the user's own moment the third share item is delete; the screen closes and the
        // moment's status becomes -1.
        click(d.findViewById(R.id.shareAction));
        assertEquals(str(R.string.delete), sheetText(R.id.sheetItem3));
        sheet(R.id.sheetItem3);
        TestSupport.await(d::isFinishing);
        assertEquals(-1, item("moments", "c_id", 6).get("c_status").getAsInt());
    }

    /** J55: the moment's first picture loads from the server and both shares reach WeChat with it as thumbnail and
     *  the moment's page, for another user's moment and for the user's own. */
    @Test
    public void j55_shareToWeChat() {
        // With WeChat installed the SDK sends an intent to the WeChat package, unlike the topic
        // test where it only logs.
        installWeChat();
        as("13800000002");
        // moment 1 is another user's, moment 2 this user's own post
        for (int id : new int[]{1, 2}) {
            FamilyDetailCompactActivity d = detail(id);
            // left out: the page of comments the list may ask for when it opens (a settling scroll), whenever it comes
            LongSupplier backend = () -> sent() - count("/family/commentList");
            long before = backend.getAsLong();
            for (int item : new int[]{R.id.sheetItem1, R.id.sheetItem2}) {
                click(d.findViewById(R.id.shareAction));
                sheet(item);
                Intent wx = TestSupport.next(d);
                assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
                SendMessageToWX.Req req = new SendMessageToWX.Req(wx.getExtras());
                // Sheet item 1 shares with scene 1 and item 2 with scene 0; both carry the
                // moment's page and a non-empty thumbnail.
                assertEquals(item == R.id.sheetItem1 ? 1 : 0, req.scene);
                assertEquals("http://m.rentapp.example/article/" + id, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
                assertTrue(req.message.thumbData.length > 0);
            }
            // Sharing adds no backend request beyond the image and comment-page loads left out of
            // the count.
            assertEquals(before, backend.getAsLong());
        }
        // The thumbnail came from the image host, which sent() leaves out.
        assertEquals("img.example", StubServer.lastRequest("/m/1.jpg").host());
    }

    @Test
    public void j56_reportMomentCommentAndTopic() {
        as("13800000002");
        FamilyDetailCompactActivity d = detail(6);
        click(d.findViewById(R.id.shareAction));
        assertEquals(str(R.string.action_report), sheetText(R.id.sheetItem3));
        // Reporting the moment, a comment and a topic each shows the success toast, yet sent()
        // stays equal, so none of them reaches the backend.
        long before = sent();
        sheet(R.id.sheetItem3);
        assertEquals(str(R.string.action_report_success), toast());
        // Toasts are reset between reports so each toast() reads the newest one.
        ShadowToast.reset();
        click(rowOf(list(d), "李四").findViewById(R.id.cardView));
        sheet(R.id.sheetItem2);
        assertEquals(str(R.string.action_report_success), toast());
        assertEquals(before, sent());
        TopicActivity t = build(TopicActivity.class, new Intent(d, TopicActivity.class).putExtra("topic", "家居"));
        // The topic screen is ready once its text shows and its article list was requested once.
        TestSupport.await(() -> shown(t).contains("晒晒你的小窝") && count("/topic/articleList") == 1);
        before = sent();
        ShadowToast.reset();
        click(t.findViewById(R.id.toolbar_right_action_button));
        sheet(R.id.sheetItem3);
        assertEquals(str(R.string.action_report_success), toast());
        assertEquals(before, sent());
    }

    @Test
    public void j57_profilePostsJoinedAndBlock() {
        MainActivity main = main("13800000001");
        ((RadioButton) main.findViewById(R.id.userRadio)).setChecked(true);
        idle();
        tap(main.findViewById(R.id.homeThing));
        HomeThingBakActivity me = follow(main, HomeThingBakActivity.class);
        RecyclerView rv = me.findViewById(R.id.homeThingListView);
        TestSupport.await(() -> shown(me).contains("阳光公寓 1栋1203") && rv.getAdapter().getItemCount() == 2);
        // On the user's own profile the block action is hidden; the second tab lists moments the
        // user joined.
        assertEquals(View.GONE, me.findViewById(R.id.right_text).getVisibility());
        assertEquals(3, ((ViewGroup) me.findViewById(R.id.hobbyLayout)).getChildCount());
        TabLayout tabs = me.findViewById(R.id.scoreTabLayout);
        tabs.getTabAt(1).select();
        TestSupport.await(() -> shown(me).contains("上周的篮球友谊赛") && rv.getAdapter().getItemCount() == 2);
        tabs.getTabAt(0).select();
        idle();
        click(row(rv, 0).findViewById(R.id.listCardView));
        FamilyDetailCompactActivity d = build(FamilyDetailCompactActivity.class, forResult(me));
        TestSupport.await(() -> list(d).getAdapter().getItemCount() == 1 + 3);
        // Tapping a commenter's portrait opens that user's profile, loaded with uid 2.
        click(row(list(d), 2).findViewById(R.id.userPortrait));
        HomeThingBakActivity other = follow(d, HomeThingBakActivity.class);
        TestSupport.await(() -> shown(other).contains(str(R.string.have_not_rent)) && req("/user/family").get("uid").equals("2"));
        assertTrue(shown(other).contains("李四"));
        click(other.findViewById(R.id.right_text));
        // Confirming the block closes the profile with add_black_list in its result and sends
        // follow_id 2.
        click(dialog().findViewById(R.id.ok));
        TestSupport.await(other::isFinishing);
        assertEquals("已加入黑名单", toast());
        assertTrue(shadowOf(other).getResultIntent().getBooleanExtra("add_black_list", false));
        assertEquals("2", req("/user/blackAdd").get("follow_id"));
    }

    @Test
    public void j58_topicViewShareEditPostCreateDelete() throws Exception {
        as("13800000001");
        String pic = png();
        synchronized (Backend.class) {
            // The topic's picture points at a local PNG, so loading it needs no image server.
            item("topics", "id", 2).addProperty("pic", pic);
        }
        HomeThingBakActivity me = build(HomeThingBakActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeThingBakActivity.class).putExtra("id", 1));
        RecyclerView rows = me.findViewById(R.id.homeThingListView);
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 2);
        TextView desc = ((CollapseTextView) row(rows, 0).findViewById(R.id.descTextView)).getTextView();
        ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);
        TopicActivity t = follow(me, TopicActivity.class);
        TestSupport.await(() -> shown(t).contains("晒晒你的小窝") && ((RecyclerView) t.findViewById(R.id.topicRecyclerView)).getAdapter().getItemCount() == 1);
        assertTrue(shown(t).contains("#家居#") && shown(t).contains("张三"));
        assertEquals("家居", req("/topic/articleList").get("topic"));

        click(t.findViewById(R.id.toolbar_right_action_button));
        sheet(R.id.sheetItem1);
        // Without WeChat installed the SDK only logs that it is not installed, so the log is the
        // proof of the share attempt.
        TestSupport.await(() -> wxLog().contains("not installed"));

        click(t.findViewById(R.id.toolbar_right_action_button));
        sheet(R.id.sheetItem4);
        CreateOrEditTopicActivity edit = follow(t, CreateOrEditTopicActivity.class);
        // When editing, the title field is disabled and only the summary changes; the backend
        // stores the new summary.
        assertFalse(edit.findViewById(R.id.topicTitleEditText).isEnabled());
        type(edit, R.id.topicDesEditText, "新的简介");
        click(edit.findViewById(R.id.createButton));
        TestSupport.await(() -> dialogText().contains("话题已修改"));
        confirm();
        assertTrue(edit.isFinishing());
        assertEquals("新的简介", item("topics", "id", 2).get("summary").getAsString());

        // Posting from a topic closes it and opens the add screen with the topic tag already in
        // the content.
        click(t.findViewById(R.id.postButton));
        assertTrue(t.isFinishing());
        ActivityController<AddMomentActivity> ac = Robolectric.buildActivity(AddMomentActivity.class, shadowOf(t).getNextStartedActivity()).setup();
        AddMomentActivity add = ac.get();
        assertEquals("#家居#", text(add, R.id.momentContent));
        tap(add.findViewById(R.id.addTopicImageButton));
        ChooseTopicActivity choose = build(ChooseTopicActivity.class, forResult(add));
        TestSupport.await(() -> ((RecyclerView) choose.findViewById(R.id.topicRecyclerView)).getAdapter().getItemCount() == 2);
        // Creating a topic from the chooser closes the chooser; after the create screen finishes,
        // resuming the add screen appends the new tag.
        click(choose.findViewById(R.id.createTopic));
        assertTrue(choose.isFinishing());
        CreateOrEditTopicActivity create = follow(choose, CreateOrEditTopicActivity.class);
        type(create, R.id.topicTitleEditText, "读书会");
        type(create, R.id.topicDesEditText, "每月一本");
        click(create.findViewById(R.id.createButton));
        TestSupport.await(() -> dialogText().contains("话题创建成功"));
        confirm();
        assertTrue(create.isFinishing());
        ac.pause().resume();
        assertEquals("#家居##读书会#", text(add, R.id.momentContent));
        post(add, " 周末见");
        // Both tags are sent as a JSON array in the order they appear in the content.
        assertEquals("[\"家居\",\"读书会\"]", req("/family/update").get("c_topic"));

        TopicActivity t2 = build(TopicActivity.class, new Intent(add, TopicActivity.class).putExtra("topic", "家居"));
        TestSupport.await(() -> shown(t2).contains("新的简介"));
        click(t2.findViewById(R.id.toolbar_right_action_button));
        // On the topic's author's menu the third item deletes it; the backend sets its status to
        // -1 and the screen closes after the dialog.
        sheet(R.id.sheetItem3);
        TestSupport.await(() -> dialogText().contains("话题已删除"));
        confirm();
        assertTrue(t2.isFinishing());
        assertEquals(-1, item("topics", "id", 2).get("status").getAsInt());
    }
}
