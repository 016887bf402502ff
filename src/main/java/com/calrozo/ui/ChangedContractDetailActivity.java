/*
 * Shows one contract change, its titles chosen by the integer "type" extra, together with its bill
 * items. onCreate reads the "type" and "id" extras, sets the titles for the type, builds the
 * expandable list's adapter and then posts the contract id and type to the server. The reply is
 * parsed with Gson. Its items are appended to the list behind the adapter, and its address, new
 * address, state and date fill the header labels.
 */
package com.calrozo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.bean.ContractChangeDetailBean;
import com.calrozo.ui.adapter.ContractChangeDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ChangedContractDetailActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.house_id)
    TextView houseId;
    @BindView(R.id.turn_to)
    TextView turnTo;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.target_room)
    TextView targetRoom;
    @BindView(R.id.apply_date)
    TextView applyDate;
    @BindView(R.id.subject_name)
    TextView subjectName;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.no_data)
    TextView noData;

    /**
     * Handed to the adapter in setupAdapter and afterwards only appended to, so the adapter must
     * exist before loadDetail's callback runs.
     */
    private List<ContractChangeDetailBean.DataBean.ListBean> changeList = new ArrayList<>();
    private ContractChangeDetailAdapter adapter;
    /**
     * -1 when the intent has no "type"; both the title setup and the request skip in that case.
     */
    private int contractType;
    private String contractId;

    /**
     * Gson maps the whole reply onto ContractChangeDetailBean and only its data part is returned;
     * a reply without data yields null.
     */
    private ContractChangeDetailBean.DataBean parseDetail(String source) {
        Gson jsonParser = new Gson();
        ContractChangeDetailBean changeDetailBean = jsonParser.fromJson(source, ContractChangeDetailBean.class);
        return changeDetailBean.getData();
    }

    private void setupAdapter() {
        adapter = new ContractChangeDetailAdapter(this, changeList);
        // Null removes the default expand/collapse arrow from the groups.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
    }

    private void loadDetail() {
        RequestParams params = new RequestParams("http://api.rental.example/ApiService/getChangeInfo");

        if (!TextUtils.isEmpty(contractId)) {
            params.addBodyParameter("contract_id", contractId);
        } else {
            // Without a contract id no request is made, and the header and list stay empty.
            return;
        }

        if (contractType == -1) {
            return;
        } else {
            params.addBodyParameter("type", contractType + "");
        }

        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                ContractChangeDetailBean.DataBean bean = parseDetail(result);
                // Items are appended, not replaced, so each successful load adds its items after
                // any already listed.
                changeList.addAll(bean.getList());
                adapter.notifyDataSetChanged();

                houseId.setText(bean.getAddress());
                targetRoom.setText(bean.getNew_address());
                state.setText(bean.getState());
                applyDate.setText(bean.getDate());
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ChangedContractDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                // On failure the no-data label appears, and the list and header stay empty.
                noData.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupTitleByType() {
        if (contractType == -1) {
            return;
        }

        // Types other than 1–4 leave the title and subject label as the layout sets them. Only
        // type 2 reveals turnTo and targetRoom, which shows the new address from the reply.
        switch (contractType) {
            case 1:
                toolbarTitle.setText(R.string.surrender_detail);
                subjectName.setText(R.string.surrender_bill);
                break;
            case 2:
                toolbarTitle.setText(R.string.sublet_detail);
                subjectName.setText(R.string.sublet_bill);
                turnTo.setVisibility(View.VISIBLE);
                targetRoom.setVisibility(View.VISIBLE);
                break;
            case 3:
                toolbarTitle.setText(R.string.change_detail);
                subjectName.setText(R.string.change_bill);
                break;
            case 4:
                toolbarTitle.setText(R.string.renewal_detail);
                subjectName.setText(R.string.renewal_bill);
                break;
        }
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sublet_detail);
        ButterKnife.bind(this);

        contractType = getIntent().getIntExtra("type", -1);
        contractId = getIntent().getStringExtra("id");

        setupTitleByType();

        // The adapter is set up before loadDetail because the request's success callback notifies
        // it.
        setupAdapter();
        loadDetail();
    }
}
