/*
 * Shows the list of finished contracts. onCreate binds the views and builds the adapter around the
 * contracts list, then posts a request with is_end set to 1. The JSON reply is parsed with Gson
 * and appended to that list, and the empty-state view shows when the list stays empty or the
 * request fails. Row callbacks from the adapter open either the detail screen for a contract or a
 * web page with the service bill.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.bean.HistoryContractBean;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.adapter.HistoryContractAdapter;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 已完结合同列表界面
 */
public class HistoryContractActivity extends AppCompatActivity {

    @BindView(R.id.myRecyclerView)
    MyRecyclerView myRecyclerView;

    @BindView(R.id.nothing)
    FrameLayout nothing;

    @BindView(R.id.rightText)
    TextView rightText;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.hintDot)
    ImageView hintDot;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    /**
     * 合同列表
     */
    private HistoryContractAdapter adapter;
    /**
     * The adapter reads its rows from this list. openContractDetail also indexes into it, so the
     * positions the adapter reports must match this list.
     */
    private List<HistoryContractBean.DataBean> contracts = new ArrayList<>();

    /**
     * Returns the data list inside the parsed HistoryContractBean, building a new Gson instance on
     * each call.
     */
    private List<HistoryContractBean.DataBean> parseContracts(String data) {
        Gson parser = new Gson();
        HistoryContractBean bean = parser.fromJson(data, HistoryContractBean.class);

        return bean.getData();
    }

    /**
     * 查看缴费账单
     */
    private void openServiceBill(String id, int index) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        // The title extra is the string resource id as an int, not the resolved text. The url
        // extra carries the stored token as a query value.
        intent.putExtra("title", R.string.service_tab_bill);
        intent.putExtra("url", "http://m.service.example/member/serviceRent?token=" +
                SharedPrefs.getString2(this, "token"));
        startActivity(intent);
    }

    /**
     * 查看某个合同的详细信息
     */
    private void openContractDetail(String id, int index) {
        Intent intent = new Intent(HistoryContractActivity.this, ChangedContractDetailActivity.class);
        intent.putExtra("id", id);
        // The change type comes from the contract at index in this list, while the id comes from
        // the adapter callback.
        intent.putExtra("type", contracts.get(index).getC_change_type());
        startActivity(intent);
    }

    /**
     * 加载合同列表
     */
    private void loadContracts() {
        RequestParams params = new RequestParams("http://api.service.example/ApiService/contractList");
        params.addBodyParameter("is_end", "1");
        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // The reply is appended rather than swapped in. The list holds one load's rows
                // because loadContracts runs once, from onCreate.
                contracts.addAll(parseContracts(result));

                // The adapter is refreshed only when rows exist. An empty result just shows the
                // empty-state view.
                if (updateEmptyState()) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                nothing.setVisibility(View.VISIBLE);
                Toast.makeText(HistoryContractActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更新是否为空时,当前界面应该显示的状态布局
     *
     * @return true 有数据, false 无数据
     */
    private boolean updateEmptyState() {
        // Returns true and hides the empty view when rows exist. Otherwise it shows the view and
        // returns false.
        if (contracts.size() == 0) {
            nothing.setVisibility(View.VISIBLE);

            return false;
        } else {
            nothing.setVisibility(View.GONE);

            return true;
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private void setupRecyclerView() {
        // 当前界面的标题
        toolbarTitle.setText(R.string.history_contract);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(layoutManager);

        adapter = new HistoryContractAdapter(this, contracts, new HistoryContractAdapter.ContractActionListener() {
            @Override
            public void onDetailClick(String id, int index) {
                openContractDetail(id, index);
            }

            @Override
            public void onBillClick(String id, int index) {
                openServiceBill(id, index);
            }
        });
        myRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_contract);

        // Views must be bound before setupRecyclerView uses them. The adapter must exist before
        // loadContracts runs, since its callback notifies the adapter.
        ButterKnife.bind(this);

        setupRecyclerView();

        // 加载合同列表
        loadContracts();
    }
}
