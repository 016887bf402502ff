/*
 * Loads pages of messages into a swipeable list, appends later pages when the user scrolls to the
 * end, and deletes messages singly by swipe or in a batch from edit mode. loadPage parses each
 * reply on a background thread and sends an arg1 code to the handler, which updates messages and
 * the adapter on the main thread. The footer also marks a later-page load in progress. It is added
 * before the request and removed when the load succeeds, fails, or is skipped for lack of a token
 * or network. messages is shared by the adapter, the handler and deleteMessages.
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

/**
 * Lists all messages from "/user/news" with no type filter and no title change. A load failure
 * shows the empty view only while the list has no items.
 */
@ContentView(R.layout.activity_message)
public class MessageCompactActivity extends BaseActivity {

    @ViewInject(R.id.listEmptyTextView)
    private TextView emptyView;

    @ViewInject(R.id.messageListView)
    private ListView listView;

    @ViewInject(R.id.deleteButton)
    private MyButton deleteButton;

    private SwipeMessageAdapter adapter;
    /**
     * Backing list shared with the adapter. Handler cases 1 and 2 append to it, and deleteMessages
     * removes from it.
     */
    private List<MMessage> messages = new ArrayList<>();
    private View footerView;

    /**
     * Rows checked in edit mode. The delete button sends this list and is enabled only while it
     * has items.
     */
    private List<MMessage> selectedMessages = new ArrayList<>();

    /**
     * Next page for a scroll-triggered load. It starts at 2 because initData asks for page 1, and
     * it grows only when a later page brings items.
     */
    private int pageIndex = 2;
    /**
     * A first page below this size, for example 12 items, never triggers a load of more.
     */
    int pageSize = 20;
    /**
     * Built on the main thread with the activity, so codes sent from the parsing thread are
     * handled where views may change. arg1 is 1 for page-1 data, 2 for later-page data and -1 for
     * any failure.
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
                    // Also reached for failures on later pages; the footer is removed and the
                    // empty view appears only while the list has no items.
                    hideFooter();
                    if (messages.isEmpty()) {
                        showEmptyView();
                    }
                    break;
                case 1:
                    MessageMode modes = (MessageMode) msg.obj;
                    // loadPage sends code 1 only for a non-empty list, but the list is checked
                    // again before the empty view is hidden.
                    if (modes != null && modes.getmMessageList() != null && modes.getmMessageList().size() > 0) {
                        hideEmptyView();
                        messages.addAll(modes.getmMessageList());
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmptyView();
                    }
                    break;
                case 2:
                    hideFooter();
                    // This local name shadows the field, so the list field is reached through
                    // MessageCompactActivity.this.
                    MessageMode messages = (MessageMode) msg.obj;
                    if (messages != null && messages.getmMessageList() != null && messages.getmMessageList().size() > 0) {
                        // Advances only on items, so after page 2 the next request is page 3.
                        pageIndex++;

                        int preSize = MessageCompactActivity.this.messages.size();
                        // Inserting at the current size appends the page after the rows already
                        // shown.
                        MessageCompactActivity.this.messages.addAll(preSize, messages.getmMessageList());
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

        // Removing the footer here lets a later idle scroll try again; no code is sent.
        if (TextUtils.isEmpty(SharedPrefs.getString2(this, "token"))) {
            hideFooter();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            // As with a missing token, the footer comes off so scrolling can retry.
            hideFooter();
            return;
        }

        RequestParams params = new RequestParams(ApiUrls.buildUrl("/user/news"));
        params.setMethod(HttpMethod.POST);
        params.addParameter("token", SharedPrefs.getString2(this, "token"));
        // p is the page number; it is the only filter sent besides the token.
        params.addParameter("p", page);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String response) {

                // An empty body counts as a failed load.
                if (TextUtils.isEmpty(response)) {
                    sendLoadError();
                    return;
                }
                Log.i("-----Doom-----", response);

                // Parsing runs off the main thread; only the handler touches the list and views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        MessageMode modes = ResponseParser.parseMessageMode(response);

                        // A failed flag, a null list or zero items all go to the same error path
                        // as a network error.
                        if (!modes.isSucc()
                                || modes.getmMessageList() == null
                                || modes.getmMessageList().size() == 0) {
                            sendLoadError();
                        } else {

                            Message msg = new Message();
                            // Page 1 maps to code 1 and any later page to code 2.
                            msg.arg1 = page > 1 ? 2 : 1;
                            msg.obj = modes;

                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A request error takes the same path as an empty body.
                sendLoadError();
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

        // Joins ids with commas and no trailing separator; ids 3 and 8 give "3,8".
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

                // An empty body or a reply not parsed as success leaves the list and selection
                // unchanged.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                Log.i("-----Doom-----", response);

                if (ResponseParser.parseResult(response).isSucc()) {

                    // targets may be selectedMessages itself, so that list is cleared only after
                    // this loop and the button update.
                    for (MMessage msg : targets) {
                        messages.remove(msg);
                    }

                    // Every remaining row gets status 0 after a successful delete.
                    for (MMessage msg : messages) {
                        msg.setStatus(0);
                    }
                    adapter.notifyDataSetChanged();
                    deleteButton.disable();
                    selectedMessages.clear();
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

    private View createFooterView() {

        // Inflated without a parent; unlike the content layout, no fields are injected from it.
        return LayoutInflater.from(this).inflate(R.layout.list_view_footer, null);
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

        // Also called when the footer isn't attached, such as on a page-1 failure.
        listView.removeFooterView(footerView);
    }

    private void setupListAnimation() {

        // Rows fade in over 100 ms each. The delay of 1.0 starts each row one full duration after
        // the previous one.
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 1.0f);

        listView.setLayoutAnimation(controller);
    }

    private void sendLoadError() {

        Message msg = new Message();
        // Always -1 whatever the page, so every failure takes the same path.
        msg.arg1 = -1;
        handler.sendMessage(msg);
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

    /**
     * Toggled by the toolbar right button and decides whether the next toggle shows or hides the
     * delete button.
     */
    private boolean editMode = false;

    @Event(R.id.toolbarRightButton)
    private void onRightButtonAction(View view) {

        // Entering edit mode (editMode still false) shows the button and sets each row's status to
        // 0. Leaving it hides the button and sets status 1.
        deleteButton.setVisibility(editMode ? View.GONE : View.VISIBLE);

        int status = editMode ? 1 : 0;
        for (MMessage msg : messages) {
            msg.setStatus(status);
        }
        adapter.notifyDataSetChanged();
        editMode = !editMode;
        // The button starts disabled on each toggle until onCheckChanged adds a row.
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

                // The stored user id, compared below with the message's user_id.
                int userId = SharedPrefs.getInt2(MessageCompactActivity.this, "user_id");

                int type = msg.getAtype();
                Intent intent;
                switch (type) {

                    // atype 1 or 2 opens the message's url in the web screen.
                    case 1:
                    case 2:
                        /**
                         * 链接类型消息
                         */
                        intent = new Intent(MessageCompactActivity.this, CommonWebActivity.class);
                        intent.putExtra("url", msg.getUrl());
                        intent.putExtra("title", R.string.ban_activity_title);
                        startActivity(intent);
                        break;
                    default:
                        // Types 11, 12 and 13 from the current user take this branch. It and the
                        // else branch both open FamilyDetailCompactActivity with the message's aid
                        // as "id".
                        if (userId == msg.getUser_id()
                                && (type == 11 || type == 12 || type == 13)) {
                            intent = new Intent(MessageCompactActivity.this, FamilyDetailCompactActivity.class);
                            intent.putExtra("id", msg.getAid());
                            startActivity(intent);
                        } else {
                            /**
                             * 进入家详情页面
                             */
                            intent = new Intent(MessageCompactActivity.this, FamilyDetailCompactActivity.class);
                            intent.putExtra("id", msg.getAid());
                            startActivity(intent);
                        }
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

                // More loads only when scrolling is idle, at least one full page (20) is loaded,
                // no footer shows a page load in progress, and the last row is visible.
                if (scrollState == SCROLL_STATE_IDLE && messages.size() >= pageSize && listView.getFooterViewsCount() == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Adding the footer first makes the footer count non-zero, which blocks more
                    // loads until the footer is removed.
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
    }

    @Override
    protected void initData() {

        super.initData();

        // Only page 1 is requested here; later pages come from the scroll listener.
        loadPage(1);
    }
}
