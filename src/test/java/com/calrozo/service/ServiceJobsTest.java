/*
 * Runs the service tab jobs J19 to J28 end to end: each test opens MainActivity's service tab
 * through serviceTab, taps into a screen, fills it, and checks the requests and stored state of
 * the stub server. Two tap helpers match the two click styles: click idles the main looper first,
 * while tap also waits out the 300 ms window in which a repeat xUtils tap is dropped. Photo
 * screens go through addPhotos, then upload runs the PostPhotoService they started and waits for
 * its request. Stored records are read or changed by find under the Backend class lock, which the
 * server also uses.
 */
package com.calrozo.service;

import static com.calrozo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.ui.*;
import com.calrozo.ui.service.PostPhotoService;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;
import stubserver.StubServer;

/** Service tab jobs J19–J28, driven from MainActivity's service tab against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ServiceJobsTest {
    /**
     * Sleeps first so the first tap of a new test cannot fall in the 300 ms window after an
     * earlier tap; permissions are granted up front so no screen stops to ask; the 2-second idle
     * lets the tab's delayed posts run.
     */
    private static MainActivity serviceTab(String phone) {
        TestSupport.sleep(350);
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        TestSupport.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.serviceRadio)).setChecked(true);
        TestSupport.awaitServiceTab(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /** A plain or ButterKnife click (ButterKnife re-enables clicks through a main-looper post). */
    private static void click(View v) {
        // Idling first runs any pending re-enable post, so the view accepts this click.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** An xUtils @Event click on the widget's inner card view (a second one within 300 ms is dropped). */
    private static void tap(View root, int id) {
        // Waits longer than the 300 ms window in which a second xUtils tap is dropped.
        TestSupport.sleep(350);
        click(root.findViewById(id).findViewById(R.id.cardView));
    }

    private static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /**
     * The position indexes the grid's laid-out children, so the grid must already be shown.
     */
    private static void gridItem(MainActivity main, int position) {
        click(((GridView) main.findViewById(R.id.serviceGridView)).getChildAt(position).findViewById(R.id.cardView));
    }

    /**
     * Toasts are posted to the main looper, so it is idled before the latest one is read.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.commonWebView)).getLastLoadedUrl();
    }

    /** Picks n pictures: add → "from album" in the source sheet → the gallery's result. */
    private static void addPhotos(Activity a, int n) throws Exception {
        // Flow: add, then "from album" in the source sheet, which must start LocalGalleryActivity.
        click(a.findViewById(R.id.add_pic));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.store));
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(LocalGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each picture is a tiny file in the cache dir; only its path goes back, in the
            // gallery's "path_list" result.
            File f = File.createTempFile("pic", ".png", a.getCacheDir());
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            paths.add(f.getPath());
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("path_list", paths));
    }

    /** Runs the PostPhotoService the screen started and waits for its request to reach the server. */
    private static Backend.Req upload(Activity a, String path) {
        // The previous last request is kept so the wait can tell a new request from the same
        // object.
        Backend.Req before = StubServer.lastRequest(path);
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(PostPhotoService.class.getName(), service.getComponent().getClassName());
        // Screens only start the service; creating it and running one start command is what sends
        // the upload.
        Robolectric.buildService(PostPhotoService.class, service).create().startCommand(0, 1);
        TestSupport.await(() -> StubServer.lastRequest(path) != before);
        return StubServer.lastRequest(path);
    }

    /** The history row whose area reads the given text. */
    private static View repairRow(MalfunctionHistoryActivity history, String area) {
        // Scans only the rows laid out right now and returns null if none has that area text.
        ViewGroup list = history.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.malfunction_area);
            if (t != null && t.getText().toString().equals(area)) return list.getChildAt(i);
        }
        return null;
    }

    private static MalfunctionHistoryActivity repairHistory(MainActivity main) {
        gridItem(main, 0);
        RepairServiceActivity repair = follow(main, RepairServiceActivity.class);
        click(repair.findViewById(R.id.right_text));
        MalfunctionHistoryActivity history = follow(repair, MalfunctionHistoryActivity.class);
        // The 卫生间 row comes from the seed, so it being present means the list has loaded.
        TestSupport.await(() -> repairRow(history, "卫生间") != null);
        return history;
    }

    /**
     * Compares the field's string form, so numeric ids are passed as strings; returns null when
     * nothing matches.
     */
    private static JsonObject find(String collection, String key, String value) {
        synchronized (Backend.class) {
            for (com.google.gson.JsonElement e : StubServer.state().getAsJsonArray(collection)) {
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void j19PayRentWithCouponsAlipayAndWeChat() {
        MainActivity main = serviceTab("13800000001");
        synchronized (Backend.class) {
            // Coupon values appear to be in cents: 1234 + 789 = 2023, shown as -20.23元, and
            // 2512.50 - 20.23 = 2492.27 remains to pay.
            find("coupons", "id", "1").addProperty("value", 1234);
            find("coupons", "id", "2").addProperty("value", 789);
        }
        tap(main, R.id.service_radio_2);
        RentOrderActivity order = follow(main, RentOrderActivity.class);
        assertTrue(shadowOf((WebView) order.findViewById(R.id.orderWebView)).getLastLoadedUrl()
                .startsWith("http://m.rental-app.example/pay/wxRentPay?token="));
        TestSupport.await(() -> order.findViewById(R.id.payLayout).getVisibility() == View.VISIBLE);
        assertEquals("¥2512.50", text(order, R.id.payMoneyTextView));
        tap(order, R.id.payButton);
        PayRentActivity pay = follow(order, PayRentActivity.class);
        tap(pay, R.id.discountLayout);
        Intent toCoupons = shadowOf(pay).getNextStartedActivity();
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, toCoupons).setup().get();
        ViewGroup list = coupons.findViewById(R.id.couponListLayout);
        TestSupport.await(() -> list.getChildCount() == 2);
        // Both coupons are selected, after which the OK button takes taps.
        tap(list.getChildAt(0), R.id.cardView);
        tap(list.getChildAt(1), R.id.cardView);
        assertTrue(coupons.findViewById(R.id.okButton).findViewById(R.id.cardView).isClickable());
        tap(coupons, R.id.okButton);
        // The coupon screen's result is handed back to the pay screen by hand.
        shadowOf(pay).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("-20.23元", text(pay.findViewById(R.id.discountLayout), R.id.rightTitle));
        assertEquals("2492.27", text(pay.findViewById(R.id.monthBill), R.id.rightTitle));

        // Choosing WeChat without the app installed only shows a toast, and Alipay stays the
        // chosen method.
        tap(pay, R.id.wechatPayLayout);
        assertEquals(pay.getString(R.string.wechat_not_install), toast());
        tap(pay, R.id.payButton);
        TestSupport.await(pay::isFinishing);
        // The Alipay commit carries order 501 and both coupon ids, joined as "1,2".
        Backend.Req req = StubServer.lastRequest("/pay/alipayCommit");
        assertEquals("501", req.params().get("order_id"));
        assertEquals("1,2", req.params().get("coupon_ids"));
        assertEquals("支付失败", toast());
        // A failed payment leaves bill 501 unpaid in the store.
        assertEquals("0", find("bills", "c_id", "501").get("c_status").getAsString());
    }

    @Test
    public void j19WalletPageThenPaidOrder() {
        MainActivity main = serviceTab("13800000001");
        tap(main, R.id.service_radio_2);
        RentOrderActivity order = follow(main, RentOrderActivity.class);
        TestSupport.await(() -> order.findViewById(R.id.payLayout).getVisibility() == View.VISIBLE);
        tap(order, R.id.payButton);
        PayRentActivity pay = follow(order, PayRentActivity.class);
        // Picking the wallet makes Pay request a wallet pay page for order 501 and open it in a
        // web screen with that screen's trade number.
        tap(pay, R.id.wPayLayout);
        tap(pay, R.id.payButton);
        TestSupport.await(pay::isFinishing);
        assertEquals("501", StubServer.lastRequest("/api.php/penghua/payPage").params().get("order_id"));
        CommonWebActivity wallet = follow(pay, CommonWebActivity.class);
        assertTrue(loaded(wallet).startsWith("http://m.rentapp.example/penghua/pay?trade_no=T501_"));
        assertEquals(pay.getString(R.string.my_wallert), text(wallet, R.id.toolbar_title));

        synchronized (Backend.class) {
            // The bill is marked paid in the store so the reopened order screen shows 0.00 and a
            // disabled button.
            find("bills", "c_id", "501").addProperty("c_status", 1);
        }
        tap(main, R.id.service_radio_2);
        RentOrderActivity paid = follow(main, RentOrderActivity.class);
        TestSupport.await(() -> paid.findViewById(R.id.payLayout).getVisibility() == View.VISIBLE);
        assertEquals("¥0.00", text(paid, R.id.payMoneyTextView));
        assertEquals(paid.getString(R.string.pay_done), text(paid.findViewById(R.id.payButton), R.id.ripperButton));
        assertFalse(paid.findViewById(R.id.payButton).findViewById(R.id.cardView).isClickable());
    }

    @Test
    public void j20j24ServicePagesCarryTheToken() {
        MainActivity main = serviceTab("13800000001");
        // The token the tab itself sent is the one every member page must carry.
        String token = StubServer.lastRequest("/service/index").params().get("token");
        int[] radios = {R.id.service_radio_1, R.id.service_radio_3, R.id.service_radio_4};
        String[] pages = {"serviceWaterEleCost", "serviceRent", "serviceCoupon"};
        // Radios 1, 3 and 4 each open their member page with the token appended.
        for (int i = 0; i < 3; i++) {
            tap(main, radios[i]);
            assertEquals("http://m.rental-app.example/member/" + pages[i] + "?token=" + token, loaded(follow(main, CommonWebActivity.class)));
        }
        click(main.findViewById(R.id.banner));
        CommonWebActivity faq = follow(main, CommonWebActivity.class);
        // The FAQ banner page is loaded without a token.
        assertEquals("http://www.rental-app.example/home/h5/faqList", loaded(faq));
        assertEquals("客服问答", text(faq, R.id.toolbar_title));
        gridItem(main, 1);
        CommonWebActivity clean = follow(main, CommonWebActivity.class);
        assertEquals("http://m.rental-app.example/member/serviceClean?token=" + token, loaded(clean));
        assertEquals("保洁", text(clean, R.id.toolbar_title));
    }

    @Test
    public void j21ReportRepair() throws Exception {
        MainActivity main = serviceTab("13800000001");
        gridItem(main, 0);
        RepairServiceActivity repair = follow(main, RepairServiceActivity.class);
        // The area list request must finish and be applied before the picker can list all six
        // areas.
        TestSupport.await(() -> StubServer.lastRequest("/ApiService/getArea") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(repair.findViewById(R.id.malfunction_area_content));
        AlertDialog areas = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(6, areas.getListView().getAdapter().getCount());
        // Picking list position 2 selects 厨房.
        areas.getListView().performItemClick(null, 2, 2);
        assertEquals("厨房", text(repair, R.id.chose_item));
        type(repair, R.id.malfunction_detail, "水槽堵了");
        addPhotos(repair, 2);
        click(repair.findViewById(R.id.commit));
        // Commit closes the screen at once; the upload runs later in the service.
        assertTrue(repair.isFinishing());

        // History is opened before the upload runs so its floating progress layout can be watched.
        MalfunctionHistoryActivity history = repairHistory(main);
        View progress = history.findViewById(R.id.floatSendingLayout);
        Backend.Req req = upload(repair, "/ApiService/repair");
        assertEquals("厨房", req.params().get("c_area"));
        assertEquals("水槽堵了", req.params().get("c_message"));
        // Two photos go up as c_pics0 and c_pics1, numbered from 0.
        assertEquals(2, req.files().size());
        assertTrue(req.files().containsKey("c_pics1"));
        TestSupport.await(() -> history.getString(R.string.upload_success).equals(toast()));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The service broadcasts the post-photo action, then the success action, as its last two
        // broadcasts.
        assertEquals("com.broadcast.action.post.photo", sent.get(sent.size() - 2).getAction());
        assertEquals("com.broadcast.action.post.photo_success", sent.get(sent.size() - 1).getAction());
        assertEquals(history.getString(R.string.send_success), text(progress, R.id.statusTextView));
        // The progress layout shows the success text, then hides about 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, progress.getVisibility());

        MalfunctionHistoryActivity again = repairHistory(main);
        assertEquals(again.getString(R.string.commited), text(repairRow(again, "厨房"), R.id.process_status));
    }

    @Test
    public void j22RepairHistoryCancelAndCall() {
        MainActivity main = serviceTab("13800000001");
        MalfunctionHistoryActivity history = repairHistory(main);
        // The 卧室 repair is still open, so its call button dials service instead of opening the
        // rating.
        View open = repairRow(history, "卧室");
        assertEquals(history.getString(R.string.commited), text(open, R.id.process_status));
        click(open.findViewById(R.id.call_service));
        Intent call = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000001", call.getDataString());

        click(open.findViewById(R.id.repair_cancel));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> "取消成功".equals(toast()));
        // Confirming cancel sends repair id 2; the server stores status -1 and the row leaves the
        // list.
        assertEquals("2", StubServer.lastRequest("/ApiService/repairCancel").params().get("c_repair_id"));
        assertEquals("-1", find("repairs", "c_id", "2").get("c_status").getAsString());
        TestSupport.await(() -> repairRow(history, "卧室") == null);
        assertNotNull(repairRow(history, "卫生间"));
    }

    @Test
    public void j23RateFinishedRepair() throws Exception {
        MainActivity main = serviceTab("13800000001");
        MalfunctionHistoryActivity history = repairHistory(main);
        View done = repairRow(history, "卫生间");
        // For a handled repair the same call_service button opens the rating screen.
        assertEquals(history.getString(R.string.handled), text(done, R.id.process_status));
        click(done.findViewById(R.id.call_service));
        CommentActivity rate = follow(history, CommentActivity.class);
        assertEquals("故障区域: 卫生间", text(rate, R.id.malfunction_area));
        // The checks run in order: missing text first, then missing photo.
        click(rate.findViewById(R.id.commit));
        assertEquals("请输入评价内容", toast());
        type(rate, R.id.comment, "修得很快");
        click(rate.findViewById(R.id.commit));
        assertEquals("请上传维修后图片", toast());
        // Attitude "mid" is sent as 2 and timeliness "bad" as 1, while the untouched overall
        // rating is sent as 3.
        click(rate.findViewById(R.id.attitude).findViewById(R.id.mid));
        click(rate.findViewById(R.id.instant).findViewById(R.id.bad));
        addPhotos(rate, 1);
        click(rate.findViewById(R.id.commit));
        assertTrue(rate.isFinishing());
        Backend.Req req = upload(rate, "/ApiService/repairComment");
        assertEquals("1", req.params().get("c_repair_id"));
        assertEquals("修得很快", req.params().get("c_msg"));
        assertEquals("2", req.params().get("c_level_attitude"));
        assertEquals("1", req.params().get("c_level_timely"));
        assertEquals("3", req.params().get("c_level_total"));
        assertTrue(req.files().containsKey("c_pics0"));
        TestSupport.await(() -> history.getString(R.string.upload_success).equals(toast()));
        // The server records the repair as rated.
        assertEquals(1, find("repairs", "c_id", "1").get("c_comment").getAsInt());

        // the list was loaded before the rating: rating again is refused by the server
        click(done.findViewById(R.id.call_service));
        CommentActivity twice = follow(history, CommentActivity.class);
        type(twice, R.id.comment, "再评一次");
        addPhotos(twice, 1);
        click(twice.findViewById(R.id.commit));
        // The second upload still reaches the server, which refuses it.
        upload(twice, "/ApiService/repairComment");
        TestSupport.await(() -> history.getString(R.string.upload_failed).equals(toast()));
        View progress = history.findViewById(R.id.floatSendingLayout);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // On failure the progress layout stays up with the network error text, and the stored
        // comment is unchanged.
        assertEquals(history.getString(R.string.network_error), text(progress, R.id.statusTextView));
        assertEquals("修得很快", find("repairs", "c_id", "1").getAsJsonObject("comment").get("c_msg").getAsString());
        MalfunctionHistoryActivity reloaded = repairHistory(main);
        click(repairRow(reloaded, "卫生间").findViewById(R.id.call_service));
        // A reloaded list knows the repair is rated and refuses with a toast instead of opening
        // the form.
        assertEquals(reloaded.getString(R.string.have_already_commnet), toast());
    }

    @Test
    public void j25Complain() {
        MainActivity main = serviceTab("13800000001");
        gridItem(main, 2);
        ComplainActivity complain = follow(main, ComplainActivity.class);
        // The reason is checked before the content.
        click(complain.findViewById(R.id.commit));
        assertEquals(complain.getString(R.string.please_choose_reason), toast());
        click(complain.findViewById(R.id.complain_type));
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of the reason dialog is 维修质量.
        click(types.getChildAt(1).findViewById(R.id.item_content));
        assertEquals("维修质量", text(complain, R.id.complain_type_content));
        click(complain.findViewById(R.id.commit));
        assertEquals(complain.getString(R.string.empty_content), toast());
        type(complain, R.id.complain_detail, "维修师傅迟到两小时");
        click(complain.findViewById(R.id.commit));
        TestSupport.await(complain::isFinishing);
        assertEquals(complain.getString(R.string.commit_success), toast());
        // Complaints start empty in the seed, so the new one is element 0.
        JsonObject stored = StubServer.state().getAsJsonArray("complaints").get(0).getAsJsonObject();
        assertEquals("维修质量", stored.get("c_type").getAsString());
        assertEquals("维修师傅迟到两小时", stored.get("c_content").getAsString());
    }

    @Test
    public void j26HousekeeperCardAndCall() {
        MainActivity main = serviceTab("13800000001");
        gridItem(main, 3);
        ManagerActivity manager = follow(main, ManagerActivity.class);
        TestSupport.await(() -> text(manager, R.id.name).equals("赵管家"));
        assertEquals("13900000001", text(manager, R.id.phone_num));
        assertEquals("zhao_guanjia", text(manager, R.id.manager_wechat_num));
        assertEquals("4000000001", text(manager, R.id.manager_num));
        assertEquals("02000000001", text(manager, R.id.property_manager_num));
        // The call button dials the housekeeper's own phone number.
        click(manager.findViewById(R.id.call));
        Intent call = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void j27HotWaterReadingAndHistory() throws Exception {
        MainActivity main = serviceTab("13800000001");
        gridItem(main, 4);
        WaterMeterReadingActivity water = follow(main, WaterMeterReadingActivity.class);
        assertEquals(water.getString(R.string.hot_water_reading), text(water, R.id.toolbar_title));
        // The seed's last hot-water reading ends in 21.
        TestSupport.await(() -> text(water, R.id.reading).endsWith("21"));
        click(water.findViewById(R.id.commit));
        assertEquals(water.getString(R.string.input_water_reading), toast());
        type(water, R.id.input_reading, "35");
        click(water.findViewById(R.id.commit));
        assertEquals(water.getString(R.string.upload_water_reading_photo), toast());
        addPhotos(water, 1);
        click(water.findViewById(R.id.commit));
        assertTrue(water.isFinishing());
        Backend.Req req = upload(water, "/ApiService/elePicUp");
        assertEquals("35", req.params().get("num"));
        // Hot-water readings are sent with type 3 and their photo as c_ele_picture0.
        assertEquals("3", req.params().get("type"));
        assertTrue(req.files().containsKey("c_ele_picture0"));

        gridItem(main, 4);
        WaterMeterReadingActivity again = follow(main, WaterMeterReadingActivity.class);
        // Reopening shows the new reading of 35, and the history then has 2 entries.
        TestSupport.await(() -> text(again, R.id.reading).endsWith("35"));
        click(again.findViewById(R.id.show_history));
        MeterHistoryActivity history = follow(again, MeterHistoryActivity.class);
        ListView list = history.findViewById(R.id.listView);
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        assertNotNull(StubServer.lastRequest("/ApiService/waterHotList"));
    }

    @Test
    public void j28AirConditionReadingAndHistory() throws Exception {
        MainActivity main = serviceTab("13800000001");
        gridItem(main, 6);
        AirConditionActivity air = follow(main, AirConditionActivity.class);
        // The air-conditioning reading and the room grid load separately, so each is awaited.
        TestSupport.await(() -> text(air, R.id.num).equals("读数1398"));
        GridView rooms = air.findViewById(R.id.gridView);
        TestSupport.await(() -> rooms.getChildCount() == 3);
        assertEquals("C室", text(rooms.getChildAt(2), R.id.room_type));
        click(air.findViewById(R.id.commit));
        assertEquals("请输入空调读数", toast());
        type(air, R.id.input_num, "1500");
        click(air.findViewById(R.id.commit));
        // The expected toast text ends with a space, and the match is exact.
        assertEquals("请上传空调电表读数照片 ", toast());
        addPhotos(air, 2);
        click(air.findViewById(R.id.commit));
        assertTrue(air.isFinishing());
        Backend.Req req = upload(air, "/ApiService/elePicUp");
        assertEquals("1500", req.params().get("num"));
        assertEquals(2, req.files().size());

        gridItem(main, 6);
        AirConditionActivity again = follow(main, AirConditionActivity.class);
        TestSupport.await(() -> text(again, R.id.num).equals("读数1500"));
        click(again.findViewById(R.id.history));
        MeterHistoryActivity history = follow(again, MeterHistoryActivity.class);
        ListView list = history.findViewById(R.id.listView);
        // The new 1500 reading makes the history 3 entries long.
        TestSupport.await(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void gatingByTenantAndServerFlags() {
        // This account is not a tenant, so rent and repair only show a toast and start nothing.
        MainActivity main = serviceTab("13800000002");
        tap(main, R.id.service_radio_2);
        assertEquals(main.getString(R.string.not_warmer), toast());
        gridItem(main, 0);
        assertEquals(main.getString(R.string.not_warmer), toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // This tenant's server flags say no hot-water reading is needed, but repair still opens.
        MainActivity tenant = serviceTab("13800000004");
        gridItem(tenant, 4);
        assertEquals(tenant.getString(R.string.no_need_upload_hot_water_reading), toast());
        assertNull(shadowOf(tenant).getNextStartedActivity());
        gridItem(tenant, 0);
        RepairServiceActivity repair = follow(tenant, RepairServiceActivity.class);
        // Commit with no area chosen asks for the area.
        click(repair.findViewById(R.id.commit));
        assertEquals("请选择故障区域", toast());
        click(repair.findViewById(R.id.right_text));
        follow(repair, MalfunctionHistoryActivity.class);
        // An empty history shows a "no data" toast.
        TestSupport.await(() -> "没有数据".equals(toast()));
    }
}
