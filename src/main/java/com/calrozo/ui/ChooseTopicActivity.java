/*
 * Builds the topic list with the adapter in initViews and loads the topics in initData. Both work
 * on one list: the request's success callback appends to `topics` and then tells the adapter to
 * redraw. That callback uses `adapter`, so `initViews` must have run before a response arrives. A
 * tap on a row ends the screen through the adapter's listener. The create button hands off to
 * another screen instead.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.BaseMode;
import com.calrozo.bean.Topic;
import com.calrozo.http.RequestHelper;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.adapter.HotTopicAdapter2;
import com.calrozo.ui.url.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Topic chooser of the post form: a tapped topic's title goes back as "topic". "New topic" opens
 * CreateOrEditTopicActivity (with this screen's "is_from_keyboard") and closes; the created topic
 * reaches the form through the "create_topic" preference.
 */
@ContentView(R.layout.activity_choose_topic)
public class ChooseTopicActivity extends BaseActivity {
    @ViewInject(R.id.topicRecyclerView)
    private RecyclerView recyclerView;

    /**
     * This same list instance is passed to the adapter, so rows appear only through additions to
     * it. Assigning a new list would leave the adapter showing the old one.
     */
    private List<Topic> topics = new ArrayList<>();
    private HotTopicAdapter2 adapter;

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotTopicAdapter2(this, topics);
        adapter.setOnTopicClickListener(new HotTopicAdapter2.OnTopicClickListener() {
            @Override
            public void onTopicClick(Topic topic) {
                Intent data = new Intent();
                // Only the title string travels back, not the Topic object.
                data.putExtra("topic", topic.getTitle());
                // The result is set before finish() so that the caller receives RESULT_OK and the
                // extra.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        RequestParams params = new RequestParams(ApiUrls.buildUrl("/topic/topicList"));
        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                BaseMode<Topic> page = ResponseParser.parseTopicPage(json);
                // When the response has no data list, the screen stays empty with no message.
                // Items are appended, not replaced.
                if (page.getDataList() != null) {
                    topics.addAll(page.getDataList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(ChooseTopicActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Event(R.id.createTopic)
    private void onCreateTopicAction(View v) {
        Intent intent = new Intent(this, CreateOrEditTopicActivity.class);
        // Passes on the flag this screen was started with, or false when it was started without
        // one.
        intent.putExtra("is_from_keyboard", getIntent().getBooleanExtra("is_from_keyboard", false));
        startActivity(intent);
        // This path sets no result, so a caller that started the chooser for a result gets
        // RESULT_CANCELED with no data.
        finish();
    }

    @Event(R.id.back)
    private void onBackAction(View v) {
        onBackPressed();
    }
}
