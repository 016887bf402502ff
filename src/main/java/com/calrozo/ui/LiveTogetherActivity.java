/*
 * Shows the list of companies living together with the user, with buttons to go back and to add a
 * company. onCreate looks up the views, attaches click and pull-to-refresh listeners, and
 * registers a SendDataBroadcast receiver tied to the floating sending layout. The list is fetched
 * in onResume and again on each pull-to-refresh or finished upload. The receiver registered in
 * onCreate is unregistered in onDestroy, so the two calls stay paired over the activity's life.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.bean.LiveTogetherBean;
import com.calrozo.broadcast.SendDataBroadcast;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.adapter.LiveTogetherAdapter;
import com.calrozo.ui.widget.FloatSendingLayout;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveTogetherActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;
    private ImageView hintDot;
    private Toolbar toolbar;
    private MyRecyclerView recyclerView;
    private TextView emptyText;
    private Button addButton;
    private LiveTogetherAdapter adapter;
    private FloatSendingLayout floatSendingLayout;
    private SendDataBroadcast sendDataReceiver;
    /**
     * Backing list for the adapter; loadCompanies clears and refills it in place, and item clicks
     * read from it by position.
     */
    private List<LiveTogetherBean.DataBean> companies = new ArrayList<>();

    private List<LiveTogetherBean.DataBean> parseCompanies(String json) {
        LiveTogetherBean bean = new Gson().fromJson(json, LiveTogetherBean.class);
        return bean.getData();
    }

    /**
     * The receiver is given floatSendingLayout, so initViews must run first; its onComplete
     * callback refreshes the list once an upload finishes.
     */
    private void registerReceiver2() {
        this.sendDataReceiver = new SendDataBroadcast(
                this.floatSendingLayout, new SendDataBroadcast.UploadCallback() {
            @Override
            public void onComplete() {
                recyclerView.refresh();
            }
        });
        IntentFilter filter = this.sendDataReceiver.createFilter();
        // With SendDataBroadcast.PERMISSION as the broadcast permission, Android delivers only
        // broadcasts from senders that hold that permission.
        registerReceiver(this.sendDataReceiver, filter, SendDataBroadcast.PERMISSION, null);
    }

    private void loadCompanies() {
        // The token is read from SharedPrefs on each call, so every request uses the value stored
        // at that moment.
        String url = "http://api.service.example/ApiService/liveUsers?" +
                "token=" + SharedPrefs.getString2(this, "token");
        RequestHelper.getJson(this, url, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                recyclerView.refreshComplete();
                companies.clear();
                companies.addAll(parseCompanies(json));
                // The empty text shows exactly when the parsed list has no entries.
                emptyText.setVisibility(companies.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                recyclerView.refreshComplete();
                Toast.makeText(LiveTogetherActivity.this, msg, Toast.LENGTH_SHORT).show();
                // On failure the empty text is shown and companies is left as it was.
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.back);
        this.titleText = (TextView) findViewById(R.id.toolbar_title);
        this.rightText = (TextView) findViewById(R.id.right_text);
        this.hintDot = (ImageView) findViewById(R.id.hint_dot);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        this.emptyText = (TextView) findViewById(R.id.no_company);
        this.addButton = (Button) findViewById(R.id.add);
        this.floatSendingLayout = (FloatSendingLayout) findViewById(R.id.floatSendingLayout);

        titleText.setText(R.string.list_of_company);
        // The toolbar's right-hand text is not used on this screen.
        rightText.setVisibility(View.GONE);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new LiveTogetherAdapter(this, companies, new LiveTogetherAdapter.OnTogetherClickListener() {
            @Override
            public void onTogetherClick(int position) {
                Intent i = new Intent(LiveTogetherActivity.this, CompanyInfoActivity.class);
                // The cast requires DataBean to implement Serializable; otherwise a
                // ClassCastException is thrown when a row is tapped.
                i.putExtra("dataBean", (Serializable) companies.get(position));
                startActivity(i);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void openAddCompany() {
        Intent i = new Intent(this, AddCompanyActivity.class);
        startActivity(i);
    }

    /**
     * Runs after initViews, since it attaches listeners to views found there.
     */
    private void initEvent() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        recyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadCompanies();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back and add buttons are registered with this listener, in initEvent.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.add:
                openAddCompany();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_in_together);
        initViews();
        initEvent();
        registerReceiver2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver2 in onCreate; Android throws when unregistering a receiver
        // that is not registered, so both calls must keep the same lifecycle.
        unregisterReceiver(sendDataReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume fetches the list on first display and again after returning from
        // AddCompanyActivity or CompanyInfoActivity.
        loadCompanies();
    }
}
