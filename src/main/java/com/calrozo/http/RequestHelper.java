/*
 * Builds RequestParams, sends them with x.http().get or post, and screens the JSON reply before
 * handing it on. When the response's code is "1", the caller gets the raw body through onSuccess2;
 * every other outcome that reaches a callback comes through onFailure as a message. Both methods
 * can add a stored token and both use a 20-second connect timeout.
 */
package com.calrozo.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrozo.bean.BaseMode;
import com.calrozo.util.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestHelper {
    /**
     * onSuccess2 receives the whole unparsed response text, and onFailure receives either the
     * server's msg or an exception's toString().
     */
    public interface ResultCallback{
        void onSuccess2(String json);
        void onFailure(String msg);
    }


    public static void getJson(Context c, String url, Boolean needToken, final ResultCallback callback) {
        final RequestParams params = new RequestParams(url);
        params.setConnectTimeout(20000);
        // For GET the token goes in the query string, read through SharedPrefs.getString2 under
        // the key "token".
        if (needToken){
            //需要token时
            params.addQueryStringParameter("token", SharedPrefs.getString2(c, "token"));
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Both keys are read before the code is checked, so if either is missing
                    // getString throws and the reply goes to onFailure, even when code is 1.
                    String code = object.getString(BaseMode.K_CODE);
                    String msg = object.getString(BaseMode.K_MSG);
                    // The code is compared as a string: "1" passes, while "0" or "-1" sends msg to
                    // onFailure.
                    if (TextUtils.equals(code, "1")) {
                        callback.onSuccess2(result);
                    } else {
                        callback.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure(ex.toString());
            }

            // Cancellation and onFinished call neither callback method.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The caller's params object is modified in place: the token is added to its body and its
     * timeout is set.
     */
    public static void postJson(Context c, RequestParams params, Boolean needToken, final ResultCallback callback) {
        if (needToken){
            //需要token时
            params.addBodyParameter("token", SharedPrefs.getString2(c, "token"));
        }
        params.setConnectTimeout(20000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString(BaseMode.K_CODE);
                    String msg = object.getString(BaseMode.K_MSG);
                    if (TextUtils.equals(code, "1")) {
                        callback.onSuccess2(result);
                    } else {
                        callback.onFailure(msg);
                    }
                } catch (JSONException e) {
                    Log.d("++++","exception = "+e.toString());
                    e.printStackTrace();
                    callback.onFailure(e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
