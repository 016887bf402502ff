/*
 * Robolectric tests that drive the tenant app's contract screens end to end against a stub HTTP
 * server: the contract list, the five-step signing-info form, electronic signing, change
 * applications, renewal, history, co-residents and inspection orders. Most tests start the stub
 * server, log a phone number in through TestSupport and build an activity. They then tap and type
 * through the private helpers, following each started intent into the next screen. Results are
 * checked three ways: the text the laid-out screens show, the parameters and files of the requests
 * the stub server recorded, and the rows of the server's JSON state. Photo uploads happen only
 * when runUpload starts the service the app asked for, so it must come after the screen's commit.
 */
package com.calrozo.contract;

import static com.calrozo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.ui.*;
import com.calrozo.ui.fragment.IdentityPhotoFragment;
import com.calrozo.ui.service.PostPhotoService;
import com.calrozo.ui.widget.CommitSuccessActivity;
import com.calrozo.util.SharedPrefs;
import com.google.gson.*;

import java.io.File;
import java.nio.file.*;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.*;

import stubserver.Backend;
import stubserver.StubServer;

/**
 * Runs under RobolectricTestRunner, so the activities, main looper and dialogs are the simulated
 * Android ones. The helpers are static and keep no fields, so a test's state lives in the stub
 * server, the logged-in session and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {
    // Logs in, opens the service tab and taps grid item n once the service links have loaded.
    private static MainActivity serviceItem(String phone, int n) {
        // The server must be up and the phone logged in before the activity is built, because
        // setup() takes it through create, start and resume at once.
        TestSupport.server();
        TestSupport.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.serviceRadio)).setChecked(true);
        // Advances the main looper by five simulated seconds, so tasks posted with delays up to
        // then run before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        GridView grid = main.findViewById(R.id.serviceGridView);
        // The tap sits inside the condition, so each evaluation of it taps the item again until an
        // activity start has been recorded; peek leaves that intent in place for the caller's
        // follow or assertion.
        await(() -> {
            grid.getChildAt(n).findViewById(R.id.cardView).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return main;
    }

    /**
     * Has the same preconditions as serviceItem, but builds the given activity directly from the
     * intent and skips the main screen.
     */
    private static <T extends Activity> T open(String phone, Class<T> type, Intent intent) {
        TestSupport.server();
        TestSupport.login(phone);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reduces a started intent to its bare class name: a short name such as ".ui.SignNameActivity"
     * loses everything up to its last dot and yields "SignNameActivity".
     */
    private static String kind(Intent i) {
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Returns the root of the whole window, which is the view the find and text helpers search
     * from.
     */
    private static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    // ButterKnife re-enables clicks through a posted message: idle around each tap.
    private static void click(View root, int id) {
        // The idle before the tap runs any pending re-enable message, and the idle after runs
        // whatever the click posted, so its effects are in place for the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // MyRadioButton goes through xUtils' @Event, which drops a second tap within 300 ms.
    private static void tapRadio(View row, int id) {
        TestSupport.click(row.findViewById(id).findViewById(R.id.cardView));
    }

    /**
     * Takes id and text pairs: even slots are view ids and odd slots are texts, so (R.id.name,
     * "a", R.id.bank_name, "b") fills two fields. An odd-length list throws on the missing last
     * text, and an id that is not an EditText throws a ClassCastException.
     */
    private static void type(View root, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) ((EditText) root.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    // Lays the screen out and returns the texts of its visible text views, "|"-separated.
    private static String screen(Activity a) {
        View d = v(a);
        // Measures against a fixed 1080 by 6000 pixel window with EXACTLY specs, so list and
        // recycler views lay out rows for the items that fit a tall screen; without a layout pass
        // there may be no child views to read.
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 6000);
        return texts(d);
    }

    private static String texts(View v) {
        // An invisible or gone view contributes nothing and neither do its children, so hidden
        // steps and rows never reach the string.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each text view adds its text and a bar, so two views showing "2500" and then "x" give
        // "2500|x|". Buttons count as well, since they are TextViews.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        // Children are walked depth first in order, so the string follows the view tree's order;
        // the assertions that check runs such as state, rent and date depend on this.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private static View row(Activity a, int listId, String text) {
        // Lays the screen out first so the list has children, then returns the first row whose
        // text contains the given text; if two rows share the text, the earlier one wins.
        screen(a);
        ViewGroup list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        // The failure message carries the whole screen's text, which shows what was there instead.
        throw new AssertionError("no row " + text + " in " + screen(a));
    }

    // The step of the signing form on show (earlier steps stay hidden in the container).
    private static View step(AppCompatActivity a) {
        // Idles first so that committed fragment transactions have run. The last fragment in the
        // manager's list is then taken as the step on show, which holds as long as each step is
        // added on top of the one before.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        return fs.get(fs.size() - 1).getView();
    }

    private static void choose(int i) {
        // Works on the most recent dialog's list. The row is built straight from the adapter with
        // no recycled view and its item_content view is clicked, so the choice depends on the
        // click listener the adapter sets in getView, not on the list's item-click handling.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        lv.getAdapter().getView(i, null, lv).findViewById(R.id.item_content).performClick();
    }

    /**
     * Confirms whatever date the latest dialog holds; that dialog must be a DatePickerDialog or
     * the cast throws.
     */
    private static void pickDate() {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pickReason(Activity form, int i) {
        // The tap is repeated inside the condition until the latest dialog is an AlertDialog. Item
        // i of that dialog's list is then chosen through performItemClick, with i as both position
        // and id.
        await(() -> {
            click(v(form), R.id.choose_reason);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
    }

    // Taps the photo view, chooses the camera, and lets the camera write the file the app named.
    private static void camera(Activity host, View root, int id) throws Exception {
        click(root, id);
        // The camera entry lives in the dialog the tap opened; choosing it must start an activity
        // for result whose intent names the output file.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(host).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's EXTRA_OUTPUT uri names a file path, and writing a few bytes there leaves the
        // file existing and non-empty before the result arrives.
        Files.write(Paths.get(out.getPath()), new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        // Delivers RESULT_OK for the same intent the app started, which reaches its
        // onActivityResult, together with an empty data intent.
        shadowOf(host).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
    }

    private static void runUpload() {
        // Takes the next service start the app recorded, so a commit that starts PostPhotoService
        // must come first. create and startCommand with flags 0 and start id 1 then run the upload
        // under the test's control.
        Robolectric.buildService(PostPhotoService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    }

    private static Backend.Req sent(String path) {
        // Polls until StubServer has recorded a request to the path, then returns the latest one,
        // so an earlier request to the same path is not seen.
        await(() -> StubServer.lastRequest(path) != null);
        return StubServer.lastRequest(path);
    }

    private static String sent(String path, String key) {
        return sent(path).params().get(key);
    }

    private static JsonObject stored(String table, String key, Object value) {
        // Scans while holding the Backend.class lock, so the read does not interleave with other
        // code that holds the same lock.
        synchronized (Backend.class) {
            // Compares the string forms on both sides, so an int 101 matches a JSON number 101 or
            // a string "101". An element that lacks the key throws a NullPointerException rather
            // than being skipped.
            for (JsonElement e : StubServer.state().getAsJsonArray(table))
                if (e.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
        }
        // Reached only when no element matched, which fails the test and names the table and the
        // value.
        throw new AssertionError("no " + table + " " + value);
    }

    private static String endDate(int contract) {
        // Reads the end date from the server's own state, so the assertions compare against the
        // stored value rather than a fixed date.
        return stored("contracts", "id", contract).get("end_date").getAsString();
    }

    private static void addApply(int contract, String state) {
        // Adds a change application of type 1, the surrender type, for user 1 to the server state;
        // type 1 is the surrender type because the radios run surrender, sublet, change room for
        // types 1 to 3. Gson's parser reads this lenient text with unquoted keys and single-quoted
        // strings. The id is always 1, so two calls add two rows with the same id.
        synchronized (Backend.class) {
            StubServer.state().getAsJsonArray("applies").add(new JsonParser().parse(
                    "{id:1,contract_id:" + contract + ",uid:1,type:1,date:'2026-01-05',state:'" + state + "'}"));
        }
    }

    private static String code(String phone, String type) {
        // Waits until the stub server holds an SMS code for this phone and purpose, then returns
        // it; each screen uses its own purpose string.
        await(() -> StubServer.smsCode(phone, type) != null);
        return StubServer.smsCode(phone, type);
    }

    private static MyContractActivity contracts(String phone, String shown) {
        MyContractActivity list = open(phone, MyContractActivity.class, new Intent());
        // Waits until the laid-out screen contains the given text, so the rows have loaded before
        // the caller looks for one of them.
        await(() -> screen(list).contains(shown));
        return list;
    }

    /** J29: the service tab opens my contracts; rows show their state and each action opens its screen. */
    @Test
    public void j29MyContracts() {
        // Grid item 7 is the contract entry, and its started intent carries a service page url
        // with the session token; j35 sees this url reused by the renewal screen.
        MainActivity main = serviceItem("13800000001", 7);
        assertTrue(shadowOf(main).peekNextStartedActivity().getStringExtra("url").startsWith("http://m.rental-app.example/member/serviceChangeRent?token="));
        MyContractActivity list = follow(main, MyContractActivity.class);
        await(() -> screen(list).contains("阳光公寓 1栋1205"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.info_state).getVisibility());
        View effective = row(list, R.id.my_recyclerView, "阳光公寓 1栋1203");
        // The effective row reads state, rent and end date in that order, and the date is checked
        // against stored contract 101.
        assertTrue(texts(effective).contains("生效中|2500|" + endDate(101)));
        View unsigned = row(list, R.id.my_recyclerView, "阳光公寓 1栋1205");
        assertTrue(texts(unsigned).contains("待支付|2600|"));
        assertEquals("电子签约", text(unsigned, R.id.sign_contract));

        unsigned.findViewById(R.id.sign_contract).performClick();
        // Signing passes the contract id, the tenant's identity number and the tenant's name as
        // extras.
        Intent sign = shadowOf(list).getNextStartedActivity();
        assertEquals("SignNameActivity", kind(sign));
        assertEquals("102|110101199001011234|张三", sign.getStringExtra("id") + "|" + sign.getStringExtra("identity") + "|" + sign.getStringExtra("name"));
        // Index type-1 maps the loop's types 1, 2 and 3 to surrender, sublet and change room. For
        // example, type 2 taps sublet and expects the int extra 2 joined with the house text.
        int[] radios = {R.id.surrender, R.id.sublet, R.id.change_room};
        for (int type = 1; type <= 3; type++) {
            tapRadio(effective, radios[type - 1]);
            // getNextStartedActivity consumes the start, so the next iteration sees only its own.
            Intent change = shadowOf(list).getNextStartedActivity();
            assertEquals("ChangeContractActivity", kind(change));
            assertEquals(type + "阳光公寓 1栋1203", change.getIntExtra("type", 0) + change.getStringExtra("house_id"));
        }
        tapRadio(effective, R.id.renewal);
        assertEquals("RenewalActivity", kind(shadowOf(list).getNextStartedActivity()));
        click(v(list), R.id.info_state);
        assertEquals("CompleteContractInfoActivity", kind(shadowOf(list).getNextStartedActivity()));
    }

    /** J30: a tenant with gaps fills the five steps and takes both ID photos; the upload stores the signing info. */
    @Test
    public void j30CompleteSigningInfo() throws Exception {
        // Tenant 13800000004 has incomplete signing info, so the list shows the completion prompt
        // together with a toast.
        MyContractActivity list = open("13800000004", MyContractActivity.class, new Intent());
        await(() -> list.findViewById(R.id.go_to_complete).getVisibility() == View.VISIBLE);
        assertEquals("请先完善签约信息", toast());
        click(v(list), R.id.go_to_complete);
        CompleteContractInfoActivity info = follow(list, CompleteContractInfoActivity.class);
        // The first step appears only after a wait, so the fragment list is polled before step()
        // is used.
        await(() -> !info.getSupportFragmentManager().getFragments().isEmpty());

        // Step 1: the name comes prefilled, then nation, gender (the first choice) and birthday
        // are filled in.
        View v = step(info);
        assertEquals("王五", text(v, R.id.name));
        type(v, R.id.nation, "汉族");
        click(v, R.id.gender);
        choose(0);
        click(v, R.id.birthday);
        pickDate();
        click(v, R.id.next_step);
        // Step 2: identity type, card number, region, registration type and address.
        v = step(info);
        click(v, R.id.id_card);
        choose(0);
        type(v, R.id.card_num, "110101199202023456");
        click(v, R.id.region_from);
        choose(1);
        click(v, R.id.registration_type);
        choose(1);
        type(v, R.id.address, "河北省某县某村");
        click(v, R.id.next_step);
        // Step 3 shows the logged-in phone and takes mail, contract address and the emergency
        // contact.
        v = step(info);
        assertEquals("13800000004", text(v, R.id.phone_num));
        type(v, R.id.mail_box, "wangwu@mail.example", R.id.contract_address, "青年社区 3栋0601", R.id.emergency_name, "王父", R.id.emergency_phone, "13700000005");
        click(v, R.id.next_step);
        // Step 4: marital status, education, and a profession picked in its own activity for
        // result.
        v = step(info);
        click(v, R.id.marital_status);
        choose(1);
        click(v, R.id.education_degree);
        choose(3);
        click(v, R.id.profession);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        ChooseProfessionActivity works = Robolectric.buildActivity(ChooseProfessionActivity.class, pick.intent).setup().get();
        ExpandableListView elv = works.findViewById(R.id.professionListView);
        elv.expandGroup(0);
        // Among the expandable list's flat positions, 0 is the expanded group's header and 1 is
        // its first child, so this picks the first profession of group 0.
        elv.performItemClick(null, 1, 0);
        // The picker's result intent is handed back to the form as if the picker had returned.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(works).getResultIntent());
        assertEquals("程序员", text(v, R.id.profession));
        click(v, R.id.next_step);
        v = step(info);
        // Step 5 takes both ID photos through the camera flow and then commits.
        camera(info, v, R.id.front_photo);
        camera(info, v, R.id.back_photo);
        click(v, R.id.next_step);

        CommitSuccessActivity done = follow(info, CommitSuccessActivity.class);
        // The commit only starts the photo service; the signInfo request goes out once runUpload
        // runs it.
        runUpload();
        Backend.Req r = sent("/ApiService/signInfo");
        // Gender is sent as a code and the profession as an id, while the other choices are sent
        // as their shown labels.
        assertEquals("汉族|1|身份证|外省市|农村|已婚|本科|101", String.join("|", r.params().get("c_nation"), r.params().get("c_sex"),
                r.params().get("c_identity_type"), r.params().get("c_hometown"), r.params().get("c_from_area_type"),
                r.params().get("c_marital_status"), r.params().get("c_culture_level"), r.params().get("c_work_id")));
        assertTrue(r.files().containsKey("c_identity_img0") && r.files().containsKey("c_identity_img1"));
        // Server state shows that the identity number was saved on user 4.
        assertEquals("110101199202023456", stored("users", "c_id", 4).getAsJsonObject("member_info").get("c_identity").getAsString());
        assertEquals("提交成功，我们将尽快为您处理", text(v(done), R.id.hint_text));
        // After three simulated seconds the success screen has finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(done.isFinishing());
    }

    /** J31: step 3 of the signing info changes the phone with an SMS code and then shows the new number. */
    @Test
    public void j31ChangeSigningPhone() {
        // Tenant 13800000001 has info under review, and its stored answers let steps 1 and 2 pass
        // without typing.
        MyContractActivity list = contracts("13800000001", "资料审核中");
        click(v(list), R.id.info_state);
        CompleteContractInfoActivity info = follow(list, CompleteContractInfoActivity.class);
        await(() -> !info.getSupportFragmentManager().getFragments().isEmpty());
        click(step(info), R.id.next_step);
        assertEquals("城镇", text(step(info), R.id.registration_type));
        click(step(info), R.id.next_step);
        assertEquals("13800000001", text(step(info), R.id.phone_num));
        // Changing the phone starts an activity for result; the test builds that activity from the
        // same intent so that its result can be fed back.
        click(step(info), R.id.change_phone_num);
        ShadowActivity.IntentForResult req = shadowOf(info).getNextStartedActivityForResult();
        UpdatePhoneNumActivity up = Robolectric.buildActivity(UpdatePhoneNumActivity.class, req.intent).setup().get();
        type(v(up), R.id.new_phone_num, "13900000009");
        click(v(up), R.id.get_check_code);
        // The code is the one the stub server issued for the "signphone" purpose after the
        // get-code tap.
        type(v(up), R.id.input_check_code, code("13900000009", "signphone"));
        click(v(up), R.id.commit);
        await(up::isFinishing);
        shadowOf(info).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(up).getResultIntent());
        assertEquals("13900000009", text(step(info), R.id.phone_num));
        // The new phone is shown on step 3 and also stored on user 1.
        assertEquals("13900000009", stored("users", "c_id", 1).getAsJsonObject("member_info").get("c_phone").getAsString());
    }

    /** J30: step 5 shows a stored ID photo even when only the front is stored (a tap then previews it); a stored photo
     *  that the server no longer has is reported as failed and not kept as the cached picture; going back before either
     *  answer arrives is safe. */
    @Test
    public void j30StoredIdentityPhotos() {
        String front = "http://api.app.example/upload/id/1-front.jpg";
        View photos = photoStep(front);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), front.replace("/", "."));
        // A non-empty cached file shows that the front photo's download has finished.
        await(() -> cached.length() > 0);
        TestSupport.sleep(300);
        // Tapping a stored photo opens the preview, whose parent view becomes visible.
        click(photos, R.id.front_photo);
        assertEquals(View.VISIBLE, photos.getRootView().findViewById(R.id.parent).getVisibility());

        String gone = "http://api.app.example/upload/id/gone.jpg";
        View failed = photoStep(gone);
        await(() -> "下载失败".equals(toast()));
        // A failed download leaves no cached file under that url's name.
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), gone.replace("/", ".")).exists());
        click(failed, R.id.front_photo);
        // With nothing downloaded, the tap opens no preview.
        assertEquals(View.GONE, failed.getRootView().findViewById(R.id.parent).getVisibility());

        // Going back a step before a download ends, or before it fails, leaves the step's handler nothing to show.
        for (String url : new String[]{front, gone}) {
            ((Activity) photoStep(url).getContext()).onBackPressed();
            // The wall-clock sleep gives a download or its failure time to arrive, and the idle
            // then runs its callback after the step has gone.
            TestSupport.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Opens the signing info of the tenant with the given stored ID photo value and goes on to step 5.
    private static View photoStep(String identityImage) {
        TestSupport.server();
        // Edits user 1's stored identity photo after the server has started and before the form
        // loads it.
        stored("users", "c_id", 1).getAsJsonObject("member_info").addProperty("c_identity_img", identityImage);
        // Grants storage, location and camera permissions before the form is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        TestSupport.login("13800000001");
        CompleteContractInfoActivity info = Robolectric.buildActivity(CompleteContractInfoActivity.class).setup().get();
        await(() -> !info.getSupportFragmentManager().getFragments().isEmpty());
        // Three next-step taps pass steps 1 to 3 using the stored answers, which leaves step 4 on
        // show.
        for (int i = 0; i < 3; i++) click(step(info), R.id.next_step);
        // Step 5 is made at once, so none of its downloads can answer before the test goes on.
        step(info).findViewById(R.id.next_step).performClick();
        // Runs the pending fragment transaction at once instead of idling the looper, so step 5
        // exists while its queued callbacks have not yet run.
        info.getSupportFragmentManager().executePendingTransactions();
        // Finds step 5 by its fragment type rather than by its place in the list.
        return info.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof IdentityPhotoFragment).findFirst().get().getView();
    }

    /** J30: the form survives its screen being stopped before the sign info arrives, and after a rotation it starts
     *  again from step 1 alone, without the restored steps beneath it. */
    @Test
    public void j30StopAndRecreate() {
        TestSupport.server();
        TestSupport.login("13800000001");
        ActivityController<CompleteContractInfoActivity> ctl = Robolectric.buildActivity(CompleteContractInfoActivity.class).setup();
        // The screen is stopped and its state saved before the sign info has been delivered.
        ctl.pause().stop().saveInstanceState(new android.os.Bundle());
        await(() -> !ctl.get().getSupportFragmentManager().getFragments().isEmpty());
        // Back in the foreground, the first step still appears.
        ctl.start().resume();
        await(() -> !ctl.get().getSupportFragmentManager().getFragments().isEmpty());
        click(step(ctl.get()), R.id.next_step);
        // Moving past step 1 leaves two fragments in the manager.
        assertEquals(2, ctl.get().getSupportFragmentManager().getFragments().size());
        // recreate destroys the activity and rebuilds it from the saved state, as a rotation does.
        ctl.recreate();
        await(() -> !ctl.get().getSupportFragmentManager().getFragments().isEmpty());
        // Two more simulated seconds let late work run before counting; only step 1 remains, and
        // it shows the stored name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ctl.get().getSupportFragmentManager().getFragments().size());
        assertEquals("张三", text(step(ctl.get()), R.id.name));
    }

    /** J32: read the contract, tick "read", draw the signature; the upload signs the contract and the pay page opens. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF) // OkHttp's TLS to the stub server needs the JDK's trust store setting
    public void j32SignElectronically() {
        // Contract 1205 is the unsigned one, and its row offers electronic signing.
        MyContractActivity list = contracts("13800000001", "阳光公寓 1栋1205");
        row(list, R.id.my_recyclerView, "阳光公寓 1栋1205").findViewById(R.id.sign_contract).performClick();
        SignNameActivity read = follow(list, SignNameActivity.class);
        // The reading page loads contract 102's text in the web view.
        assertEquals("https://www.rentapp.example/member/contract?contract_id=102", shadowOf((WebView) read.findViewById(R.id.webView)).getLastLoadedUrl());
        click(v(read), R.id.sign);
        // Signing without ticking the box is refused with a toast.
        assertEquals("请确认已阅读合同", toast());
        ((CheckBox) read.findViewById(R.id.checkbox)).setChecked(true);
        click(v(read), R.id.sign);
        // Permissions for the signing screen are granted before follow builds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        SignContractActivity sign = follow(read, SignContractActivity.class);
        ViewGroup pad = sign.findViewById(R.id.drawable_content);
        // The drawing pad's view is added later, so the test waits for it before drawing.
        await(() -> pad.getChildCount() > 0);
        assertEquals("102", sent("/member/contract", "contract_id"));
        click(v(sign), R.id.next_step);
        // Committing an empty pad is refused with a toast.
        await(() -> toast().equals("签名数据为空"));
        // One stroke: down at (10,10), a move to (60,40) and up at (90,20). Each point goes
        // through MotionEvent.obtain with down and event times 0 and meta state 0.
        int[][] stroke = {{MotionEvent.ACTION_DOWN, 10, 10}, {MotionEvent.ACTION_MOVE, 60, 40}, {MotionEvent.ACTION_UP, 90, 20}};
        for (int[] p : stroke) pad.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, p[0], p[1], p[2], 0));
        click(v(sign), R.id.next_step);
        // The pay page starts only after the upload answers, so the test waits until a start has
        // been recorded.
        await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent pay = shadowOf(sign).getNextStartedActivity();
        assertEquals("RentOrderActivity", kind(pay));
        assertEquals("https://m.homerent.example/pay/wxRentPay", pay.getStringExtra("url"));
        // The uploaded sign data is JSON that includes the tenant's name, and the server marks
        // contract 102 as signed.
        assertTrue(sent("/Sign/uploadContract", "sign_data").contains("\"name\":\"张三\""));
        assertEquals(1, stored("contracts", "id", 102).get("sign").getAsInt());
    }

    /** J33: apply to sublet: the form, then the new-tenant page; the server stores the application and a success dialog shows. */
    @Test
    public void j33ApplySublet() {
        MyContractActivity list = contracts("13800000001", "阳光公寓 1栋1203");
        // Sublet on the effective row opens the change form for that house.
        tapRadio(row(list, R.id.my_recyclerView, "阳光公寓 1栋1203"), R.id.sublet);
        ChangeContractActivity form = follow(list, ChangeContractActivity.class);
        assertEquals("阳光公寓 1栋1203", text(v(form), R.id.surrender_room));
        click(v(form), R.id.leave_day);
        pickDate();
        type(v(form), R.id.name, "张三", R.id.bank_account, "6222000011112222", R.id.bank_name, "某银行某支行");
        // Takes the reason at list position 1, whose label then shows on the chooser.
        pickReason(form, 1);
        assertEquals("租金原因", text(v(form), R.id.choose_reason));
        click(v(form), R.id.commit);
        TenantActivity tenant = follow(form, TenantActivity.class);
        // Choosing that a new tenant has been found is confirmed with the dialog's positive button
        // before the new tenant's name and phone are typed.
        click(v(tenant), R.id.have_found_tenant);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(v(tenant), R.id.tenant_name, "赵六", R.id.tenant_num, "13700000002");
        click(v(tenant), R.id.commit);
        Backend.Req r = sent("/ApiService/signApply");
        // The application goes to its own host with type 2 for sublet and c_is_new 1, plus the new
        // tenant, reason and bank number from both pages.
        assertEquals("api.lodging.example|2|1|赵六|租金原因|6222000011112222", String.join("|", r.host(), r.params().get("type"),
                r.params().get("c_is_new"), r.params().get("c_new_name"), r.params().get("c_reason"), r.params().get("c_bank_num")));
        // A success dialog shows after the answer, and it is gone three simulated seconds later.
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", stored("applies", "contract_id", 101).get("type").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J34: with a surrender pending, the row refuses other changes and its surrender button opens the detail and bill. */
    @Test
    public void j34ChangeDetail() {
        TestSupport.server();
        // A pending surrender application for contract 101 is added before login, so the list
        // loads it.
        addApply(101, "审核中");
        TestSupport.login("13800000001");
        MyContractActivity list = Robolectric.buildActivity(MyContractActivity.class).setup().get();
        await(() -> screen(list).contains("阳光公寓 1栋1203"));
        View effective = row(list, R.id.my_recyclerView, "阳光公寓 1栋1203");
        // While that application is pending, a sublet tap gives a toast instead of opening the
        // form.
        tapRadio(effective, R.id.sublet);
        assertEquals("已有转租申请，请勿重复申请", toast());
        // The surrender button instead opens the detail of the pending application.
        tapRadio(effective, R.id.surrender);
        ChangedContractDetailActivity detail = follow(list, ChangedContractDetailActivity.class);
        await(() -> screen(detail).contains("审核中"));
        // The detail is fetched with type 1, the surrender type.
        assertEquals("1", sent("/ApiService/getChangeInfo", "type"));
        ((ExpandableListView) detail.findViewById(R.id.expandableListView)).expandGroup(1);
        // Expanding group 1 first adds its child rows to the screen. Each fragment checked ends
        // with a bar so that it matches whole texts, such as a deposit of 2500.00 and fees of
        // -2512.50.
        String s = screen(detail);
        for (String shown : new String[]{"退房详情|", "阳光公寓 1栋1203|", "2026-01-05|", "押金退还|2500.00|", "待缴费用|-2512.50|", "房租|"})
            assertTrue(s, s.contains(shown));
    }

    /** J35: the renewal screen shows the running contract with the renewal hint; its contract text opens in a web view,
     *  and "renewal" opens the contract service page that the service tab handed on. */
    @Test
    public void j35Renewal() {
        // Reaching the list through the service tab gives the renewal screen the page url that the
        // tab handed on.
        MyContractActivity list = follow(serviceItem("13800000001", 7), MyContractActivity.class);
        await(() -> screen(list).contains("阳光公寓 1栋1203"));
        tapRadio(row(list, R.id.my_recyclerView, "阳光公寓 1栋1203"), R.id.renewal);
        RenewalActivity renewal = follow(list, RenewalActivity.class);
        // The running contract's name, state, rent and stored end date appear in that order.
        assertTrue(screen(renewal).contains("阳光公寓 1栋1203|生效中|2500|" + endDate(101)));
        assertEquals(View.VISIBLE, renewal.findViewById(R.id.renewal_hint).getVisibility());
        click(v(renewal), R.id.contract_detail);
        ShowContractActivity text = follow(renewal, ShowContractActivity.class);
        assertEquals("http://www.rentapp.example/member/contract?contract_id=101", shadowOf((WebView) text.findViewById(R.id.webView)).getLastLoadedUrl());
        click(v(renewal), R.id.renewal);
        CommonWebActivity page = follow(renewal, CommonWebActivity.class);
        // Renewal loads the tab's service page with its token and hides the right-hand text.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.commonWebView)).getLastLoadedUrl().startsWith("http://m.rental-app.example/member/serviceChangeRent?token="));
        assertEquals(View.GONE, page.findViewById(R.id.right_text).getVisibility());
        click(v(renewal), R.id.no_renewal);
        // Declining renewal finishes the screen.
        assertTrue(renewal.isFinishing());
    }

    /** J36: history lists ended contracts, each with the detail of its change and the bill page. */
    @Test
    public void j36History() {
        TestSupport.server();
        // Contract 100 gets a finished application, so its history row has a change detail to
        // show.
        addApply(100, "已完成");
        TestSupport.login("13800000001");
        MyContractActivity list = Robolectric.buildActivity(MyContractActivity.class).setup().get();
        click(v(list), R.id.right_text);
        HistoryContractActivity history = follow(list, HistoryContractActivity.class);
        await(() -> screen(history).contains("青年社区 3栋0502"));
        // The history request is a POST that asks for ended contracts with is_end 1.
        assertTrue(StubServer.requests().stream().anyMatch(q -> q.method().equals("POST") && "1".equals(q.params().get("is_end"))));
        assertTrue(screen(history).contains("2200|" + endDate(100)));
        View row = row(history, R.id.myRecyclerView, "青年社区 3栋0502");
        row.findViewById(R.id.bill).performClick();
        // The bill opens the rent service page with the session token read from shared
        // preferences.
        assertEquals("http://m.service.example/member/serviceRent?token=" + SharedPrefs.getString2(history, "token"),
                shadowOf(history).getNextStartedActivity().getStringExtra("url"));
        row.findViewById(R.id.contract_detail).performClick();
        ChangedContractDetailActivity detail = follow(history, ChangedContractDetailActivity.class);
        await(() -> screen(detail).contains("已完成"));
        // The finished change shows a deposit of 2200.00.
        assertTrue(screen(detail).contains("押金退还|2200.00|"));
    }

    /** J37: the service tab lists co-residents; adding one checks the SMS code and uploads the ID photos; a tap opens one. */
    @Test
    public void j37CoResidents() throws Exception {
        // Grid item 8 is the co-resident entry.
        LiveTogetherActivity list = follow(serviceItem("13800000001", 8), LiveTogetherActivity.class);
        await(() -> screen(list).contains("张小三|13700000001"));
        click(v(list), R.id.add);
        AddCompanyActivity add = follow(list, AddCompanyActivity.class);
        type(v(add), R.id.company_phone_num, "13700000003");
        click(v(add), R.id.get_check_code);
        // The code for the "liveuser" purpose is read once the get-code tap has asked for it.
        String code = code("13700000003", "liveuser");
        type(v(add), R.id.company_name, "李小四", R.id.company_id_card, "110101199606061234");
        camera(add, v(add), R.id.id_card_front);
        camera(add, v(add), R.id.id_card_back);
        type(v(add), R.id.check_code, code);
        click(v(add), R.id.commit);
        // The commit checks the code with the server and finishes the screen before any upload
        // runs.
        await(add::isFinishing);
        assertEquals(code, sent("/ApiService/checkAddCode", "vailcode"));
        // The details and photos go out only when the started upload service runs, and after that
        // the list shows the new co-resident.
        runUpload();
        await(() -> screen(list).contains("李小四|13700000003"));
        Backend.Req r = sent("/ApiService/liveUserAdd");
        assertEquals("110101199606061234", r.params().get("identity"));
        assertTrue(r.files().containsKey("img_url0") && r.files().containsKey("img_url1"));
        // Tapping a row opens that co-resident's page.
        row(list, R.id.recyclerView, "张小三").performClick();
        CompanyInfoActivity one = follow(list, CompanyInfoActivity.class);
        assertEquals("张小三|13700000001", text(v(one), R.id.companyName) + "|" + text(v(one), R.id.companyPhone));
    }

    /** J38: a co-resident's page changes their phone with an SMS code. */
    @Test
    public void j38ChangeCoResidentPhone() {
        LiveTogetherActivity list = open("13800000001", LiveTogetherActivity.class, new Intent());
        await(() -> screen(list).contains("张小三"));
        row(list, R.id.recyclerView, "张小三").performClick();
        CompanyInfoActivity one = follow(list, CompanyInfoActivity.class);
        TestSupport.click(one.findViewById(R.id.changePhone));
        ShadowActivity.IntentForResult req = shadowOf(one).getNextStartedActivityForResult();
        // The phone change runs as an activity for result, as in j31.
        ChangePhoneNumActivity change = Robolectric.buildActivity(ChangePhoneNumActivity.class, req.intent).setup().get();
        type(v(change), R.id.phone_num, "13700000008");
        click(v(change), R.id.get_verification_code);
        type(v(change), R.id.verification_code, code("13700000008", "liveuserchange"));
        click(v(change), R.id.commit);
        await(change::isFinishing);
        // The edit is sent for co-resident id 1.
        assertEquals("1", sent("/ApiService/liveUserEdit", "id"));
        shadowOf(one).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("13700000008", text(v(one), R.id.companyPhone));
        // The page and the stored co-resident both show the new phone.
        assertEquals("13700000008", stored("coresidents", "id", 1).get("phone").getAsString());
    }

    /** J39: the inspection list opens the check table awaiting confirmation; ticking "I confirm" and committing confirms it. */
    @Test
    public void j39Inspection() {
        // Grid item 9 is the inspection list.
        LiveInOrSurrenderCheckActivity list = follow(serviceItem("13800000001", 9), LiveInOrSurrenderCheckActivity.class);
        await(() -> screen(list).contains("阳光公寓 1栋1205"));
        // The 1203 order's check table is awaiting confirmation.
        row(list, R.id.my_recyclerView, "阳光公寓 1栋1203").findViewById(R.id.check_table_content).performClick();
        CheckTableActivity table = follow(list, CheckTableActivity.class);
        await(() -> screen(table).contains("三人沙发x1"));
        // Committing without ticking the confirm box is refused.
        click(v(table), R.id.commit);
        assertEquals("请确认以上内容", toast());
        ((CheckBox) table.findViewById(R.id.check_in_confirm)).setChecked(true);
        click(v(table), R.id.commit);
        await(table::isFinishing);
        assertEquals("2", sent("/apiService/checkCommit", "id"));
        // check_status 1 marks check 2 as confirmed.
        assertEquals("1", stored("checks", "check_id", 2).get("check_status").getAsString());
        // The 0502 order is already confirmed, so its commit button shows the confirmed text and
        // cannot be clicked.
        row(list, R.id.my_recyclerView, "青年社区 3栋0502").findViewById(R.id.check_table_content).performClick();
        CheckTableActivity done = follow(list, CheckTableActivity.class);
        await(() -> "已确认并同意".equals(text(v(done), R.id.commit)));
        assertFalse(done.findViewById(R.id.commit).isClickable());
    }

    /** J40: an inspection order's price table lists equipment with purchase price and compensation. */
    @Test
    public void j40IndemnityPrice() {
        LiveInOrSurrenderCheckActivity list = open("13800000001", LiveInOrSurrenderCheckActivity.class, new Intent());
        await(() -> screen(list).contains("阳光公寓 1栋1203"));
        row(list, R.id.my_recyclerView, "阳光公寓 1栋1203").findViewById(R.id.price_table).performClick();
        IndemnityPriceActivity prices = follow(list, IndemnityPriceActivity.class);
        await(() -> screen(prices).contains("家具|"));
        // The price table is fetched for order id 101.
        assertEquals("101", sent("/apiService/equipmentDetail", "id"));
        ((ExpandableListView) prices.findViewById(R.id.expandableListView)).expandGroup(0);
        // Expanding a group lays out its item rows, and the screen text then holds their fields in
        // order.
        assertTrue(screen(prices).contains("沙发|Sofa|家居厂A|三人位|1999|1500|"));
        ((ExpandableListView) prices.findViewById(R.id.expandableListView)).expandGroup(2);
        assertTrue(screen(prices).contains("电器|Appliances|空调|Air conditioner|电器厂A|1.5匹|2899|2200|"));
        // The compensation rules open as a web page url.
        click(v(prices), R.id.show_repairment_compensation);
        assertEquals("http://m.rentapp.example/member/compensation", shadowOf(prices).getNextStartedActivity().getStringExtra("url"));
    }

    /** J33's room-change form: each missing field stops the commit; the server refuses a second application. */
    @Test
    public void changeApplyRules() {
        // Type 3 is the room change, which adds the room number to the required fields.
        ChangeContractActivity form = open("13800000001", ChangeContractActivity.class,
                new Intent().putExtra("type", 3).putExtra("house_id", "阳光公寓 1栋1203"));
        // Each commit must fail with the next toast. The switch then fills the field that toast
        // concerns, in the order date, holder name, account, bank, reason and room, so all six are
        // set by the end.
        String[] toasts = {"请选择日期", "请输入开户人姓名", "请输入银行账号", "请输入开户银行", "请选择原因", "请输入换房房号"};
        for (int i = 0; i < toasts.length; i++) {
            click(v(form), R.id.commit);
            assertEquals(toasts[i], toast());
            switch (i) {
                case 0: click(v(form), R.id.leave_day); pickDate(); break;
                case 1: type(v(form), R.id.name, "张三"); break;
                case 2: type(v(form), R.id.bank_account, "6222000011112222"); break;
                case 3: type(v(form), R.id.bank_name, "某银行"); break;
                case 4: pickReason(form, 2); break;
                default: type(v(form), R.id.change_room_num, "1205");
            }
        }
        // With all six fields set, the commit succeeds and the success screen opens.
        click(v(form), R.id.commit);
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("CommitSuccessActivity", kind(shadowOf(form).getNextStartedActivity()));
        assertEquals("1205", sent("/ApiService/signApply", "c_change_room"));
        // A second commit for the same contract is refused by the server.
        click(v(form), R.id.commit);
        await(() -> toast().equals("该合同已有申请"));
    }

    /** J30 step 1, J31, J37, J38: fields the screens check, and a wrong SMS code refused by the server. */
    @Test
    public void formAndCodeErrors() throws Exception {
        CompleteContractInfoActivity info = open("13800000004", CompleteContractInfoActivity.class, new Intent());
        await(() -> !info.getSupportFragmentManager().getFragments().isEmpty());
        // Step 1 is checked one field at a time: nation first, then gender.
        click(step(info), R.id.next_step);
        assertEquals("请输入民族", toast());
        type(step(info), R.id.nation, "汉族");
        click(step(info), R.id.next_step);
        assertEquals("请选择性别", toast());

        // Built without a request intent, since only its local and server checks are exercised
        // here.
        UpdatePhoneNumActivity up = Robolectric.buildActivity(UpdatePhoneNumActivity.class).setup().get();
        type(v(up), R.id.new_phone_num, "13900000009");
        click(v(up), R.id.commit);
        assertEquals("请输入验证码", toast());
        type(v(up), R.id.input_check_code, "abcd");
        click(v(up), R.id.commit);
        // A code the server never issued is refused in the server's answer, not by a local check.
        await(() -> toast().equals("验证码错误"));

        ChangePhoneNumActivity change = Robolectric.buildActivity(ChangePhoneNumActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // A seven-digit number fails the local eleven-digit check.
        type(v(change), R.id.phone_num, "1370000");
        click(v(change), R.id.get_verification_code);
        assertEquals("请输入正确的11位手机号码", toast());

        // The add screen is opened as tenant 13800000001.
        TestSupport.login("13800000001");
        AddCompanyActivity add = Robolectric.buildActivity(AddCompanyActivity.class).setup().get();
        type(v(add), R.id.company_phone_num, "13700000003");
        click(v(add), R.id.commit);
        assertEquals("请输入同住人姓名", toast());
        type(v(add), R.id.company_name, "李小四", R.id.company_id_card, "110101199606061234");
        click(v(add), R.id.commit);
        // A name and an ID number alone are not enough, because both photos are required.
        assertEquals("请点击图片上传同住人证件照", toast());
        camera(add, v(add), R.id.id_card_front);
        camera(add, v(add), R.id.id_card_back);
        type(v(add), R.id.check_code, "abcd");
        click(v(add), R.id.commit);
        await(() -> toast().equals("验证码错误"));
        // A refused code keeps the add screen open.
        assertFalse(add.isFinishing());
    }

    /** J37, J39: a user who is not a tenant is refused the co-resident list; an empty inspection list shows "no more data". */
    @Test
    public void refusedAndEmptyLists() {
        // Phone 13800000002 is not a tenant, so the list shows its empty view and a toast.
        LiveTogetherActivity together = open("13800000002", LiveTogetherActivity.class, new Intent());
        await(() -> together.findViewById(R.id.no_company).getVisibility() == View.VISIBLE);
        assertEquals("您还不是租客", toast());
        // Tenant 13800000004 has no inspection orders, so the empty view and its text show.
        TestSupport.login("13800000004");
        LiveInOrSurrenderCheckActivity checks = Robolectric.buildActivity(LiveInOrSurrenderCheckActivity.class).setup().get();
        await(() -> checks.findViewById(R.id.nothing).getVisibility() == View.VISIBLE);
        assertEquals("没有更多数据了", text(v(checks), R.id.no_data_text));
    }
}
