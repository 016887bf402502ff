/*
 * Shows the user's blacklist and lets them remove users from it. initData posts the saved token to
 * the server and fills userList, which is the same list object handed to BlackListAdapter. Tapping
 * an item's action records that user and position and shows a single reused confirmation dialog.
 * Confirming posts the removal and deletes that row from the list. Whenever no users are left, or
 * loading fails, a fixed empty view is shown, and nothing on this screen hides it again.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.BlackListMode;
import com.calrozo.bean.ResultMode;
import com.calrozo.bean.User;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.adapter.BlackListAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.TitledConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_black_list)
public class BlackListActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.blackListView)
    private ListView blackListView;
    @ViewInject(R.id.listEmptyTextView)
    private View emptyView;

    /**
     * Created once and never reassigned, so the adapter and the network callbacks always work on
     * the same list object.
     */
    private List<User> userList = new ArrayList<User>();
    private BlackListAdapter adapter;
    private TitledConfirmDialog deleteDialog;
    // item the delete dialog currently refers to
    private User pendingUser;
    /**
     * Both fields are read only when the dialog is confirmed, so they always reflect the item
     * tapped most recently.
     */
    private int pendingPosition;

    /**
     * Sends the saved token and the user id as follow_id to the server. The row is changed only
     * when the response is non-empty and parses as a success. A missing network connection stops
     * the call early with a toast.
     */
    private void removeFromBlackList(int userId, final int position) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams(ApiUrls.buildUrl("/user/blackAdd"));
        params.setMethod(HttpMethod.POST);
        params.addParameter("token", SharedPrefs.getSavedString(this, "token"));
        params.addParameter("follow_id", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Doom-----", result);
                    ResultMode resultMode = ResponseParser.parseResult(result);
                    if (resultMode.isSucc()) {
                        Toast.makeText(BlackListActivity.this, resultMode.getMsg(), Toast.LENGTH_SHORT).show();
                        // position is an int, so List.remove(int) removes by index. Tapping the
                        // third row passes 2, which drops userList.get(2), the element at the
                        // index recorded when the row was tapped.
                        userList.remove(position);
                        adapter.notifyDataSetChanged();

                        // Only the last removal, which takes the list from one user to none,
                        // reveals the empty view.
                        if (userList.size() == 0) {
                            showEmptyView();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("-----Doom-----", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Event(R.id.btn_back)
    private void onBackAction(View view) {
        onBackPressed();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        adapter = new BlackListAdapter(this, userList);
        adapter.setListener(new BlackListAdapter.UserActionListener() {
            @Override
            public void onItemAction(final User user, final int position) {
                pendingUser = user;
                pendingPosition = position;
                // The dialog is built once and its listener reads pendingUser and pendingPosition
                // at confirm time rather than capturing the callback's parameters. If it captured
                // them, every later confirmation would act on the first user tapped.
                if (deleteDialog == null) {
                    deleteDialog = new TitledConfirmDialog(BlackListActivity.this, getString(R.string.delete_from_black_list));
                    deleteDialog.setListener(new TitledConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirmed() {
                            removeFromBlackList(pendingUser.getUser_id(), pendingPosition);
                        }
                    });
                }
                deleteDialog.show();
            }
        });
        blackListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request must run after initViews has created the adapter, because the success path
        // calls adapter.notifyDataSetChanged.
        RequestParams params = new RequestParams(ApiUrls.buildUrl("/user/blackList"));
        params.setMethod(HttpMethod.POST);
        params.addParameter("token", SharedPrefs.getSavedString(this, "token"));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    showEmptyView();
                } else {
                    Log.i("-----Doom-----", result);
                    BlackListMode blackListMode = ResponseParser.parseBlackList(result);
                    // A response with a failure flag, a null list or a zero-length list all count
                    // as an empty blacklist, and in those cases userList is left untouched.
                    if (!blackListMode.isSucc() || blackListMode.getUserList() == null || blackListMode.getUserList().size() == 0) {
                        showEmptyView();
                    } else {
                        // The list is cleared and refilled in place instead of being replaced, so
                        // the adapter keeps seeing the same object, and repeated loads do not
                        // duplicate entries.
                        userList.clear();
                        userList.addAll(blackListMode.getUserList());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("-----Doom-----", ex.toString());
                showEmptyView();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
