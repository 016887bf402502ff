/*
 * Shows a vertical list of hot topics fetched from the server and opens a topic screen when one is
 * tapped. initViews sets up the list, the adapter and a pull-to-refresh listener whose refresh
 * calls initData again. initData posts the stored token and hands a non-empty response to a worker
 * thread for parsing. That thread sends the parsed page to the handler, which replaces the list on
 * the thread that created the handler. The success, error and no-network paths each end the
 * refresh indicator.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.BaseMode;
import com.calrozo.bean.Topic;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.adapter.HotTopicAdapter2;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.DividerItemDecoration;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hot_topic_list)
public class HotTopicListActivity extends BaseActivity {

    @ViewInject(R.id.hotTopicRecyclerView)
    private MyRecyclerView recyclerView;
    private HotTopicAdapter2 adapter;
    /**
     * Backing list given to the adapter in initViews; the handler clears and refills this same
     * object instead of reassigning it, so the reference handed to the adapter stays current.
     */
    private List<Topic> topics = new ArrayList<>();
    /**
     * Created in a field initializer, so the no-argument Handler binds to the Looper of the thread
     * constructing the activity, normally the main thread, where touching views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 of 1 marks a parsed topic page sent from initData; any other value is ignored.
            switch (msg.arg1) {
                case 1:
                    BaseMode temp = (BaseMode) msg.obj;
                    // The list is only replaced when the response is successful and non-empty; a
                    // failed or empty page leaves the topics already shown in place.
                    if (temp.isSucc() && temp.getDataList() != null && temp.getDataList().size() > 0) {
                        List<Topic> temps = temp.getDataList();
                        HotTopicListActivity.this.topics.clear();
                        HotTopicListActivity.this.topics.addAll(temps);
                        HotTopicListActivity.this.adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Event(R.id.back)
    private void onBackAction(View v) {
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setRefreshingViewBackground(android.R.color.white);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(
                        this, LinearLayoutManager.VERTICAL, 5, 1));

        this.adapter = new HotTopicAdapter2(this, topics);
        // Tapping a topic opens TopicActivity with only the topic's title, under the extra key
        // "topic".
        this.adapter.setOnTopicClickListener(new HotTopicAdapter2.OnTopicClickListener() {
            @Override
            public void onTopicClick(Topic topic) {
                Intent i = new Intent(HotTopicListActivity.this, TopicActivity.class);
                i.putExtra("topic", topic.getTitle());
                HotTopicListActivity.this.startActivity(i);
            }
        });
        this.recyclerView.setAdapter(adapter);

        // Pull-to-refresh reloads the whole list through initData; onLoadMore is empty, so no
        // further pages are fetched.
        this.recyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a network the request is skipped but refreshComplete still runs, so the
        // pull-to-refresh indicator does not stay up.
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams(ApiUrls.buildUrl("/topic/topicList"));
            params.setMethod(HttpMethod.POST);
            // The token is read from SharedPrefs on every call, so a changed token takes effect on
            // the next refresh.
            params.addParameter("token", SharedPrefs.getString2(this, "token"));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    // Ending the refresh before parsing stops the indicator even when the result
                    // is empty and nothing else happens.
                    recyclerView.refreshComplete();
                    if (!TextUtils.isEmpty(result)) {
                        Log.i("-----Log-----", result);
                        // Parse off the main thread, then hand the result to the handler
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseMode<Topic> temp = ResponseParser.parseTopicPage(result);
                                Message msg = new Message();
                                // arg1 = 1 selects the only case handleMessage acts on.
                                msg.arg1 = 1;
                                msg.obj = temp;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors are only logged and the indicator cleared; the list keeps its
                    // previous contents.
                    Log.i("-----Log-----", ex.toString());
                    recyclerView.refreshComplete();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            recyclerView.refreshComplete();
        }
    }
}
