/*
 * Uploads form fields and photo files described by a string map in the intent. They are posted to
 * the map's "url" entry through RequestHelper.postJson, and posting, success or failure broadcasts
 * go out under the shared permission. The value ending in "&&" is taken as the packed photo path
 * list: ImageEncoder.splitPaths splits it, and each path is attached as a file under that entry's
 * key plus an index.
 */
package com.calrozo.ui.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.calrozo.broadcast.SendDataBroadcast;
import com.calrozo.http.RequestHelper;
import com.calrozo.util.ImageEncoder;

import java.io.File;
import java.util.Map;

import org.xutils.http.RequestParams;

public class PostPhotoService extends IntentService {
    public PostPhotoService() {
        super("PostPhotoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra is assumed to be a String-to-String map. Another type throws
        // ClassCastException at this cast.
        @SuppressWarnings("unchecked")
        Map<String, String> params = (Map<String, String>) intent.getSerializableExtra("params");
        // A missing or empty map reports failure with code 0.
        if (params == null || params.size() == 0) {
            Log.d("++++", "此处失败");
            broadcastPostFailed(0);
            return;
        }
        postPhotos(params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // This runs for each start before onHandleIntent, so "posting" is broadcast for every
        // intent, including ones that later fail.
        broadcastPosting();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("-----Doom-----", "startId=" + startId);
        return super.onStartCommand(intent, flags, startId);
    }

    private void broadcastPosting() {
        Intent intent = new Intent();
        intent.setAction("com.broadcast.action.post.photo");
        sendBroadcast(intent, SendDataBroadcast.PERMISSION);
        Log.d("++++", "发送广播");
    }

    private void broadcastPostSuccess() {
        Intent intent = new Intent();
        intent.setAction("com.broadcast.action.post.photo_success");
        sendBroadcast(intent, SendDataBroadcast.PERMISSION);
    }

    private void broadcastPostFailed(int errorCode) {
        Intent intent = new Intent();
        intent.setAction("com.broadcast.action.post.photo_fail");
        intent.putExtra("code", errorCode);
        sendBroadcast(intent, SendDataBroadcast.PERMISSION);
    }

    public void postPhotos(Map<String, String> params) {
        String url = params.get("url");
        // With no url, the method returns without any broadcast.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestParams params2 = new RequestParams(url);
        String photos = null;
        String photoKey = null;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.equals(entry.getKey(), "url")) {
                // A value ending in "&&" marks the photo list. If several values do, the last one
                // visited is used.
                boolean isPhotos = entry.getValue().endsWith("&&");
                if (isPhotos) {
                    photos = entry.getValue();
                    photoKey = entry.getKey();
                    continue;
                }
                params2.addBodyParameter(entry.getKey(), entry.getValue());
                Log.d("++++", "params = " + entry.getKey() + "  ," + entry.getValue());
            }
        }
        // The request is sent only when a photo entry exists. Otherwise the fields are collected
        // but nothing is posted or broadcast.
        if (!TextUtils.isEmpty(photos) && !TextUtils.isEmpty(photoKey)) {
            String[] allPhotoPath = ImageEncoder.splitPaths(photos);
            // An empty split result also returns without a broadcast.
            if (allPhotoPath.length == 0) {
                return;
            }
            for (int n = 0; n < allPhotoPath.length; n++) {
                Log.d("++++", "photos = " + allPhotoPath[n]);
                File file = new File(allPhotoPath[n]);
                // For example, photoKey "img" with three paths gives "img0", "img1" and "img2".
                String key = photoKey + n;
                params2.addBodyParameter(key, file);
            }
            RequestHelper.postJson(getApplicationContext(), params2, true, new RequestHelper.ResultCallback() {
                @Override
                public void onFailure(String error) {
                    Log.d("++++", "error = " + error);
                    // Every failure reports code 0, whatever error text is received.
                    broadcastPostFailed(0);
                }

                @Override
                public void onSuccess2(String msg) {
                    Log.d("++++", "msg =" + msg);
                    broadcastPostSuccess();
                }
            });
        }

    }
}
