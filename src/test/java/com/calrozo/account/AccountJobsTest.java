/*
 * Robolectric tests of the account flows: phone and WeChat login, registering, nickname and
 * avatar, password reset and change, phone change, settings and the block list. Each test starts
 * from the stub server's reset seed data and drives the screens through their views. It waits for
 * the asynchronous xUtils answers with await and then checks both what the screen shows and what
 * the stub server recorded: the requests it received and its user state.
 */
package com.calrozo.account;

import static com.calrozo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrozo.AppStart;
import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.ui.AboutUsActivity;
import com.calrozo.ui.BlackListActivity;
import com.calrozo.ui.ChangePhoneActivity;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.FindPasswordActivity;
import com.calrozo.ui.LoginActivity;
import com.calrozo.ui.MainActivity;
import com.calrozo.ui.NikeNameAndPortraitActivity;
import com.calrozo.ui.RegisterActivity;
import com.calrozo.ui.SettingActivity;
import com.calrozo.ui.UpdatePasswordActivity;
import com.calrozo.ui.UserInfoActivity;
import com.calrozo.util.SharedPrefs;
import com.calrozo.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Runs before every test, so each one sees fresh seed data and ButterKnife clicks enabled
     * again.
     */
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Clicks the inner cardView of the widget with the given id, after click's 350 ms wait.
     */
    private static void tap(Activity a, int id) {
        click(a.findViewById(id).findViewById(R.id.cardView));
    }

    /**
     * Presses the ok view of the latest dialog directly, without click's wait.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    /**
     * Walks the server's live users array while holding the Backend class lock, so the read does
     * not interleave with code that holds the same lock; null when no user has that phone.
     */
    private static JsonObject user(String phone) {
        synchronized (stubserver.Backend.class) {
            for (com.google.gson.JsonElement e : StubServer.state().getAsJsonArray("users")) {
                if (phone.equals(e.getAsJsonObject().get("c_phone").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Launches the app, logs in and opens the user tab, which then shows the logged-in layout. */
    private static MainActivity userTab(String phone) {
        MainActivity main = AppStart.launch();
        TestSupport.login(phone);
        main.findViewById(R.id.userRadio).performClick();
        // pageOneLayout is the logged-in layout of the user tab and pageTwoLayout the logged-out
        // one (see j03).
        assertEquals(View.VISIBLE, main.findViewById(R.id.pageOneLayout).getVisibility());
        return main;
    }

    /** J03: the user tab's login button, a wrong then the right password; the tab then shows the user. */
    @Test
    public void j03LoginWithPhoneAndPassword() {
        MainActivity main = AppStart.launch();
        main.findViewById(R.id.userRadio).performClick();
        // Before any login the tab shows its logged-out layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.pageTwoLayout).getVisibility());
        tap(main, R.id.loginButton);
        // The tab starts LoginActivity for a result; the same request intent is used below to
        // deliver that result back.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        type(login, R.id.telephone, "13800000002");
        type(login, R.id.password, "654321");
        tap(login, R.id.login);
        // The server refuses the wrong password and its message appears as a toast; the login
        // screen stays open.
        await(() -> toast().equals("密码错误"));
        type(login, R.id.password, "123456");
        tap(login, R.id.login);
        await(login::isFinishing);
        // The server received the plain password, and plat is "android".
        assertEquals("123456", StubServer.lastRequest("/public/login").params().get("password"));
        assertEquals("android", StubServer.lastRequest("/public/login").params().get("plat"));
        // Robolectric does not hand results between activities by itself, so LoginActivity's
        // result intent is passed to MainActivity here.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        TextView name = main.findViewById(R.id.userHeadView).findViewById(R.id.leftTitle);
        // The header fills in after an asynchronous request, hence await.
        await(() -> name.getText().toString().equals("李四"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pageOneLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pageTwoLayout).getVisibility());
        // This phone belongs to user 2 in the seed data.
        assertEquals(2, SharedPrefs.getInt2(main, "user_id"));
    }

    /** Login rules: the button waits for a password; an empty or malformed phone stops before the server. */
    @Test
    public void loginRules() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login button stays unclickable until a password is typed.
        assertFalse(login.findViewById(R.id.login).isClickable());
        type(login, R.id.password, "123456");
        assertTrue(login.findViewById(R.id.login).isClickable());
        // With no phone, the empty-phone toast shows.
        tap(login, R.id.login);
        assertEquals(login.getString(R.string.phone_empty), toast());
        type(login, R.id.telephone, "12800000001");
        ((EditText) login.findViewById(R.id.telephone)).append("9");
        // The phone field keeps at most eleven characters, so the appended twelfth is dropped; the
        // eleven kept still fail the 1[3-9] rule, since the second digit is 2.
        assertEquals("12800000001", text(login, R.id.telephone));
        tap(login, R.id.login);
        assertEquals(login.getString(R.string.phone_format_error), toast());
        // None of these local checks reached the server.
        assertTrue(StubServer.requests().isEmpty());
    }

    /** J04: the auth request goes to WeChat, which hands WXEntryActivity a code; back on LoginActivity the code is
     *  traded at WeChat's sign-in (stand-in) and /public/loginWechat makes and logs in a new user. A later sign-in
     *  cancelled in WeChat stores no code, so the used code is traded again: refused, and no one is logged in. */
    @Test
    public void j04WechatLogin() {
        // The SDK sends only to an installed WeChat package with a matching signature, which
        // installWeChat sets up.
        installWeChat();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-7";
        // First round: the reply carries a code and reaches a freshly built WXEntryActivity.
        LoginActivity login = wechatLogin(resp, false);
        await(login::isFinishing);
        // The code from the reply is traded at /sns/oauth2/access_token.
        assertEquals("wx-code-7", StubServer.lastRequest("/sns/oauth2/access_token").params().get("code"));
        String unionid = StubServer.lastRequest("/public/loginWechat").params().get("id");
        // The seed data has four users, so the account made here is at index 4.
        JsonObject made = StubServer.state().getAsJsonArray("users").get(4).getAsJsonObject();
        assertEquals(unionid, made.get("unionid").getAsString());
        assertTrue(made.get("c_name").getAsString().startsWith("微信用户"));
        assertEquals(made.get("c_id").getAsInt(), SharedPrefs.getInt2(login, "user_id"));

        // Clears the stored user so the second round starts logged out.
        SharedPrefs.clearUser(login);
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Second round: cancelled in WeChat and delivered to an entry activity that is already
        // running.
        LoginActivity again = wechatLogin(cancel, true);
        // The round is over once loginWechat has been called a second time and the progress dialog
        // is closed.
        await(() -> count("/public/loginWechat") == 2
                && !ShadowDialog.getLatestDialog().isShowing());
        // The cancel stored no code, so the first code is traded again.
        assertEquals("wx-code-7", StubServer.lastRequest("/sns/oauth2/access_token").params().get("code"));
        // The server gets an empty id and makes no one: five users remain and user_id stays 0.
        assertEquals("", StubServer.lastRequest("/public/loginWechat").params().get("id"));
        assertFalse(again.isFinishing());
        assertEquals(0, SharedPrefs.getInt2(again, "user_id"));
        assertEquals(5, StubServer.state().getAsJsonArray("users").size());
    }

    /** Taps the WeChat button, answers the auth request in WeChat's place and comes back to LoginActivity. With
     *  running, the answer reaches a WXEntryActivity that is already open, whose progress dialog must end with it. */
    private static LoginActivity wechatLogin(SendAuth.Resp resp, boolean running) {
        ActivityController<LoginActivity> ctl = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = ctl.get();
        tap(login, R.id.weChatLogin);
        Intent toWx = next(login);
        assertEquals("com.tencent.mm", toWx.getComponent().getPackageName());
        // The intent sent to WeChat is read back into a SendAuth.Req so its state and transaction
        // can go into the reply.
        SendAuth.Req req = new SendAuth.Req(toWx.getExtras());
        // Pausing takes the place of leaving the app while WeChat is in front; resume at the end
        // brings LoginActivity back to handle the code.
        ctl.pause();
        resp.state = req.state;
        resp.transaction = req.transaction;
        MMessageActV2.Args back = new MMessageActV2.Args();
        back.targetPkgName = login.getPackageName();
        back.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        back.bundle = new Bundle();
        resp.toBundle(back.bundle);
        // MMessageActV2.send starts the reply intent from login, as WeChat's answer would arrive;
        // next(login) then takes it for WXEntryActivity.
        assertTrue(MMessageActV2.send(login, back));
        Intent toEntry = next(login).putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        if (running) {
            // A running entry is first set up with an empty intent and then gets the reply through
            // onNewIntent.
            ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
            entry.newIntent(toEntry);
            // Either way the entry activity finishes at once; when it was running, its progress
            // dialog must be closed too.
            assertTrue(entry.get().isFinishing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } else {
            assertTrue(build(WXEntryActivity.class, toEntry).isFinishing());
        }
        ctl.resume();
        return login;
    }

    /** J05: code sent, code checked, password typed; the account is made and the nickname screen opens. */
    @Test
    public void j05Register() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        type(reg, R.id.telephone, "13900000009");
        // secondsClock asks the server to send the SMS code.
        tap(reg, R.id.secondsClock);
        await(() -> toast().equals(reg.getString(R.string.send_code_success)));
        // The code the stub server issued for this phone with purpose app_reg.
        type(reg, R.id.checkCodeEditText, StubServer.smsCode("13900000009", "app_reg"));
        // Ticks the agreement; without it checkTel stops with please_agree_copyright (see
        // registerRules).
        click(reg.findViewById(R.id.page_one_agreement_layout));
        tap(reg, R.id.checkTel);
        // A passed check reveals the password page.
        await(() -> reg.findViewById(R.id.page_two_password_layout).getVisibility() == View.VISIBLE);
        type(reg, R.id.password, "abcdef");
        tap(reg, R.id.registerAndLogin);
        await(reg::isFinishing);
        assertEquals("注册成功", toast());
        // The server stored the password as typed.
        assertEquals("abcdef", user("13900000009").get("password").getAsString());
        NikeNameAndPortraitActivity nick = follow(reg, NikeNameAndPortraitActivity.class);
        // The nickname screen is prefilled with a default that ends in the phone's last four
        // digits, 0009 here.
        assertEquals("用户0009", text(nick, R.id.nickNameEditText));
    }

    /** Register rules: a code of the wrong length, then an unticked agreement, stop before the server check. */
    @Test
    public void registerRules() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The send-code button is unclickable while the phone is empty.
        assertFalse(reg.findViewById(R.id.secondsClock).isClickable());
        type(reg, R.id.telephone, "12345");
        // Five digits make the button clickable but are refused locally.
        tap(reg, R.id.secondsClock);
        assertEquals(reg.getString(R.string.telephone_format_empty), toast());
        type(reg, R.id.checkCodeEditText, "123");
        tap(reg, R.id.checkTel);
        // A three-digit code fails the length check; four digits pass it, and then the unticked
        // agreement stops the step.
        assertEquals(reg.getString(R.string.check_code_error), toast());
        type(reg, R.id.checkCodeEditText, "1234");
        tap(reg, R.id.checkTel);
        assertEquals(reg.getString(R.string.please_agree_copyright), toast());
        assertTrue(StubServer.requests().isEmpty());
    }

    /** J06: a new nickname and a picked image go up in one multipart request; prefs keep both. */
    @Test
    public void j06NicknameAndAvatar() throws Exception {
        TestSupport.login("13800000002");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(info.findViewById(R.id.editPortrait));
        NikeNameAndPortraitActivity nick = follow(info, NikeNameAndPortraitActivity.class);
        assertEquals("李四", text(nick, R.id.nickNameEditText));
        type(nick, R.id.nickNameEditText, "小李");
        // The avatar card starts the system picker with ACTION_PICK.
        click(nick.findViewById(R.id.cardView));
        Intent pick = shadowOf(nick).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "me.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into the picker's Uri in Robolectric's media store gives a row whose DATA
        // column names a file; five bytes are written there so the upload has content.
        Uri uri = nick.getContentResolver().insert(pick.getData(), values);
        try (Cursor c = nick.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File image = new File(c.getString(0));
            image.getParentFile().mkdirs();
            Files.write(image.toPath(), new byte[]{1, 2, 3, 4, 5});
        }
        // Delivers the picked Uri as the picker's result would.
        shadowOf(nick).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        tap(nick, R.id.confirmButton);
        await(nick::isFinishing);
        String file = new File(SharedPrefs.getString2(nick, "user_avatar")).getName();
        stubserver.Backend.Req req = StubServer.lastRequest("/user/infoBase");
        assertEquals("小李", req.params().get("c_name"));
        // The stub server records each uploaded file as name:byte count, hence file + ":5".
        assertEquals(file + ":5", req.files().get("portraitUrl"));
        assertEquals("小李", user("13800000002").get("c_name").getAsString());
        // The server stores the picture URL ending in the uploaded file's name.
        assertTrue(user("13800000002").get("c_wx_head_pic").getAsString().endsWith("/" + file));
        assertEquals("小李", SharedPrefs.getString2(nick, "user_name"));
    }

    /** J07: code for a known phone, code checked, a mismatched then a matching new password. */
    @Test
    public void j07ResetForgottenPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.forgetPassword);
        FindPasswordActivity find = follow(login, FindPasswordActivity.class);
        type(find, R.id.telephone, "13800000002");
        tap(find, R.id.secondsClock);
        await(() -> toast().equals(find.getString(R.string.send_code_success)));
        // The code issued for purpose app_findpwd.
        type(find, R.id.checkCodeEditText, StubServer.smsCode("13800000002", "app_findpwd"));
        tap(find, R.id.checkTelButton);
        await(() -> find.findViewById(R.id.page_two_password_layout).getVisibility() == View.VISIBLE);
        type(find, R.id.password, "654321");
        type(find, R.id.pwdEditText, "654320");
        tap(find, R.id.confirmButton);
        // The two boxes differ in the last digit, which is refused locally before any request.
        assertEquals(find.getString(R.string.two_password_different), toast());
        type(find, R.id.pwdEditText, "654321");
        tap(find, R.id.confirmButton);
        await(find::isFinishing);
        assertEquals("654321", user("13800000002").get("password").getAsString());
    }

    /** J08: user tab header, user info, change password; the server's message is shown. */
    @Test
    public void j08ChangePassword() {
        MainActivity main = userTab("13800000002");
        // The header opens UserInfoActivity.
        tap(main, R.id.userHeadView);
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        assertEquals("李四", text(info, R.id.nameTextView));
        click(info.findViewById(R.id.updatePassword));
        UpdatePasswordActivity update = follow(info, UpdatePasswordActivity.class);
        type(update, R.id.passwordEditText, "abcdef");
        tap(update, R.id.confirmButton);
        await(update::isFinishing);
        // The toast is the message from the server's answer.
        assertEquals("密码已修改", toast());
        assertEquals("abcdef", user("13800000002").get("password").getAsString());
    }

    /** Profile rules: nothing to send on the nickname screen; a password the server refuses keeps the screen. */
    @Test
    public void profileRules() {
        TestSupport.login("13800000002");
        NikeNameAndPortraitActivity nick = Robolectric.buildActivity(NikeNameAndPortraitActivity.class).setup().get();
        // Clearing the prefilled nickname leaves nothing to send, since no avatar was picked.
        type(nick, R.id.nickNameEditText, "");
        tap(nick, R.id.confirmButton);
        assertEquals(nick.getString(R.string.select_one_to_update), toast());
        // No /user/infoBase request was made.
        assertNull(StubServer.lastRequest("/user/infoBase"));
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(update, R.id.passwordEditText, "abc");
        tap(update, R.id.confirmButton);
        // Three characters pass the app's own check but the server refuses them; its message
        // shows, the screen stays and the stored password is unchanged.
        await(() -> toast().equals("密码至少6位且两次一致"));
        assertFalse(update.isFinishing());
        assertEquals("123456", user("13800000002").get("password").getAsString());
    }

    /** J09: user info, change phone: a code for the new number, then the change. */
    @Test
    public void j09ChangePhone() {
        TestSupport.login("13800000002");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(info.findViewById(R.id.changePhone));
        ChangePhoneActivity change = follow(info, ChangePhoneActivity.class);
        type(change, R.id.telephoneEditText, "13900000001");
        click(change.findViewById(R.id.getCheckCodeButton));
        // The code button is disabled once the code is sent, which marks the request as done.
        await(() -> !change.findViewById(R.id.getCheckCodeButton).isEnabled());
        // The code issued to the new number with purpose change.
        type(change, R.id.checkCodeEditText, StubServer.smsCode("13900000001", "change"));
        tap(change, R.id.confirmButton);
        await(change::isFinishing);
        assertEquals(change.getString(R.string.phone_change_success), toast());
        assertEquals("13900000001", StubServer.lastRequest("/user/changeUserPhone").params().get("new_phone"));
        // The same record now has the new phone: no user remains under the old number.
        assertNull(user("13800000002"));
        assertEquals("李四", user("13900000001").get("c_name").getAsString());
    }

    /** Change phone: a number in use and a wrong code both show the server's message. */
    @Test
    public void changePhoneRefused() {
        TestSupport.login("13800000002");
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        // This number already belongs to another seeded user, so the code request is refused.
        type(change, R.id.telephoneEditText, "13800000001");
        click(change.findViewById(R.id.getCheckCodeButton));
        await(() -> toast().equals("该手机号已被使用"));
        type(change, R.id.checkCodeEditText, "0000");
        tap(change, R.id.confirmButton);
        // "0000" is not an issued code.
        await(() -> toast().equals("验证码错误"));
        assertFalse(change.isFinishing());
        assertEquals("13800000001", user("13800000001").get("c_phone").getAsString());
    }

    /** J10: settings from the user tab: push switch, clear cache, about, log out to the logged-out tab. */
    @Test
    public void j10Settings() throws Exception {
        MainActivity main = userTab("13800000001");
        tap(main, R.id.setting);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Settings was started for a result, which carries the logout back to MainActivity below.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, request).setup().get();
        tap(setting, R.id.newsSwitchLayout);
        assertTrue(JPushInterface.isPushStopped(setting));
        tap(setting, R.id.newsSwitchLayout);
        // Each tap of the news switch toggles JPush between stopped and running.
        assertFalse(JPushInterface.isPushStopped(setting));
        TextView size = setting.findViewById(R.id.cacheLayout).findViewById(R.id.rightTitle);
        // The cache size is worked out in the background and then shown.
        await(() -> size.getVisibility() == View.VISIBLE);
        File cached = new File(setting.getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        // A 2048-byte file would add 2.00KB to the size; clearing must delete it.
        Files.write(cached.toPath(), new byte[2048]);
        tap(setting, R.id.cacheLayout);
        confirmDialog();
        assertFalse(cached.exists());
        // The size hides while clearing and shows again once it has been recomputed below the KB
        // range.
        assertEquals(View.GONE, size.getVisibility());
        await(() -> size.getVisibility() == View.VISIBLE);
        assertFalse(size.getText().toString().endsWith("KB"));
        tap(setting, R.id.aboutUsLayout);
        AboutUsActivity about = follow(setting, AboutUsActivity.class);
        assertEquals("1.0", text(about, R.id.versionTextView));
        // The service link opens CommonWebActivity with the privacy page in the url extra.
        click(about.findViewById(R.id.primaryService));
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.cozyhome.example/privacy.html", web.getStringExtra("url"));
        tap(setting, R.id.logoutButton);
        confirmDialog();
        // Confirmed logout empties the stored token and finishes settings.
        assertTrue(setting.isFinishing());
        assertEquals("", SharedPrefs.getString2(setting, "token"));
        // Handing the result back switches the user tab to its logged-out layout.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pageTwoLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pageOneLayout).getVisibility());
    }

    /** J11: settings, block list: the blocked user is listed; removing them empties the list. */
    @Test
    public void j11BlockList() {
        // In the seed data this user has exactly one blocked user.
        TestSupport.login("13800000001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.blackListLayout);
        BlackListActivity black = follow(setting, BlackListActivity.class);
        ListView list = black.findViewById(R.id.blackListView);
        // The list fills after the server answers, with one row.
        await(() -> list.getChildCount() == 1);
        assertEquals("王五", ((TextView) list.getChildAt(0).findViewById(R.id.userName)).getText().toString());
        list.getChildAt(0).performClick();
        confirmDialog();
        await(() -> toast().equals("已移出黑名单"));
        // Tapping the row and confirming sends /user/blackAdd with that user's follow_id, 4.
        assertEquals("4", StubServer.lastRequest("/user/blackAdd").params().get("follow_id"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, black.findViewById(R.id.listEmptyTextView).getVisibility());
        // The server's blacklist is empty afterwards, matching the empty list and the visible
        // empty text.
        assertEquals(0, StubServer.state().getAsJsonArray("blacklist").size());
    }
}
