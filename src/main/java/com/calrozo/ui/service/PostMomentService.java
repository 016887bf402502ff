/*
 * Uploads a Moment taken from the intent as a multipart POST to /family/update and reports the
 * outcome through permission-guarded broadcasts. A posting broadcast goes out when the start is
 * delivered. Success then carries the parsed moment; failure carries a code: -1 for no network, 0
 * for missing input or a request error, or the server's code. Each request's Cancelable is kept in
 * the shared RequestCache.callbacks map. The HTTP call is asynchronous, so onHandleIntent returns
 * before its callbacks run.
 */
package com.calrozo.ui.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrozo.broadcast.SendDataBroadcast;
import com.calrozo.bean.Moment;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.url.RequestCache;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PostMomentService extends IntentService {
    public PostMomentService() {
        super("PostMomentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Both checks are needed: intents without extras give a null bundle, and a bundle without
        // "moment" gives null.
        if (bundle == null || bundle.getSerializable("moment") == null) {
            broadcastPostFailed(0);
            return;
        }
        Moment moment = (Moment) bundle.getSerializable("moment");
        postMoment(moment);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // IntentService's onStartCommand calls onStart for each start on the main thread, so the
        // posting broadcast precedes that intent's onHandleIntent.
        broadcastMomentPosted();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("-----Doom-----", "startId=" + startId);
        // Delegating keeps IntentService routing the intent through onStart to its worker thread;
        // the log only records the start id.
        return super.onStartCommand(intent, flags, startId);
    }

    private void broadcastMomentPosted() {
        Intent intent = new Intent();
        intent.setAction("com.broadcast.action.post.moment");
        sendBroadcast(intent, SendDataBroadcast.PERMISSION);
    }

    private void broadcastPostSuccess(Moment moment) {
        Intent intent = new Intent();
        intent.setAction("com.broadcast.action.post.moment_success");
        // The parsed server moment is sent, not the one that was submitted.
        intent.putExtra("send_moment", moment);
        sendBroadcast(intent, SendDataBroadcast.PERMISSION);
    }

    private void broadcastPostFailed(int errorCode) {
        Intent intent = new Intent();
        intent.setAction("com.broadcast.action.post.moment_fail");
        intent.putExtra("code", errorCode);
        sendBroadcast(intent, SendDataBroadcast.PERMISSION);
    }

    private void postMoment(Moment moment) {
        if (!NetworkUtils.isNetworkAvailable(this)) {//网络不可用
            broadcastPostFailed(-1);
            return;
        }
        try {
            String url = ApiUrls.buildUrl("/family/update");
            RequestParams params = new RequestParams(url);
            params.setMethod(HttpMethod.POST);
            // 50000 ms is a 50-second connect timeout. A retry count of 0 means a failed post is
            // never resent automatically.
            params.setConnectTimeout(50000);
            params.setMaxRetryCount(0);
            params.addParameter("token", SharedPrefs.getString2(this, "token"));
            params.addParameter("c_desc", moment.getC_desc());
            params.addParameter("c_title", moment.getC_title());
            params.addParameter("c_type", moment.getType());
            params.addParameter("c_topic", moment.getTopicList());

            // The type string must be numeric. Otherwise NumberFormatException reaches the outer
            // catch, and no request or broadcast follows.
            int type = Integer.valueOf(moment.getType());
            // Type 13 adds score and comment, types 11 and 12 add address and time fields, and
            // other types send only the common fields.
            if (type == 13) {//晒成绩
                params.addParameter("c_score", String.valueOf(moment.getC_score()));
                params.addParameter("c_comment", moment.getC_comment());
            } else if (type == 11 || type == 12) {
                params.addParameter("c_address", moment.getC_address());
                // Millisecond timestamps are sent as seconds. For example, 1500000000123 becomes
                // "1500000000".
                params.addParameter("c_join_time_start", String.valueOf(moment.getC_join_time_start() / 1000L));
                params.addParameter("c_join_time_end", String.valueOf(moment.getC_join_time_end() / 1000L));
                params.addParameter("c_deadline", String.valueOf(moment.getC_deadline() / 1000L));
            }
            // Multipart is required for the file body parts added below.
            params.setMultipart(true);
            try {
                // Comma-separated paths become "file0", "file1", and so on. If c_pics throws, for
                // example when it is null, the inner catch prints it and the post goes ahead
                // without files.
                String[] photos = moment.getC_pics().split(",");
                if (photos != null && photos.length > 0) {
                    for (int n = 0, size = photos.length; n < size; n++) {
                        File file = new File(photos[n]);
                        String key = "file" + n;
                        params.addBodyParameter(key, file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String requestKey;
            // The search starts at the map's size and counts up past taken keys. For example, if
            // the map holds "0" and "2", it tries "2", finds it taken, and picks "3".
            synchronized (RequestCache.callbacks) {
                int n = RequestCache.callbacks.size();
                while (RequestCache.callbacks.containsKey(String.valueOf(n))) {
                    n++;
                }
                requestKey = String.valueOf(n);
            }
            Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        Log.i("-----Doom-----", "result empty");
                        broadcastPostFailed(0);
                    } else {
                        Moment moment1 = ResponseParser.parseMomentDetail(result);
                        // A null parse result or code -200 counts as failure. The null case
                        // reports code 0.
                        if (moment1 == null || moment1.getCode() == -200) {// error
                            broadcastPostFailed(moment1 != null ? moment1.getCode() : 0);
                        } else {
                            synchronized (RequestCache.callbacks) {
                                // The entry is removed only here; empty results and errors leave
                                // it in the map.
                                RequestCache.callbacks.remove(requestKey);
                            }
                            broadcastPostSuccess(moment1);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("-----Doom-----", "onError");
                    broadcastPostFailed(0);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    Log.i("-----Doom-----", "onFinished");
                }
            });
            // Keyed by the first free index from the map's current size up, e.g. the first request
            // into an empty map is stored under "0"; that same key is removed on success.
            synchronized (RequestCache.callbacks) {
                // The Cancelable exists only after post returns, so it is stored under the key
                // reserved before the call.
                RequestCache.callbacks.put(requestKey, cancelable);
            }
        } catch (Exception e) {
            // Exceptions while building or sending the request are only printed, and no result
            // broadcast is sent.
            e.printStackTrace();
        }
    }
}
