/*
 * Displays a contract passed in the launching intent and offers renewal only while the end date is
 * more than 45 days away. onCreate reads the contract, web URL, title text and an action flag from
 * the intent and binds the views. showContractInfo then fills the fields and decides whether the
 * renew/decline buttons or the new-contract hint appear. Renewing forwards the three intent values
 * unchanged to CommonWebActivity; the detail link opens ShowContractActivity by contract id.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrozo.R;
import com.calrozo.bean.MyContractBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RenewalActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.contract_state)
    TextView contractState;
    @BindView(R.id.house_id)
    TextView houseId;
    @BindView(R.id.rent_fee)
    TextView rentFee;
    @BindView(R.id.deadline)
    TextView deadline;
    @BindView(R.id.no_renewal)
    Button noRenewal;
    @BindView(R.id.renewal)
    Button renewal;
    @BindView(R.id.contract_detail)
    TextView contractDetail;
    @BindView(R.id.button_content)
    LinearLayout buttonContent;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.renewal_hint)
    TextView renewalHint;
    @BindView(R.id.new_contract_hint)
    TextView newContractHint;
    private MyContractBean.DataBean contract;
    private String titleText;
    private String url;
    private boolean isActionAble;

    /**
     * Parses a "yyyy/MM/dd" date; an unparseable date returns false, the same as an expired one.
     * The cutoff uses long arithmetic because 45×24×3600×1000 = 3,888,000,000 ms, which exceeds
     * the int range. Example: an end date 60 days away puts the cutoff 15 days ahead, so the
     * result is true; an end date 30 days away puts it 15 days in the past, so the result is
     * false.
     */
    private boolean isContractValid(String contractDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date dateTime = sdf.parse(contractDate);
            // renewal is offered until 45 days before the end date
            long endTimeInMilliSeconds = dateTime.getTime() - 45L * 24 * 3600 * 1000;
            long currentTimeInMilliSeconds = System.currentTimeMillis();
            return currentTimeInMilliSeconds <= endTimeInMilliSeconds;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showContractInfo() {
        toolbarTitle.setText(R.string.renewal);
        contractState.setText(R.string.taking_effect);
        houseId.setText(contract.getAddress());
        // Concatenating with the empty string turns the price into text whatever its type.
        rentFee.setText(contract.getHouse_price() + "");
        deadline.setText(contract.getEnd_date());
        boolean isContractValid = isContractValid(contract.getEnd_date());
        if (isContractValid) {
            renewalHint.setVisibility(View.VISIBLE);
            buttonContent.setVisibility(View.VISIBLE);
        } else {
            // Only this branch makes newContractHint visible; in the other branch it keeps its
            // visibility from the layout.
            newContractHint.setVisibility(View.VISIBLE);
            renewalHint.setVisibility(View.GONE);
            buttonContent.setVisibility(View.GONE);
        }
    }

    private void openContractDetail() {
        Intent intent = new Intent(this, ShowContractActivity.class);
        intent.putExtra("id", contract.getId());
        startActivity(intent);
    }

    @OnClick({R.id.back, R.id.no_renewal, R.id.renewal, R.id.contract_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // Declining only leaves the screen; nothing is sent.
            case R.id.no_renewal:
                onBackPressed();
                break;
            case R.id.renewal:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title_text", titleText);
                intent.putExtra("is_action_able", isActionAble);
                startActivity(intent);
                break;
            case R.id.contract_detail:
                openContractDetail();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal);
        // The contract extra must be present, because showContractInfo dereferences it.
        // is_action_able defaults to true when the extra is missing.
        contract = (MyContractBean.DataBean) getIntent().getSerializableExtra("data");
        url = getIntent().getStringExtra("url");
        titleText = getIntent().getStringExtra("title_text");
        isActionAble = getIntent().getBooleanExtra("is_action_able", true);
        // Binding must follow setContentView so the views exist, and showContractInfo must follow
        // binding.
        ButterKnife.bind(this);
        showContractInfo();
    }
}
