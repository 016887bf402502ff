/*
 * Turns upload broadcasts into feedback on a FloatSendingLayout. A start action makes the layout
 * visible, a failure passes the error code to the layout and shows a toast, and a success marks
 * the layout done, calls the optional UploadCallback and shows a toast. createFilter() lists the
 * three actions the receiver must be registered with. Every handled action touches the layout
 * given to the constructor, so it has to be set; any other action is ignored.
 */
package com.calrozo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.ui.widget.FloatSendingLayout;

public class SendDataBroadcast extends BroadcastReceiver {

    /**
     * The app's own signature permission: the post and pay broadcasts are sent and received with
     * it, so no other app sends or receives them.
     */
    public static final String PERMISSION = "com.calrozo.permission.BROADCAST";

    public interface UploadCallback {
        /**
         * 上传成功
         */
        void onComplete();
    }

    private UploadCallback callback;

    private FloatSendingLayout sendingLayout;

    public SendDataBroadcast(FloatSendingLayout layout, UploadCallback callback) {
        this.callback = callback;
        this.sendingLayout = layout;
    }

    /**
     * Register the receiver with this filter; an action missing from it never reaches onReceive.
     */
    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.broadcast.action.post.photo"); // 上传图片 START
        filter.addAction("com.broadcast.action.post.photo_success"); // 上传图片 SUCCESS
        filter.addAction("com.broadcast.action.post.photo_fail"); // 上传图片 FAIL
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.broadcast.action.post.photo")) {
            // Only changes visibility when the layout is hidden, so repeated start broadcasts do
            // nothing extra.
            if (sendingLayout.getVisibility() != View.VISIBLE) {
                sendingLayout.setVisibility(View.VISIBLE);
            }
            Log.d("++++", "开始");
        } else if (action.equals("com.broadcast.action.post.photo_fail")) {
            // Falls back to 0 when the broadcast carries no "code" extra; the value goes straight
            // to showError.
            int code = intent.getIntExtra("code", 0);
            sendingLayout.showError(code);
            Toast.makeText(context, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            Log.d("++++", "失败失败");
        } else if (action.equals("com.broadcast.action.post.photo_success")) {
            Log.d("++++", "成功");
            sendingLayout.showSuccess();
            // The callback is optional; when it is set it runs after showSuccess and before the
            // toast.
            if (callback != null) {
                callback.onComplete();
            }
            Toast.makeText(context, R.string.upload_success, Toast.LENGTH_SHORT).show();
        }

    }
}
