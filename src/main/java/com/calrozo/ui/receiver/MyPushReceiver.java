/*
 * Routes JPush broadcasts by action. It stores the registration id, logs messages, notifications,
 * rich-push callbacks and connection changes, and turns an opened notification's extra JSON into
 * an activity launch. Before any branch runs, the intent's extras are flattened into one log
 * string by bundleToString. Custom messages are passed to handleCustomMessage after logging.
 */
package com.calrozo.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.calrozo.R;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.FamilyDetailCompactActivity;
import com.calrozo.util.SharedPrefs;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            // Stored under "register_id" in SharedPrefs so the id can be read back later from the
            // same preferences.
            SharedPrefs.saveString(context, "register_id", regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            //处理消息
            handleCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            try {
                // EXTRA_EXTRA carries the notification's custom fields as a JSON string. A missing
                // or malformed string throws, the catch below prints it, and no screen opens.
                JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                // Absent or JSON-null fields fall back to 0, or "" for the url. For example,
                // {"atype":1} gives aid 0, uid 0 and url "".
                int aid = json.isNull("aid") ? 0 : json.getInt("aid");
                int atype = json.isNull("atype") ? 0 : json.getInt("atype");
                int uid = json.isNull("uid") ? 0 : json.getInt("uid");
                String url = json.isNull("aurl") ? "" : json.getString("aurl");
                // atype 1 or 2 opens aurl in the web screen.
                if (atype == 1 || atype == 2) {
                    Intent intent2 = new Intent(context, CommonWebActivity.class);
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("url", url);
                    // The title is passed as the string resource id, an int, not as resolved text.
                    intent2.putExtra("title", R.string.ban_activity_title);
                    context.startActivity(intent2);
                } else if (SharedPrefs.getInt2(context, "user_id") == uid
                        && (atype == 11 || atype == 12 || atype == 13)) {
                    // Here and in the fallback below, the detail screen opens for aid under "id".
                    // CLEAR_TOP removes activities above an existing instance of it in the task.
                    Intent intent2 = new Intent(context, FamilyDetailCompactActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("id", aid);
                    context.startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(context, FamilyDetailCompactActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("id", aid);
                    context.startActivity(intent2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Typed getters are chosen per key: the notification id is read as an int, the connection
        // flag as a boolean, and every other key as a string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra string adds nothing to the output; it only writes an info log
                // line.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    // Each top-level JSON field becomes its own line tagged with the EXTRA_EXTRA
                    // key. For example, {"aid":5} adds "value: [aid - 5]".
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure is logged, and the loop moves on to the next key.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Receives the bundle of a custom message. Its body is empty, so such messages are only
     * logged.
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
    }
}
