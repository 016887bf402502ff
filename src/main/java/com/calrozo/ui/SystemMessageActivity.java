/*
 * Shows a paged list of messages of one type, fetched by POST from the news list endpoint with the
 * stored token, page number and type. initData requests page 1, and a scroll listener requests the
 * next page when the list is scrolled to its last item. Each response is parsed on a worker thread
 * and handed to messageHandler on the main thread. The handler updates the shared messages list,
 * the adapter and the empty-view state. The loading and currentPage fields coordinate these paths
 * so a later page is not requested again while one is in flight.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.MMessage;
import com.calrozo.bean.MessageMode;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.adapter.SystemMessageAdapter;
import com.calrozo.ui.url.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_system_message)
public class SystemMessageActivity extends BaseActivity {

    @ViewInject(R.id.messageRecyclerView)
    private RecyclerView messageRecyclerView;

    @ViewInject(R.id.listEmptyTextView)
    private TextView listEmptyTextView;

    private SystemMessageAdapter messageAdapter;
    /**
     * Shared with the adapter, which is built over this same list, so adding here and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<MMessage> messages = new ArrayList<MMessage>();

    private String messageType;

    /**
     * Next page for scroll-triggered loading. It starts at 2 because initData fetches page 1
     * separately, and it advances only when a later page returns messages.
     */
    private int currentPage = 2;
    /**
     * 数据已经在加载中
     */
    private boolean loading = false;

    /**
     * Codes in arg1: 1 means the first page loaded, 2 a later page loaded, 0 a later page failed
     * or was empty, and -1 the first page failed or was empty. Codes 0 and 2 end a later-page
     * load, so they reset loading. Code 1 needs no reset because loading is set only for pages
     * above 1.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 0 || msg.arg1 == 2) {
                loading = false;
            }
            switch (msg.arg1) {
                case 1:

                    MessageMode messageMode = (MessageMode) msg.obj;
                    if (messageMode != null && messageMode.getmMessageList() != null && messageMode.getmMessageList().size() > 0) {
                        //有数据
                        hideEmptyView();

                        messages.addAll(messageMode.getmMessageList());

                        messageAdapter.notifyDataSetChanged();

                    } else {
                        showEmptyView();
                    }

                    break;

                case 2:

                    messageMode = (MessageMode) msg.obj;
                    // A non-empty page advances currentPage, so after page 2 succeeds the next
                    // scroll asks for page 3. A failed or empty later page arrives as code 0
                    // instead, so the same page is requested again on the next scroll.
                    if (messageMode != null && messageMode.getmMessageList() != null && messageMode.getmMessageList().size() > 0) {
                        //有新数据

                        currentPage++;

                        int oldLength = messages.size();

                        // Inserting at index oldLength is the same as appending after the existing
                        // rows; with 20 rows, for example, the new page fills positions 20 onward.
                        messages.addAll(oldLength, messageMode.getmMessageList());

                        messageAdapter.notifyDataSetChanged();

                    }

                    break;

                case -1:
                    showEmptyView();
                    break;
            }
        }
    };

    /**
     * Maps a failed or empty response to a handler code by page: any page above 1 gives 0, which
     * only clears loading, while page 1 gives -1, which shows the empty view. It only posts a
     * message, so it can be called from the worker thread.
     */
    private void sendLoadResult(int currentPage) {
        //通知主线程加载失败
        Message msg = new Message();
        if (currentPage > 1) {
            msg.arg1 = 0;
        } else {
            msg.arg1 = -1;
        }
        messageHandler.sendMessage(msg);
    }

    /**
     * The parameter shadows the field: pass 1 for the first load or the field's value for the next
     * page. With no stored token it returns with no request and no message; with no network it
     * only shows a toast. In both cases loading is left unchanged.
     */
    private void loadMessages(final int currentPage) {

        String token = SharedPrefs.getString2(this, "token");

        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            android.widget.Toast.makeText(this, R.string.network_error, 0).show();
        } else {
            String url = ApiUrls.buildUrl("/news/lists");

            RequestParams requestParams = new RequestParams(url);

            requestParams.setMethod(HttpMethod.POST);

            requestParams.addParameter("token", SharedPrefs.getString2(this, "token"));
            requestParams.addParameter("p", currentPage);
            requestParams.addParameter("type", messageType);

            // Set before the request starts so the scroll listener does not issue a second request
            // for the same page while this one runs.
            if (currentPage > 1) {
                loading = true;
            }

            org.xutils.x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    if (TextUtils.isEmpty(result)) {
                        // An empty body is handled the same way as a failed request.
                        sendLoadResult(currentPage);
                    } else {
                        Log.i("-----Nimbus-----", result);
                        //解析result
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MessageMode messageMode = ResponseParser.parseMessageMode(result);
                                // A failed flag, a missing list or an empty list all count as
                                // failure, so code 1 or 2 is sent only with at least one message.
                                if (!messageMode.isSucc() || messageMode.getmMessageList() == null || messageMode.getmMessageList().size() == 0) {
                                    //解析失败
                                    sendLoadResult(currentPage);
                                } else {
                                    //解析成功

                                    Message msg = new Message();
                                    msg.arg1 = currentPage > 1 ? 2 : 1;
                                    msg.obj = messageMode;
                                    messageHandler.sendMessage(msg);

                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    sendLoadResult(currentPage);
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    // Cancellation sends no handler message, so loading is reset here directly for
                    // later pages.
                    if (currentPage > 1) {
                        loading = false;
                    }
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private void showEmptyView() {
        listEmptyTextView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        listEmptyTextView.setVisibility(View.GONE);
    }

    @Event(value = {R.id.back})
    private void onBackAction(View view) {
        onBackPressed();
    }

    @Override
    protected void initViews() {
        super.initViews();

        messageType = getIntent().getStringExtra("type_key");

        messageAdapter = new SystemMessageAdapter(this, messages);
        // Tapping a message opens its url in CommonWebActivity; messages without a url do nothing.
        messageAdapter.setListener(new SystemMessageAdapter.OnMessageClickListener() {
            @Override
            public void onItemClick(MMessage message) {
                if (!TextUtils.isEmpty(message.getUrl())) {
                    Intent intent = new Intent(SystemMessageActivity.this, CommonWebActivity.class);
                    intent.putExtra("url", message.getUrl());
                    startActivity(intent);
                }
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //布局方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRecyclerView.setLayoutManager(layoutManager);

        messageRecyclerView.setAdapter(messageAdapter);

        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // Fires only once scrolling stops with the last item visible. The itemCount >
                // childCount check skips lists that fit on screen. With 5 items all shown, nothing
                // loads; with 12 items, 6 children and last visible position 11, the next page is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0 &&
                        lastItem >= layoutManager.getItemCount() - 1) {
                    // 滑动到最后一个item时，加载下一页的数据
                    if (!loading && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                        loadMessages(currentPage);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // First page load; its result or failure comes back as code 1 or -1.
        loadMessages(1);
    }
}
