/*
 * Lists family activities from the server, with pull-to-refresh and paging by scroll, and opens a
 * tapped one in a detail screen. loadMoments fetches a page, parses the reply on a new thread and
 * posts the outcome to the handler. The handler updates momentList and the adapter on the main
 * thread. A refresh loads the first page and resets pageIndex; reaching the bottom loads page
 * pageIndex and appends it. isLoadingMore stops a second load-more from starting until the handler
 * reports the outcome.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Moment;
import com.calrozo.bean.MomentMode;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.adapter.ActivityListAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.JoinMembersDialog;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;
import com.calrozo.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_our_activity_compact)
public class OurActivityCompact extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView titleText;
    @ViewInject(R.id.ourActivityRecyclerView)
    private MyRecyclerView recyclerView;

    private ActivityListAdapter momentAdapter;
    private JoinMembersDialog joinerDialog;

    private List<Moment> momentList = new ArrayList<>();

    // arg1: 1 = refreshed list, 2 = next page appended, -1 = nothing to show
    private Handler handler = new Handler() {
        // The Handler is created with the activity on the main thread, so handleMessage runs there
        // even when the parse thread sends the message. Views and momentList are changed only
        // here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    recyclerView.refreshComplete();
                    // After a refresh the first page is on screen, so the next load-more asks for
                    // page 2.
                    pageIndex = 2;
                    MomentMode moment1 = (MomentMode) msg.obj;
                    momentList.clear();
                    momentList.addAll(moment1.getMomentList());
                    momentAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    finishLoading();
                    recyclerView.refreshComplete();
                    MomentMode moment2 = (MomentMode) msg.obj;
                    // pageIndex moves on only when a page actually arrived, so an empty or failed
                    // load-more asks for the same page again next time.
                    pageIndex++;
                    int oldSize = momentList.size();
                    // Inserting at the old size is the same as appending the new page after the
                    // existing items.
                    momentList.addAll(oldSize, moment2.getMomentList());
                    momentAdapter.notifyDataSetChanged();
                    break;
                // -1 covers an empty reply, an unsuccessful parse result, an empty page and a
                // network error. In each case the list is left as it was.
                case -1:
                    finishLoading();
                    recyclerView.refreshComplete();
                    break;
            }
        }
    };

    private void loadMoments(final int type) {
        // Type 1 requests the bare URL, which is the first page. Type 2 adds ?p= with the current
        // pageIndex. For example, after one refresh and one successful load-more it asks for p=3.
        String url = type == 1 ? ApiUrls.buildPlainUrl("/family/activity") : ApiUrls.buildPlainUrl("/family/activity") + "?p=" + pageIndex;
        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                if (TextUtils.isEmpty(result)) {
                    Message msg = new Message();
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                } else {
                    Log.i("-----Trace-----", result);
                    // Parsing runs off the main thread, and its result reaches the UI only through
                    // the handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MomentMode moment = ResponseParser.parseMomentMode(result);
                            // A response counts only if it succeeded and holds at least one
                            // moment. Otherwise -1 stops the refresh indicator and ends any load-more.
                            if (moment.isSucc() && moment.getMomentList() != null && moment.getMomentList().size() != 0) {
                                Message msg = new Message();
                                // arg1 carries the request type, so the handler knows whether to
                                // replace the list or append to it.
                                msg.arg1 = type;
                                msg.obj = moment;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.arg1 = -1;
                                handler.sendMessage(msg);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure, -1 clears the loading state so that scrolling can start
                // load-more again.
                Message msg = new Message();
                msg.arg1 = -1;
                handler.sendMessage(msg);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // next page to request when loading more; the first page comes from the refresh
    private int pageIndex = 2;
    /**
     * Set when a scroll starts load-more and cleared by the handler, so page requests from
     * scrolling do not overlap.
     */
    private boolean isLoadingMore = false;

    @Event(R.id.toolbar_back)
    private void onBackAction(View view) {
        onBackPressed();
    }

    private void finishLoading() {
        isLoadingMore = false;

    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText.setText(R.string.ban_activity_title);

        momentAdapter = new ActivityListAdapter(this, momentList);
        momentAdapter.setOnItemActionListener(new ActivityListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(Moment moment) {
                Intent intent = new Intent(OurActivityCompact.this, OurActivityDetail.class);
                // The detail page URL carries the saved token as a query parameter.
                intent.putExtra("url", moment.getUrl() + "?token=" + SharedPrefs.getString2(OurActivityCompact.this, "token"));
                intent.putExtra("title", moment.getC_title());
                intent.putExtra("is_finished", moment.isEnd());
                intent.putExtra("id", moment.getC_id());
                intent.putExtra("like_count", moment.getLikesCount());
                intent.putExtra("comment_count", moment.getCommentCount());
                intent.putExtra("is_liked", moment.getIsLike());
                intent.putExtra("is_joined", moment.getIsJoin());
                // The cover image is shared when there is one; otherwise the author's avatar is
                // shared.
                intent.putExtra("share_url", TextUtils.isEmpty(moment.getC_cover()) ? moment.getUser_avatar() : moment.getC_cover());
                startActivity(intent);
            }

            @Override
            public void onActionClick(Moment moment) {
                // The dialog is created on the first tap and reused for later taps.
                if (joinerDialog == null) {
                    joinerDialog = new JoinMembersDialog(OurActivityCompact.this);
                }
                joinerDialog.showWithListener(new JoinMembersDialog.MemberClickListener() {
                    @Override
                    public void onMemberClicked(int position) {

                    }
                });
                // The joiners of the tapped moment are filled in after the dialog is shown.
                joinerDialog.updateJoiners(moment.getJoinerList());
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(momentAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Load-more starts only when scrolling stops, no load is running, the last item is
                // visible and the list is longer than what is laid out. For example, 20 items with
                // 8 laid out and last visible index 19 qualifies. Six items that are all on screen
                // do not, because 6 is not greater than 6.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoadingMore &&
                        layoutManager.getChildCount() > 0 &&
                        lastVisibleItemPosition >= layoutManager.getItemCount() - 1 &&
                        layoutManager.getItemCount() > layoutManager.getChildCount()) {
                    isLoadingMore = true;
                    loadMoments(2);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page through initData.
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
        // Loads the first page; the handler then replaces the list and resets pageIndex.
        loadMoments(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
