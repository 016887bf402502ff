/*
 * Robolectric tests for two screens opened from the user tab of MainActivity: feedback and user
 * info. Each test opens the user tab for one phone number, taps a card and follows the started
 * activity to get the page. The feedback tests read the latest toast and the StubServer request
 * count. The info test reads the shown name and address and checks which activity each entry
 * starts.
 */
package com.calrozo.user;

import static com.calrozo.TestSupport.*;
import static com.calrozo.user.MallTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calrozo.R;
import com.calrozo.ui.ChangePhoneActivity;
import com.calrozo.ui.EditUserInfoActivity;
import com.calrozo.ui.FeedbackActivity;
import com.calrozo.ui.MainActivity;
import com.calrozo.ui.NikeNameAndPortraitActivity;
import com.calrozo.ui.UpdatePasswordActivity;
import com.calrozo.ui.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J45 feedback and J46 the user info page, both reached from the user tab. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
    private static FeedbackActivity feedback() {
        MainActivity main = userTab("13800000001");
        click(main.findViewById(R.id.feedback).findViewById(R.id.cardView));
        return follow(main, FeedbackActivity.class);
    }

    private static void submit(FeedbackActivity page, String content) {
        ((EditText) page.findViewById(R.id.contentEditText)).setText(content);
        click(page.findViewById(R.id.okButton).findViewById(R.id.cardView));
        // Runs the work the click queued on the main looper, so any toast or request already
        // exists when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackThanksAndSendsNothing() {
        FeedbackActivity page = feedback();
        // Counts requests before submitting, so the check below shows that the submit itself sent
        // nothing, whatever opening the tab sent.
        int sent = StubServer.requests().size();
        submit(page, "电梯经常坏");
        assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, StubServer.requests().size());
    }

    @Test
    public void feedbackIgnoresEmptyTextAndWarnsOffline() {
        FeedbackActivity page = feedback();
        // Clears earlier toasts, so the null check shows that the empty submit made no toast, not
        // just that none was ever shown.
        ShadowToast.reset();
        submit(page, "");
        assertNull(ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same text now gets the network-error toast instead of thanks.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(page, "电梯经常坏");
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userInfoShowsTheSavedUserAndOpensItsEntries() {
        MainActivity main = userTab("13800000001");
        click(main.findViewById(R.id.userHeadView).findViewById(R.id.cardView));
        UserInfoActivity page = follow(main, UserInfoActivity.class);
        View screen = page.getWindow().getDecorView();
        assertEquals("张三", text(screen, R.id.nameTextView));
        assertEquals("阳光公寓 1栋1203", text(screen, R.id.addressTextView));

        // entries[i] must start screens[i], so the two arrays are paired by index and must keep
        // the same length.
        int[] entries = {R.id.editPortrait, R.id.editInfo, R.id.updatePassword, R.id.changePhone};
        Class<?>[] screens = {NikeNameAndPortraitActivity.class, EditUserInfoActivity.class, UpdatePasswordActivity.class,
                ChangePhoneActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(page.findViewById(entries[i]));
            // getNextStartedActivity takes each intent off the shadow's queue, so each pass sees
            // only the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        click(page.findViewById(R.id.back));
        // isFinishing being true shows that the back button finished the page.
        assertTrue(page.isFinishing());
    }
}
