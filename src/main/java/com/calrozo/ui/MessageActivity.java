/*
 * Shows a paged list of messages of one type, given by the "type_key" intent extra, and lets the
 * user delete them by swipe action or by checking several in edit mode. initViews wires the
 * adapter, scroll listener and delete button and sets the toolbar title from the type; initData
 * then requests page 1. loadPage posts to "/news/lists", parses the reply on a background thread
 * and sends a code in arg1 to the handler, which changes the list and views on the main thread.
 * messages is shared by the adapter, the handler and deleteMessages, and each change to it is
 * followed by notifyDataSetChanged.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.MMessage;
import com.calrozo.bean.MessageMode;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.adapter.SwipeMessageAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.MyButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

    @ViewInject(R.id.listEmptyTextView)
    private TextView emptyView;

    @ViewInject(R.id.listLoadMoreTextView)
    private TextView loadMoreTextView;

    @ViewInject(R.id.footerLoadingBar)
    private View footerLoadingBar;

    @ViewInject(R.id.toolbar_title)
    private TextView titleView;

    @ViewInject(R.id.messageListView)
    private ListView listView;

    @ViewInject(R.id.deleteButton)
    private MyButton deleteButton;

    /**
     * Built in initViews over the same messages list, so the handler and deleteMessages only
     * change messages and then notify it.
     */
    private SwipeMessageAdapter adapter;
    /**
     * Backing list of every loaded row: page 1 first, then later pages in the order they arrive.
     * The edit toggle and deletes also rewrite each item's status here.
     */
    private List<MMessage> messages = new ArrayList<>();

    private View footerView;
    /**
     * Next page to request when the user scrolls to the end. It starts at 2 because initData loads
     * page 1, and it grows by one only after a later page arrives with items.
     */
    private int pageIndex = 2;
    /**
     * Paging threshold: more loads start only once at least this many messages are held. A first
     * page of, say, 15 items never triggers a second request.
     */
    private int pageSize = 20;

    /**
     * Set when a later-page load starts and cleared by handler cases 0 and 2, so repeated idle
     * scroll events don't start a second request meanwhile.
     */
    private boolean loadingMore = false;

    /**
     * Sent as the "type" parameter of each list request and used to pick the toolbar title.
     */
    private String messageType;

    /**
     * Messages checked in edit mode. The delete button sends this list and is enabled only while
     * it has items.
     */
    private List<MMessage> selectedMessages = new ArrayList<>();

    /**
     * Created as a field while the activity is built on the main thread, so messages sent from the
     * parsing thread are handled on the main thread, where views and the adapter's list may be
     * touched. arg1 carries the outcome: -1 and 1 are for page 1, and 0 and 2 are for later pages.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                /**
                 * 加载列表数据错误，显示空页面
                 */
                case -1:
                    showEmptyView();
                    break;
                /**
                 * 暂无更多数据
                 */
                case 0:
                    // A later page failed or came back empty. The footer stays, with its spinner
                    // hidden and the no-more-data text shown. Clearing loadingMore lets another
                    // idle scroll at the end request the same pageIndex again.
                    loadingMore = false;
                    footerLoadingBar.setVisibility(View.GONE);
                    loadMoreTextView.setVisibility(View.VISIBLE);
                    loadMoreTextView.setText(R.string.no_more_data);
                    break;
                case 1:
                    MessageMode result = (MessageMode) msg.obj;
                    // Page 1 result. loadPage only sends code 1 for a non-empty list, yet the list
                    // is checked again here before the empty view is hidden.
                    if (result != null && result.getmMessageList() != null && result.getmMessageList().size() > 0) {
                        hideEmptyView();
                        messages.addAll(result.getmMessageList());
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmptyView();
                    }
                    break;
                case 2:
                    loadingMore = false;
                    hideFooter();
                    MessageMode modes = (MessageMode) msg.obj;
                    if (modes != null && modes.getmMessageList() != null && modes.getmMessageList().size() > 0) {
                        // pageIndex advances only when items arrive, so after page 2 is fetched
                        // the next request asks for page 3.
                        pageIndex++;

                        int preSize = messages.size();
                        // Inserting at the current size appends the new page after the rows
                        // already shown.
                        messages.addAll(preSize, modes.getmMessageList());
                        adapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    };

    /**
     * 加载某页数据
     */
    private void loadPage(final int page) {

        // Without a stored token no request is made and no result code is sent.
        if (TextUtils.isEmpty(SharedPrefs.getString2(this, "token"))) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            // Takes the failure path: page 1 shows the empty view, and later pages show the
            // no-more-data footer.
            sendLoadResult(page);
            return;
        }

        RequestParams params = new RequestParams(ApiUrls.buildUrl("/news/lists"));
        params.setMethod(HttpMethod.POST);
        params.addParameter("token", SharedPrefs.getString2(this, "token"));
        // p is the page number; type is the message type read from the intent.
        params.addParameter("p", page);
        params.addParameter("type", messageType);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String response) {

                // An empty body counts as a failed load for this page.
                if (TextUtils.isEmpty(response)) {
                    sendLoadResult(page);
                    return;
                }
                Log.i("-----Doom-----", response);

                // Parsing runs off the main thread; only the handler touches the list and views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        MessageMode modes = ResponseParser.parseMessageMode(response);
                        // A failed flag, a null list or zero items all become the same failure
                        // code as a network error.
                        if (!modes.isSucc() || modes.getmMessageList() == null || modes.getmMessageList().size() == 0) {
                            sendLoadResult(page);
                            return;
                        }
                        Message msg = new Message();
                        // Page 1 maps to code 1 and any later page to code 2; for example, page 3
                        // gives 2.
                        msg.arg1 = page > 1 ? 2 : 1;
                        msg.obj = modes;

                        handler.sendMessage(msg);
                    }
                }).start();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Request errors, like empty bodies, send the failure code for this page.
                sendLoadResult(page);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 删除消息
     */
    private void deleteMessages(final List<MMessage> targets) {

        // A null or empty list sends nothing.
        if (targets == null || targets.size() == 0) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams(ApiUrls.buildUrl("/user/newsDelete"));
        params.setMethod(HttpMethod.POST);
        params.addParameter("token", SharedPrefs.getString2(this, "token"));

        // Joins the ids with commas and no trailing separator; ids 5, 9 and 12 give "5,9,12".
        StringBuffer buffer = new StringBuffer();
        int size = targets.size();
        for (int i = 0; i < size; i++) {
            buffer.append(targets.get(i).getId());
            if (i != (size - 1)) {
                buffer.append(",");
            }
        }
        params.addParameter("id", buffer.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // An empty body, or a reply not parsed as success, leaves the list, the selection
                // and the button unchanged.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                Log.i("-----Doom-----", response);

                if (ResponseParser.parseResult(response).isSucc()) {

                    // Removes the same objects that were passed in. targets may be
                    // selectedMessages itself, which is why that list is cleared only after this
                    // loop.
                    for (MMessage msg : targets) {
                        messages.remove(msg);
                    }
                    selectedMessages.clear();

                    // Every remaining row gets status 0 after a successful delete.
                    for (MMessage msg : messages) {
                        msg.setStatus(0);
                    }
                    adapter.notifyDataSetChanged();
                    deleteButton.disable();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void sendLoadResult(int page) {

        Message msg = new Message();
        // The failure code depends on the page: page 1 gives -1 (empty view), and page 2 or later
        // gives 0 (no-more-data footer).
        msg.arg1 = page > 1 ? 0 : -1;
        handler.sendMessage(msg);
    }

    private View createFooterView() {

        // Inflated without a parent. xUtils then resolves this activity's ViewInject fields
        // against the footer, so fields whose ids live in the footer are bound to those views.
        View view = LayoutInflater.from(this).inflate(R.layout.list_view_footer, null);
        x.view().inject(this, view);
        return view;
    }

    private void showFooter() {
        // The footer is built once and reused; the count check keeps it from being added twice.
        if (footerView == null) {
            footerView = createFooterView();
        }
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    private void hideFooter() {

        listView.removeFooterView(footerView);
    }

    private void setupListAnimation() {

        // Each row fades from transparent to opaque over 100 ms. A delay of 1.0 offsets each row's
        // start by one full duration, so rows appear one after another.
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 1.0f);

        listView.setLayoutAnimation(controller);
    }

    private void showEmptyView() {

        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {

        emptyView.setVisibility(View.GONE);
    }

    @Event(R.id.toolbarBackButton)
    private void onBackAction(View view) {

        onBackPressed();
    }

    private boolean editMode = false;

    @Event(R.id.toolbarRightButton)
    private void onRightButtonAction(View view) {

        // Entering edit mode (editMode still false) shows the delete button and sets every row's
        // status to 0. Leaving it hides the button and sets status 1.
        deleteButton.setVisibility(editMode ? View.GONE : View.VISIBLE);

        int status = editMode ? 1 : 0;
        for (MMessage msg : messages) {
            msg.setStatus(status);
        }
        adapter.notifyDataSetChanged();
        editMode = !editMode;
        // The button starts disabled on each toggle; onCheckChanged enables it on the first check.
        deleteButton.disable();
    }

    @Override
    protected void initViews() {

        super.initViews();

        adapter = new SwipeMessageAdapter(this, messages);
        // Single mode lets only one row be swiped open at a time.
        adapter.setMode(Attributes.Mode.Single);
        adapter.setListener(new SwipeMessageAdapter.MessageActionListener() {
            @Override
            public void onItemClick(MMessage msg) {

                // atype 1 or 2 opens the message's url in the web screen. Any other value opens
                // the detail screen with the message's aid as "id".
                int type = msg.getAtype();
                Intent intent;
                switch (type) {
                    case 1:
                    case 2:
                        /**
                         * 链接类型消息
                         */
                        intent = new Intent(MessageActivity.this, CommonWebActivity.class);
                        intent.putExtra("url", msg.getUrl());
                        intent.putExtra("title", R.string.ban_activity_title);
                        startActivity(intent);
                        break;
                    default:
                        /**
                         * 进入家详情页面
                         */
                        intent = new Intent(MessageActivity.this, FamilyDetailCompactActivity.class);
                        intent.putExtra("id", msg.getAid());
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onCheckChanged(MMessage msg, boolean isChecked) {

                // Unchecking a selected row removes it and disables the button once the selection
                // is empty. Checking a row adds it and enables the button if it isn't clickable.
                if (selectedMessages.contains(msg) && !isChecked) {
                    selectedMessages.remove(msg);
                    if (selectedMessages.size() == 0 && deleteButton.isClickable()) {
                        deleteButton.disable();
                    }
                } else if (isChecked) {
                    selectedMessages.add(msg);
                    if (!deleteButton.isClickable()) {
                        deleteButton.enable();
                    }
                }
            }

            @Override
            public void onDeleteClick(MMessage msg) {

                // A single swipe-delete goes through the same batch request with a one-item list.
                List<MMessage> list = new ArrayList<>();
                list.add(msg);
                deleteMessages(list);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loads more only when scrolling is idle, no load is running, at least pageSize
                // rows are held and the last adapter position is visible.
                if (!loadingMore && scrollState == SCROLL_STATE_IDLE && messages.size() >= pageSize && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadingMore = true;
                    showFooter();
                    loadPage(pageIndex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        deleteButton.applyCompactStyle(10);
        deleteButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {

                if (selectedMessages.size() != 0) {
                    // Passes the live selection list; deleteMessages clears it only after a
                    // successful reply.
                    deleteMessages(selectedMessages);
                }
            }
        });
        setupListAnimation();

        Intent intent = getIntent();
        // comment, like and join must match exactly, while any value ending in "help" gets the
        // help title. Other values leave the title as it is.
        messageType = intent.getStringExtra("type_key");
        if (messageType.equals("comment")) {
            titleView.setText(R.string.message_comment);
        } else if (messageType.equals("like")) {
            titleView.setText(R.string.message_like);
        } else if (messageType.equals("join")) {
            titleView.setText(R.string.message_join);
        } else if (messageType.endsWith("help")) {
            titleView.setText(R.string.message_help);
        }
    }

    @Override
    protected void initData() {

        super.initData();

        // Only page 1 is requested here; later pages come from the scroll listener.
        loadPage(1);
    }
}
