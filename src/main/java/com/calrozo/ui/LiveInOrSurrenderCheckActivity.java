/*
 * Lists the user's move-in and surrender check records and opens either the equipment price screen
 * or the check table for a record. onCreate binds the views, builds the adapter over checkList,
 * loads the list once and then installs the pull-to-refresh listener, which calls loadList again.
 * onResume also asks the list to refresh. loadList chooses between an empty-state panel and the
 * record list from the shape of the response's "data" member.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.bean.LiveOrSurrenderBean;
import com.calrozo.ui.adapter.LiveOrSurrenderAdapter;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LiveInOrSurrenderCheckActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    @BindView(R.id.nothing)
    FrameLayout nothing;
    @BindView(R.id.my_recyclerView)
    MyRecyclerView myRecyclerView;
    /**
     * Backing list for the adapter; loadList clears and refills it, and the click callbacks read
     * records from it by position.
     */
    List<LiveOrSurrenderBean.DataBean> checkList = new ArrayList<>();
    private LiveOrSurrenderAdapter adapter;

    private List<LiveOrSurrenderBean.DataBean> parseList(String json) {
        LiveOrSurrenderBean bean = new Gson().fromJson(json, LiveOrSurrenderBean.class);
        return bean.getData();
    }

    private void loadList() {
        String url = "http://api.service.example/apiService/checkList";
        RequestHelper.getJson(this, url, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                // Parsing the body happens before the try, so only the lookups inside the try fall
                // back to the list path.
                JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                // An "errmsg" under "data" means there are no records; any failure falls back to parsing the list
                try {
                    // refreshComplete runs first in the try, so the indicator stops on both
                    // outcomes.
                    myRecyclerView.refreshComplete();
                    // Gson's getAsJsonObject casts the "data" member. If it is an object, the call
                    // succeeds even without an errmsg key and the empty panel is shown. If it is
                    // an array, the cast throws and the catch block shows the records.
                    object.getAsJsonObject("data").get("errmsg");
                    myRecyclerView.setVisibility(View.GONE);
                    nothing.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.no_more_data);
                } catch (Exception e) {
                    myRecyclerView.setVisibility(View.VISIBLE);
                    nothing.setVisibility(View.GONE);
                    // The catch block is the normal path for a record list: it replaces checkList
                    // with the parsed data and redraws.
                    checkList.clear();
                    checkList.addAll(parseList(json));
                    adapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                myRecyclerView.refreshComplete();
                Toast.makeText(LiveInOrSurrenderCheckActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {
        toolbarTitle.setText(R.string.live_in_surrender_check);

        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveOrSurrenderAdapter(this, checkList, new LiveOrSurrenderAdapter.OnCheckActionListener() {
            @Override
            public void onCheckClick(int position) {
                // The record's contract id goes out as "id", which IndemnityPriceActivity reads as
                // the equipment id for its detail request.
                String contractId = checkList.get(position).getContract_id();
                Intent i = new Intent(LiveInOrSurrenderCheckActivity.this, IndemnityPriceActivity.class);
                i.putExtra("id", contractId);
                startActivity(i);
            }

            @Override
            public void onItemClick(int position) {
                String contractId = checkList.get(position).getContract_id();
                Intent i = new Intent(LiveInOrSurrenderCheckActivity.this, CheckTableActivity.class);
                // Here "id" carries the check id, unlike onCheckClick, where it carries the
                // contract id.
                i.putExtra("id", checkList.get(position).getCheck_id());
                i.putExtra("type", checkList.get(position).getType());
                i.putExtra("contract_id", contractId);
                Log.d("++++", "status = " + checkList.get(position).getCheck_status());
                // isConfirm is true only when check_status equals the string "1"; any other value,
                // including null, gives false.
                i.putExtra("isConfirm", "1".equals(checkList.get(position).getCheck_status()));
                startActivity(i);
            }
        });
        myRecyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        myRecyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_in_surrender);
        ButterKnife.bind(this);
        initViews();
        // loadList is called directly because the refresh listener is installed only afterwards,
        // in initEvent.
        loadList();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the records after returning from the screens opened
        // above.
        myRecyclerView.refresh();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }
}
