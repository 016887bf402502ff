/*
 * Robolectric tests for the points mall reached from the user tab: the score, the ways to earn,
 * the goods list and exchange records with paging, and exchanging goods. The helpers chain in
 * order. userTab starts the server, logs in and opens the user tab; mall follows the shop card
 * into ScoreCompactActivity; goodsTab switches to the goods list; detail opens one row; exchange
 * confirms and waits for the result dialog. Tests grow the stub server's JSON collections with
 * addCopies under the Backend class lock, then check both the screens and the stored counters
 * through num.
 */
package com.calrozo.user;

import static com.calrozo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.GoodsDetailActivity;
import com.calrozo.ui.GoodsRecordActivity;
import com.calrozo.ui.MainActivity;
import com.calrozo.ui.ScoreCompactActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Backend;
import stubserver.StubServer;

/** J42–J44: the points mall reached from the user tab, exchanging goods and the exchange records. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    /** Logs in, starts the app and opens the user tab. */
    static MainActivity userTab(String phone) {
        // The server and login come before the activity is built, so MainActivity starts signed in
        // as this phone.
        TestSupport.server();
        TestSupport.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.userRadio).performClick();
        // Moves the main looper 5 seconds ahead so delayed work after the tab click is done before
        // callers read the tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return main;
    }

    /** User tab → score mall. */
    private static ActivityController<ScoreCompactActivity> mall(String phone) {
        MainActivity main = userTab(phone);
        click(main.findViewById(R.id.shop).findViewById(R.id.cardView));
        Intent i = next(main);
        // Fails early if the shop card opens anything else, then builds the mall from that intent
        // so its extras reach the activity.
        assertEquals(ScoreCompactActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ScoreCompactActivity.class, i).setup();
    }

    private static RecyclerView goodsTab(ScoreCompactActivity mall) {
        ((ViewGroup) ((TabLayout) mall.findViewById(R.id.scoreTabLayout)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView list = mall.findViewById(R.id.couponRecyclerView);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        // Waiting for the first item and then idling 1 s lets rows get laid out, so callers can
        // use getChildAt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last loaded item and idling 3 s gives the list time to ask the server
        // for the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Adds n copies of an item of the seed collection under new ids. */
    private static void addCopies(String collection, int n) {
        synchronized (Backend.class) {
            JsonArray all = StubServer.state().getAsJsonArray(collection);
            for (int i = 0; i < n; i++) {
                // Each copy is a deep copy of the first element, so the original is untouched, and
                // the copies get c_id 100, 101, and so on. For example, n = 10 adds ids 100 to
                // 109.
                JsonObject copy = all.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("c_id", 100 + i);
                all.add(copy);
            }
        }
    }

    private static GoodsDetailActivity detail(RecyclerView goods, int row) {
        // Taps a list row and follows the started intent into GoodsDetailActivity.
        goods.getChildAt(row).performClick();
        return follow((Activity) goods.getContext(), GoodsDetailActivity.class);
    }

    /** Taps "exchange" and confirms: the result dialog (the latest dialog) once it shows the server's answer. */
    private static Dialog exchange(GoodsDetailActivity detail) {
        click(detail.findViewById(R.id.exchangeButton).findViewById(R.id.cardView));
        // The first dialog is the confirmation. Its ok button opens the result dialog, which is
        // captured before waiting, and whose button becomes visible once the server's answer is
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> confirm(result).getVisibility() == View.VISIBLE);
        return result;
    }

    private static void close(Dialog dialog) {
        confirm(dialog).performClick();
        // Idling after the tap lets work posted by the click run before callers check whether the
        // detail screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button confirm(Dialog dialog) {
        // Finds a Button under the dialog's decor view through TestSupport.find.
        return find(dialog.getWindow().getDecorView(), Button.class);
    }

    private static boolean shows(View v, String s) {
        // Depth-first search for a TextView whose whole text equals s; a partial match does not
        // count. A view that is not a ViewGroup ends the loop at once, because the instanceof
        // check is part of the loop condition.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), s)) {
                return true;
            }
        }
        return false;
    }

    private static long num(String collection, int index, String key) {
        // Reads one numeric field of one element of a state collection. The tests use it to check
        // score and stock after exchanges.
        return StubServer.state().getAsJsonArray(collection).get(index).getAsJsonObject().get(key).getAsLong();
    }

    @Test
    public void mallShowsScoreWaysToEarnAndGoodsPageByPage() {
        ScoreCompactActivity mall = mall("13800000001").get();
        // The score must show 120, the score request must carry a token, and the flipper's first
        // child must show the sign-in and post-moment entries.
        TestSupport.await(() -> text(mall, R.id.myScoreTextView).equals("120"));
        assertFalse(StubServer.lastRequest("/user/infoScore").params().get("token").isEmpty());
        assertEquals(0, ((ViewFlipper) mall.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertTrue(mall.findViewById(R.id.signInLayout).isShown() && mall.findViewById(R.id.postMomentLayout).isShown());

        // With 10 copies added, the first page must hold 10 goods, requested with p = 1, and the
        // flipper must switch to its second child.
        addCopies("goods", 10);
        RecyclerView goods = goodsTab(mall);
        assertEquals(1, ((ViewFlipper) mall.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertEquals(10, goods.getAdapter().getItemCount());
        View first = goods.getChildAt(0);
        assertEquals("10元房租抵用券", text(first, R.id.leftTitle));
        assertEquals("库存20件", text(first, R.id.rightTitle));
        assertEquals("100积分", text(first, R.id.leftSubTitle));
        assertEquals("1", StubServer.lastRequest("/shop/goods").params().get("p"));

        scrollToEnd(goods);
        // Scrolling loads page 2 with p = 2 and brings the count to 13: 10 from page 1 plus 3 from
        // page 2.
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 13);
        assertEquals("2", StubServer.lastRequest("/shop/goods").params().get("p"));
    }

    @Test
    public void exchangeTakesScoreAndStockAndAddsARecord() {
        ActivityController<ScoreCompactActivity> mall = mall("13800000001");
        GoodsDetailActivity detail = detail(goodsTab(mall.get()), 0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("【10元房租抵用券】", text(screen, R.id.nameTextView));
        assertEquals("100积分", text(screen, R.id.scoreTextView));
        assertEquals("兑换后可在缴纳房租时抵扣10元", text(screen, R.id.goodsInfoTextView));

        // User 0 has 120 points and exchanges good id 1, which costs 100, so the score falls to 20
        // and the stock from 20 to 19. On success, closing the result finishes the detail screen.
        Dialog result = exchange(detail);
        assertEquals("1", StubServer.lastRequest("/shop/exchange").params().get("goods_id"));
        assertTrue(shows(result.getWindow().getDecorView(), "兑换成功，消耗100积分"));
        close(result);
        assertTrue(detail.isFinishing());
        assertEquals(20, num("users", 0, "score"));
        assertEquals(19, num("goods", 0, "c_stock"));

        // Pause and resume make the mall reload the score, now 20. The records list then holds 2
        // rows, with the new exchange at row 0 in its pending status.
        mall.pause().resume();
        TestSupport.await(() -> text(mall.get(), R.id.myScoreTextView).equals("20"));
        click(mall.get().findViewById(R.id.couponRecordLayout));
        RecyclerView records = follow(mall.get(), GoodsRecordActivity.class).findViewById(R.id.recordRecyclerView);
        TestSupport.await(() -> records.getChildCount() == 2);
        assertEquals("10元房租抵用券", text(records.getChildAt(0), R.id.descTextView));
        assertEquals("兑换中", text(records.getChildAt(0), R.id.statusTextView));
    }

    @Test
    public void refusedOrCancelledExchangeChangesNothing() {
        // This user has 30 points, too few for the 100-point good.
        RecyclerView goods = goodsTab(mall("13800000002").get());
        GoodsDetailActivity detail = detail(goods, 0);
        click(detail.findViewById(R.id.exchangeButton).findViewById(R.id.cardView));
        // Cancelling the confirmation sends no exchange request at all.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertNull(StubServer.lastRequest("/shop/exchange"));

        // Confirming is refused for lack of points, and the detail screen stays open after the
        // result closes.
        Dialog result = exchange(detail);
        assertTrue(shows(result.getWindow().getDecorView(), "积分不足"));
        close(result);
        assertFalse(detail.isFinishing());

        // The good at row 2 is refused as out of stock. Afterwards the score stays 30, the stock
        // of good 0 stays 20, and only the seed exchange exists.
        Dialog soldOut = exchange(detail(goods, 2));
        assertTrue(shows(soldOut.getWindow().getDecorView(), "库存不足"));
        assertEquals(30, num("users", 1, "score"));
        assertEquals(20, num("goods", 0, "c_stock"));
        assertEquals(1, StubServer.state().getAsJsonArray("exchanges").size());
    }

    @Test
    public void recordsShowPageByPageAndOpenTheCouponPage() {
        ActivityController<ScoreCompactActivity> mall = mall("13800000001");
        // The 11 copies plus the seed record make 12 records: 10 on page 1 (p = 1) and 2 on page 2
        // (p = 2).
        addCopies("exchanges", 11);
        goodsTab(mall.get());
        click(mall.get().findViewById(R.id.couponRecordLayout));
        RecyclerView records = follow(mall.get(), GoodsRecordActivity.class).findViewById(R.id.recordRecyclerView);
        TestSupport.await(() -> records.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 0 must show the seed record's name, its 50 points and its done status.
        assertEquals("社区咖啡券", text(records.getChildAt(0), R.id.descTextView));
        assertEquals("50积分", text(records.getChildAt(0), R.id.scoreTextView));
        assertEquals("已兑换", text(records.getChildAt(0), R.id.statusTextView));
        assertEquals("1", StubServer.lastRequest("/shop/order").params().get("p"));

        scrollToEnd(records);
        TestSupport.await(() -> records.getAdapter().getItemCount() == 12);
        assertEquals("2", StubServer.lastRequest("/shop/order").params().get("p"));

        // Tapping a record opens CommonWebActivity, whose url must end with the token the app sent
        // in its last order request.
        records.getChildAt(0).performClick();
        Intent web = shadowOf((Activity) records.getContext()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("token=" + StubServer.lastRequest("/shop/order").params().get("token")));
    }
}
