/*
 * Shows a move-in or move-out inspection table and lets the user confirm it. onCreate reads the
 * extras, then fetches the inspection by id with the stored token; the reply fills a RecyclerView
 * through LiveInspectionAdapter and sets the title for the type. Ticking the checkbox records
 * agreement. Commit posts the inspection id only when the details have loaded and the box is
 * ticked. A table the intent marks as already confirmed gets a greyed commit button and a locked,
 * ticked checkbox, and two links open the contract's price table and the repair statement page.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.bean.LiveInspectionBean;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.adapter.LiveInspectionAdapter;

import org.xutils.http.RequestParams;

public class CheckTableActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.check_in_confirm)
    CheckBox checkInConfirm;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.price_table)
    TextView priceTable;
    @BindView(R.id.repairment_statement)
    TextView repairmentStatement;
    @BindView(R.id.surrender_hint)
    TextView surrenderHint;
    /**
     * 1 or 2, parsed from the string "type" extra; it picks the title and is passed to the
     * adapter.
     */
    private int checkType;
    private String checkId;
    /**
     * From the "isConfirm" extra, false when absent.
     */
    private boolean alreadyConfirmed;
    /**
     * Null until loadDetail succeeds; submitCheck and openRepairStatement test for that.
     */
    private LiveInspectionBean.DataBean detailBean;
    /**
     * Mirrors the checkbox through the listener set in initEvent.
     */
    private boolean agreed;
    private String contractId;

    private LiveInspectionBean.DataBean parseDetail(String source) {
        Gson parser = new Gson();
        LiveInspectionBean inspectionBean = parser.fromJson(source, LiveInspectionBean.class);
        LiveInspectionBean.DataBean dataBean = inspectionBean.getData();

        return dataBean;
    }

    private void loadDetail() {
        // Token and id are appended to the URL as query parameters, and the token is read from
        // SharedPrefs on each load.
        RequestHelper.getJson(this, "http://api.rental.example/apiService/checkDetail" + "?token=" +
                SharedPrefs.getString(this, "token") + "&id=" + checkId, false, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                detailBean = parseDetail(result);
                setupViews();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(CheckTableActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupViews() {
        // Any other type leaves the title as the layout sets it.
        if (checkType == 1) {
            toolbarTitle.setText(R.string.live_in_check_table);
        } else if (checkType == 2) {
            toolbarTitle.setText(R.string.leave_check_table);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LiveInspectionAdapter adapter = new LiveInspectionAdapter(detailBean, this, checkType);
        recyclerView.setAdapter(adapter);
        commit.setClickable(!alreadyConfirmed);

        // An already confirmed table shows a grey commit button with the confirmed text and a
        // ticked, disabled checkbox, so it cannot be submitted again.
        if (alreadyConfirmed) {
            commit.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_pressed_color));
            commit.setText(R.string.confirmed_and_agreed);
            commit.setClickable(false);
            checkInConfirm.setChecked(true);
            checkInConfirm.setEnabled(false);
        }
    }

    private void openPriceTable() {
        Intent intent = new Intent(this, IndemnityPriceActivity.class);
        // The price screen gets the contract id, not the inspection id, under "id".
        intent.putExtra("id", contractId);
        startActivity(intent);
    }

    private void openRepairStatement() {
        String url = detailBean == null ? null : detailBean.getUrl();
        // The link does nothing until the details load, and then only when they carry a non-empty
        // url.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title_text", getString(R.string.repairment_compensation));
            startActivity(intent);
        }
    }

    private void submitCheck() {
        // A tap on commit before the details load does nothing and shows no message.
        if (detailBean == null) {
            return;
        }
        RequestParams params = new RequestParams("http://api.rental.example/apiService/checkCommit");
        params.addBodyParameter("id", detailBean.getId());

        // The request is built first but sent only when the checkbox is ticked; otherwise a prompt
        // asks the user to confirm.
        if (!agreed) {
            Toast.makeText(this, R.string.confirm_above_content, Toast.LENGTH_SHORT).show();
        } else {
            RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
                @Override
                public void onSuccess2(String result) {
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(CheckTableActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initEvent() {
        checkInConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                agreed = b;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_or_surrender);
        ButterKnife.bind(this);

        checkId = getIntent().getStringExtra("id");
        // Integer.parseInt throws NumberFormatException when "type" is missing or not a number:
        // "1" gives 1, but null fails.
        checkType = Integer.parseInt(getIntent().getStringExtra("type"));
        alreadyConfirmed = getIntent().getBooleanExtra("isConfirm", false);
        contractId = getIntent().getStringExtra("contract_id");

        loadDetail();
        initEvent();
    }

    @OnClick({R.id.back, R.id.commit, R.id.repairment_statement, R.id.price_table})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.commit:
                submitCheck();
                break;
            case R.id.repairment_statement:
                openRepairStatement();
                break;
            case R.id.price_table:
                openPriceTable();
                break;
        }
    }
}
