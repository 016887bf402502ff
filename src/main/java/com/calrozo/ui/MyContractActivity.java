/*
 * Lists the user's contracts in a pull-to-refresh RecyclerView. loadContracts fetches the contract
 * list and parses it into contractBean. refreshList copies its rows into dataList and toggles the
 * empty panel, and updateUi uses the response code to pick a prompt and builds the adapter. Each
 * row button reaches a handler that reads one of the row's tag values: -1 shows a toast, 0 starts
 * a new change request, and other values open the existing request's detail. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, and every onResume both ask the list to
 * refresh.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.content.IntentFilter;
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
import com.calrozo.bean.MyContractBean;
import com.calrozo.broadcast.SendDataBroadcast;
import com.calrozo.http.RequestHelper;
import com.calrozo.ui.adapter.MyContractAdapter;
import com.calrozo.ui.widget.FloatSendingLayout;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyContractActivity extends AppCompatActivity {

    private List<MyContractBean.DataBean> dataList = new ArrayList<>();

    private MyContractBean contractBean = new MyContractBean();

    private MyContractAdapter adapter;

    private String[] actionLabels = {"退租", "转租", "换房", "续租"};
    private SendDataBroadcast sendDataReceiver;


    /**
     * url, titleText and isActionAble come from the launching intent and are only passed on,
     * unchanged, to RenewalActivity.
     */
    private String url;
    private String titleText;
    private Boolean isActionAble;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.hint_dot)
    ImageView hintDot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nothing)
    FrameLayout nothing;
    @BindView(R.id.info_state)
    TextView infoState;
    @BindView(R.id.go_to_complete)
    TextView goToComplete;
    @BindView(R.id.my_recyclerView)
    MyRecyclerView myRecyclerView;
    @BindView(R.id.floatSendingLayout)
    FloatSendingLayout floatSendingLayout;

    private MyContractBean parseContractBean(String json) {

        return new Gson().fromJson(json, MyContractBean.class);

    }

    /**
     * Renewal differs from the other three handlers: any tag4 value other than -1 and 0 opens the
     * detail screen with type 4. For example, tag4 = 2 opens the detail, while tag1 = 2 in
     * handleSurrender does nothing.
     */
    private void handleRenewal(int position) {

        if (dataList.get(position).getTag4() == -1) {
            Toast.makeText(this, R.string.multiple_apply_no_renewal, Toast.LENGTH_SHORT).show();
        } else if (dataList.get(position).getTag4() == 0) {

            Intent intent = new Intent(this, RenewalActivity.class);
            // The whole row is passed, so DataBean must be Serializable or Parcelable for this
            // putExtra call to compile.
            intent.putExtra("data", dataList.get(position));
            intent.putExtra("url", url);
            intent.putExtra("title_text", titleText);
            intent.putExtra("is_action_able", isActionAble);

            startActivity(intent);

        } else {

            Intent intent = new Intent(this, ChangedContractDetailActivity.class);
            intent.putExtra("id", dataList.get(position).getId());
            intent.putExtra("type", 4);

            startActivity(intent);
        }
    }

    /**
     * type is 1 from the surrender handler, 2 from sublet and 3 from room change. The same codes
     * go to the detail screen, with 4 used for renewal.
     */
    private void openChangeContract(int type, int position) {

        dataList.get(position).getC_change_type();
        Intent intent = new Intent(this, ChangeContractActivity.class);

        // The "house_id" extra is filled from the row's address value.
        intent.putExtra("house_id", dataList.get(position).getAddress());
        intent.putExtra("type", type);

        startActivity(intent);
    }

    /**
     * tag3 -1 shows a toast, 0 starts a room-change request, and 1 opens the existing one. Any
     * other value does nothing.
     */
    private void handleChange(int position) {

        if (dataList.get(position).getTag3() == -1) {
            Toast.makeText(this, R.string.multiple_apply_no_change, Toast.LENGTH_SHORT).show();
        } else if (dataList.get(position).getTag3() == 0) {

            openChangeContract(3, position);

        } else if (dataList.get(position).getTag3() == 1) {

            Intent intent = new Intent(this, ChangedContractDetailActivity.class);
            intent.putExtra("id", dataList.get(position).getId());
            intent.putExtra("type", 3);

            startActivity(intent);
        }

    }

    /**
     * tag2 follows the same three cases as tag3, using sublet type 2.
     */
    private void handleSublet(int position) {

        if (dataList.get(position).getTag2() == -1) {
            Toast.makeText(this, R.string.multiple_apply_no_sublet, Toast.LENGTH_SHORT).show();

        } else if (dataList.get(position).getTag2() == 0) {

            openChangeContract(2, position);

        } else if (dataList.get(position).getTag2() == 1) {

            Intent intent = new Intent(this, ChangedContractDetailActivity.class);
            intent.putExtra("id", dataList.get(position).getId());
            intent.putExtra("type", 2);

            startActivity(intent);
        }

    }

    /**
     * tag1 follows the same three cases, using surrender type 1.
     */
    private void handleSurrender(int position) {

        if (dataList.get(position).getTag1() == -1) {
            Toast.makeText(this, R.string.multiple_apply_no_surrender, Toast.LENGTH_SHORT).show();
        } else if (dataList.get(position).getTag1() == 0) {

            openChangeContract(1, position);

        } else if (dataList.get(position).getTag1() == 1) {

            Intent intent = new Intent(this, ChangedContractDetailActivity.class);
            intent.putExtra("id", dataList.get(position).getId());
            intent.putExtra("type", 1);

            startActivity(intent);
        }
    }

    private void initBroadcast() {
        // When an upload reported to this receiver finishes, the list is asked to refresh.
        sendDataReceiver = new SendDataBroadcast(floatSendingLayout, new SendDataBroadcast.UploadCallback() {
            @Override
            public void onComplete() {
                myRecyclerView.refresh();
            }
        });
        IntentFilter filter = sendDataReceiver.createFilter();
        // Only broadcasts sent by holders of SendDataBroadcast.PERMISSION reach this receiver. It
        // must be unregistered in onDestroy to match this registration.
        registerReceiver(sendDataReceiver, filter, SendDataBroadcast.PERMISSION, null);
    }

    private void openRentOrder(int position) {
        Intent intent = new Intent(this, RentOrderActivity.class);
        intent.putExtra("url", dataList.get(position).getPay_url());
        startActivity(intent);
    }

    private void readIntentExtras() {
        url = getIntent().getStringExtra("url");
        titleText = getIntent().getStringExtra("title_text");
        // getBooleanExtra falls back to true, and the result is boxed into the Boolean field.
        isActionAble = getIntent().getBooleanExtra("is_action_able", true);
    }

    private void openSignName(int position) {
        Intent intent = new Intent(this, SignNameActivity.class);
        intent.putExtra("id", dataList.get(position).getId());
        intent.putExtra("identity", dataList.get(position).getIdentity());
        intent.putExtra("name", dataList.get(position).getUser_name());
        startActivity(intent);
    }

    /**
     * Both callbacks call refreshComplete, so the pull indicator stops whether the request
     * succeeds or fails.
     */
    private void loadContracts() {
        RequestHelper.getJson(MyContractActivity.this, "http://api.housing.example/ApiService/contractList", true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {

                contractBean = parseContractBean(json);
                myRecyclerView.refreshComplete();
                refreshList();
                updateUi();
            }

            @Override
            public void onFailure(String msg) {

                myRecyclerView.refreshComplete();
                // On failure the empty panel and the go-to-complete prompt are both shown,
                // whatever the last code was.
                nothing.setVisibility(View.VISIBLE);
                goToComplete.setVisibility(View.VISIBLE);

                Toast.makeText(MyContractActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The list is cleared and refilled in place, so earlier rows are dropped and the current
     * adapter keeps seeing the same list object.
     */
    private void refreshList() {

        dataList.clear();
        dataList.addAll(contractBean.getData());

        if (dataList.size() == 0) {
            nothing.setVisibility(View.VISIBLE);
        } else {
            nothing.setVisibility(View.GONE);
        }
    }

    private void updateUi() {

        // Code 1 shows infoState and hides the completion prompt. Code 2 does the reverse. Any
        // other code leaves both as they were.
        if (contractBean.getCode() == 1) {

            goToComplete.setVisibility(View.GONE);
            infoState.setVisibility(View.VISIBLE);

        } else if (contractBean.getCode() == 2) {

            goToComplete.setVisibility(View.VISIBLE);
            infoState.setVisibility(View.GONE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 1 is LinearLayoutManager.VERTICAL.
        manager.setOrientation(1);
        myRecyclerView.setLayoutManager(manager);

        // A new layout manager and adapter are built on every successful load, each over the same
        // dataList.
        adapter = new MyContractAdapter(this, dataList, new MyContractAdapter.ContractActionListener() {


            @Override
            public void onSignClick(int position) {
                openSignName(position);
            }

            @Override
            public void onPayClick(int position) {
                openRentOrder(position);
            }

            // Detail clicks open the same signing screen as sign clicks.
            @Override
            public void onDetailClick(int position) {
                openSignName(position);
            }

            @Override
            public void onSurrenderClick(int position) {
                handleSurrender(position);
            }

            @Override
            public void onSubletClick(int position) {
                handleSublet(position);
            }

            @Override
            public void onChangeRoomClick(int position) {
                handleChange(position);
            }

            @Override
            public void onRenewalClick(int position) {
                handleRenewal(position);
            }
        });

        myRecyclerView.setAdapter(adapter);
    }

    private void initEvent() {

        myRecyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadContracts();
            }

            // Load-more is a no-op, so the list is always the single page returned by a refresh.
            @Override
            public void onLoadMore() {

            }
        });
    }

    private void onInfoStateClick() {

        openCompleteInfo();
    }

    private void openCompleteInfo() {

        startActivity(new Intent(this, CompleteContractInfoActivity.class));
        // Closing this screen takes it off the back stack, so returning from the completion screen
        // does not land here.
        finish();
    }

    private void openHistory() {
        startActivity(new Intent(this, HistoryContractActivity.class));
    }

    @OnClick({R.id.info_state, R.id.go_to_complete, R.id.back, R.id.right_text})
    public void onClick(View view) {

        // The cases match the four ids in @OnClick. Any other id is ignored.
        switch (view.getId()) {
            case R.id.info_state:
                onInfoStateClick();
                break;
            case R.id.go_to_complete:
                openCompleteInfo();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                openHistory();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_my_contract);
        // Binding must precede the setText calls and loadContracts, which use the bound views.
        ButterKnife.bind(this);

        rightText.setText(R.string.history_contract);
        toolbarTitle.setText(R.string.my_contract);
        // Read before the first load, so the renewal extras are set before any row can be clicked.
        readIntentExtras();
        loadContracts();
        initEvent();
        initBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(sendDataReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, for example after a change request screen closes,
        // so tag states shown in rows are reloaded.
        myRecyclerView.refresh();
    }
}
