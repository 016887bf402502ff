/*
 * Shows the meter reading history for one meter type, chosen by the integer "history" extra from
 * the launching intent. onCreate binds the views, builds an adapter over the shared dataList, and
 * then requests the matching history endpoint. On success the rows are added to that list in place
 * and the adapter is told to redraw; on failure the message is shown as a toast.
 */
package com.calrozo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.bean.MeterHistoryBean;
import com.calrozo.http.RequestHelper;
import com.calrozo.ui.adapter.MeterHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeterHistoryActivity extends AppCompatActivity {


    /**
     * 1: 电表
     * 2: 冷水
     * 3: 热水
     */
    private int historyType;

    /**
     * The adapter holds this same list instance, so rows must be added to it rather than assigned
     * as a new list, or the ListView would not see them.
     */
    private List<MeterHistoryBean.DataBean> dataList = new ArrayList<>();

    private MeterHistoryAdapter adapter;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Gson maps the whole response onto MeterHistoryBean, and only its data list is returned.
     */
    private List<MeterHistoryBean.DataBean> parseData(String json) {
        return new Gson().fromJson(json, MeterHistoryBean.class).getData();
    }

    private void loadData() {

        String url = null;
        // Only the values 1, 2 and 3 pick an endpoint, matching the meaning listed on historyType.
        if (historyType == 1) {
            url = "http://api.housing.example/ApiService/eleList";
        } else if (historyType == 2) {
            url = "http://api.housing.example/ApiService/waterColdList";
        } else if (historyType == 3) {
            url = "http://api.housing.example/ApiService/waterHotList";
        }

        // The adapter must already exist when the callback runs. initView creates it before
        // onCreate calls this method.
        RequestHelper.getJson(MeterHistoryActivity.this, url, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {

                // Rows are appended without clearing first; loadData runs only once, from
                // onCreate.
                dataList.addAll(parseData(json));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {

                Toast.makeText(MeterHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {

        toolbarTitle.setText(R.string.air_condition_history);
        adapter = new MeterHistoryAdapter(this, dataList);
        listView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_history);
        // This fills the @BindView fields, so it must come before initView, which uses
        // toolbarTitle and listView.
        ButterKnife.bind(this);

        // The extra defaults to 0 when the intent does not carry it.
        historyType = getIntent().getIntExtra("history", 0);

        initView();
        loadData();
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }
}
