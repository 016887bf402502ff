/*
 * Checks that RequestHelper.postJson splits a login reply into its two callbacks against the stub
 * server. login fills one slot of answer and waits until either slot is set. The tests then check
 * the slots with ResponseParser.parseUser.
 */
package com.calrozo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrozo.TestSupport;
import com.calrozo.bean.User;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.url.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;

/** The envelope rule: code 1 reaches onSuccess2 and parses to a user; any other code is a failure with the server's msg. */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    /**
     * Slot 0 takes the JSON passed to onSuccess2 and slot 1 the message passed to onFailure, so
     * exactly which slot is non-null tells which path the reply took.
     */
    private final String[] answer = new String[2];

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private void login(String password) {
        RequestParams params = new RequestParams(ApiUrls.buildUrl("/public/login"));
        params.addBodyParameter("username", "13800000001");
        params.addBodyParameter("password", password);
        RequestHelper.postJson(RuntimeEnvironment.getApplication(), params, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                answer[0] = json;
            }

            @Override
            public void onFailure(String msg) {
                answer[1] = msg;
            }
        });
        // The request completes off the test thread, so the test polls until either callback has
        // written its slot.
        TestSupport.await(() -> answer[0] != null || answer[1] != null);
    }

    @Test
    public void rightPasswordIsASuccessThatParsesToTheUser() {
        login("123456");
        User user = ResponseParser.parseUser(answer[0]);
        assertTrue(user.isSucc());
        assertEquals("张三", user.getName());
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void wrongPasswordIsAFailureWithTheServersMessage() {
        login("wrong");
        assertEquals(null, answer[0]);
        assertFalse(answer[1].isEmpty());
        // Parses a hand-built envelope with code 0 to show that parseUser also reports failure,
        // without going to the server.
        assertFalse(ResponseParser.parseUser("{\"code\":0,\"msg\":\"x\"}").isSucc());
    }
}
