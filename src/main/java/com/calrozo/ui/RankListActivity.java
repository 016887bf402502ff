/*
 * Shows a ranking screen: a RecyclerView whose header holds three navigation entries and up to two
 * neighbour cards, followed by a list of hot topics. initData fires two network requests. Each
 * successful response is parsed on a new background thread and posted to the handler, with arg1 1
 * for topics or 3 for neighbours, so the views are updated on the main thread that owns the
 * handler. Topics refill the shared topics list that the adapter reads. Neighbours become cards
 * inside neighbourListLayout, which createHeaderView must have assigned first. Pull-to-refresh
 * reloads only the topics.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.BaseMode;
import com.calrozo.bean.Neighbour;
import com.calrozo.bean.Topic;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.adapter.HotTopicAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.widget.ListItemLayoutCompact;
import com.calrozo.ui.widget.MyCardView;
import com.calrozo.ui.widget.TitleLayout;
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

@ContentView(R.layout.activity_rank_list)
public class RankListActivity extends BaseActivity {
    @ViewInject(R.id.rankRecyclerView)
    private MyRecyclerView recyclerView;

    /**
     * Assigned in createHeaderView from the inflated header and filled by addNeighbourCards, so it
     * stays null until initViews has built the header.
     */
    private LinearLayout neighbourListLayout;

    private HotTopicAdapter adapter;

    /**
     * The same list instance is handed to the adapter in initViews. The handler clears and refills
     * it in place rather than replacing it, so after notifyDataSetChanged the adapter sees the new
     * data.
     */
    private List<Topic> topics = new ArrayList<>();

    /**
     * Turns neighbour records into clickable cards under the header. Null or empty input adds
     * nothing, and only the first two records are used: five neighbours yield two cards. Cards are
     * appended to whatever the container already holds.
     */
    private void addNeighbourCards(List<Neighbour> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        if (dataList.size() > 2) {
            dataList = dataList.subList(0, 2);
        }
        // One shared params object gives every card after the first a 10 dp top margin. The first
        // card is added without params, so it has no extra top gap.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dpToPx(this, 10.0F);
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            final Neighbour neighbour = dataList.get(i);
            MyCardView myCardView = new MyCardView(this);
            myCardView.setCardTopMargin(0);
            myCardView.setCallback(new MyCardView.MyCardViewCallback() {
                @Override
                public void onAction() {
                    // Neighbours without a URL open HomeThingBakActivity with their user_id under
                    // "id"; neighbours with a URL open that page in CommonWebActivity.
                    if (TextUtils.isEmpty(neighbour.getUrl())) {
                        Intent intent = new Intent(RankListActivity.this, HomeThingBakActivity.class);
                        intent.putExtra("id", neighbour.getUser_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(RankListActivity.this, CommonWebActivity.class);
                        intent.putExtra("url", neighbour.getUrl());
                        startActivity(intent);
                    }
                }
            });
            if (i > 0) {
                neighbourListLayout.addView(myCardView, layoutParams);
            } else {
                neighbourListLayout.addView(myCardView);
            }
            myCardView.setData(neighbour);
        }
    }

    /**
     * Posts the stored token to the hot-topic endpoint and does nothing when no network is
     * available. Parsing runs off the callback on a new thread, and the result reaches the UI
     * through the handler as arg1 1.
     */
    private void loadHotTopics() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestParams requestParams = new RequestParams(ApiUrls.buildUrl("/topic/hotTopic"));
            requestParams.setMethod(HttpMethod.POST);
            requestParams.addParameter("token", SharedPrefs.getString2(this, "token"));
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("-----Trace-----", ex.toString());
                }

                @Override
                public void onFinished() {
                    // Ends the refresh indicator after both success and failure. Handler case 1
                    // calls it again when the parsed result arrives, so whichever call comes first
                    // stops it.
                    recyclerView.refreshComplete();
                }

                @Override
                public void onSuccess(final String result) {
                    // An empty body posts nothing, so the current list stays as it is.
                    if (!TextUtils.isEmpty(result)) {
                        Log.i("-----Trace-----", result);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseMode<Topic> topicBaseMode = ResponseParser.parseTopicPage(result);
                                Message message = new Message();
                                message.obj = topicBaseMode;
                                message.arg1 = 1;
                                handler.sendMessage(message);
                            }
                        }).start();
                    }
                }
            });
        }
    }

    /**
     * Follows the same pattern as loadHotTopics, but uses GET with the token built into the URL
     * and posts arg1 3. Failures are ignored without any message.
     */
    private void loadNeighbours() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String api = ApiUrls.buildUrlWithToken("/topic/neighbour", SharedPrefs.getString2(this, "token"));
            RequestParams requestParams = new RequestParams(api);
            x.http().get(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(final String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Log.i("-----Trace-----", result);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseMode<Neighbour> neighbourBaseMode = ResponseParser.parseNeighbourPage(result);
                                Message message = new Message();
                                message.arg1 = 3;
                                message.obj = neighbourBaseMode;
                                handler.sendMessage(message);
                            }
                        }).start();
                    }
                }
            });
        }
    }

    /**
     * Created on the main thread without an explicit looper, so handleMessage runs there. It
     * dispatches on arg1 and ignores other values. A result that fails isSucc or has an empty list
     * leaves the screen untouched, so a failed refresh keeps the old topics.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    recyclerView.refreshComplete();
                    // The unchecked cast depends on arg1 1 always being paired with a topic
                    // result, and arg1 3 with a neighbour result.
                    BaseMode<Topic> topicBaseMode = (BaseMode<Topic>) msg.obj;
                    if (topicBaseMode.isSucc() && topicBaseMode.getDataList() != null && topicBaseMode.getDataList().size() > 0) {
                        topics.clear();
                        topics.addAll(topicBaseMode.getDataList());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    BaseMode<Neighbour> neighbourBaseMode = (BaseMode<Neighbour>) msg.obj;
                    if (neighbourBaseMode.isSucc() && neighbourBaseMode.getDataList() != null && neighbourBaseMode.getDataList().size() > 0) {
                        List<Neighbour> dataList = neighbourBaseMode.getDataList();
                        addNeighbourCards(dataList);
                    }
                    break;
            }
        }
    };

    /**
     * Inflates the header, wires its three entries to StarNeighbourActivity, RankCompactActivity
     * and HotTopicListActivity, and captures the container that neighbour cards go into.
     */
    private View createHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.rank_header_view, null);
        TitleLayout titleLayout = (TitleLayout) header.findViewById(R.id.starNeighborLayout);
        titleLayout.setCallback(new TitleLayout.TitleLayoutCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(RankListActivity.this, StarNeighbourActivity.class);
                startActivity(intent);
            }
        });
        ListItemLayoutCompact codeCompact = (ListItemLayoutCompact) header.findViewById(R.id.codeListLayout);
        codeCompact.setItemPadding(10, 12, 10, 12);
        codeCompact.setCallback(new ListItemLayoutCompact.ClickCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(RankListActivity.this, RankCompactActivity.class);
                startActivity(intent);
            }
        });
        ListItemLayoutCompact topicLayout = (ListItemLayoutCompact) header.findViewById(R.id.topicLayout);
        topicLayout.setItemPadding(10, 12, 10, 12);
        topicLayout.setCallback(new ListItemLayoutCompact.ClickCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(RankListActivity.this, HotTopicListActivity.class);
                startActivity(intent);
            }
        });
        neighbourListLayout = (LinearLayout) header.findViewById(R.id.starNeighbourListLayout);
        return header;
    }

    @Event(R.id.back)
    private void onBackAction(View v) {
        onBackPressed();
    }

    /**
     * The header is added here, before any data is loaded, so neighbourListLayout exists by the
     * time neighbour results arrive. A refresh reruns only loadHotTopics, and the empty onLoadMore
     * means there is no paging.
     */
    @Override
    protected void initViews() {
        super.initViews();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addHeaderView(createHeaderView());
        adapter = new HotTopicAdapter(this, topics);
        adapter.setOnTopicClickListener(new HotTopicAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(Topic topic) {
                Intent intent = new Intent(RankListActivity.this, TopicActivity.class);
                // Only the topic's title string is passed on, not the Topic object.
                intent.putExtra("topic", topic.getTitle());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshingViewBackground(android.R.color.white);
        recyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadHotTopics();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * Starts both requests back to back. They may finish in either order, which is harmless
     * because each handler case touches different views.
     */
    @Override
    protected void initData() {
        super.initData();
        loadHotTopics();
        loadNeighbours();
    }

}
