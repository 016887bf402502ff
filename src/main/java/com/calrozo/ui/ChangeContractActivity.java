/*
 * Lets a tenant apply to change a contract for one house. The house id and a change type of 1, 2
 * or 3 come from the launching Intent. onCreate binds the views, starts an asynchronous fetch of
 * the reason options into reasonList, and relabels the screen for the type. The leave-date and
 * reason pickers store their results in leaveDate and reason. On commit, submitApply checks the
 * fields in a fixed order and stops at the first one that is empty. Type 2 hands the collected
 * fields to TenantActivity, while the other types post them and then open CommitSuccessActivity.
 */
package com.calrozo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.calrozo.bean.ChangeContractReasonBean;
import com.calrozo.util.DateUtil;
import com.calrozo.util.DatePickers;
import com.calrozo.util.ArrayUtil;
import com.calrozo.ui.widget.CommitSuccessActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class ChangeContractActivity extends AppCompatActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.surrender_room)
    TextView surrenderRoom;
    @BindView(R.id.leave_day)
    TextView leaveDay;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.bank_account)
    EditText bankAccount;
    @BindView(R.id.bank_name)
    EditText bankName;
    @BindView(R.id.choose_reason)
    TextView chooseReason;
    @BindView(R.id.comment)
    EditText comment;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.change_contract_type)
    TextView changeContractType;
    @BindView(R.id.change_room_num)
    EditText changeRoomNum;
    @BindView(R.id.change_room_content)
    FrameLayout changeRoomContent;
    @BindView(R.id.reason_text)
    TextView reasonText;

    /**
     * Holds -1 when the Intent has no "type" extra, and onCreate then skips all type-specific
     * setup.
     */
    private int contractType;
    private String houseId;
    private String title;
    private String leaveDate;
    /**
     * Set only by a click in the reason dialog, and this is the value submitApply checks and
     * sends. selectedReason always holds the same string.
     */
    private String reason;
    private String selectedReason;

    /**
     * Parses the response JSON with Gson into ChangeContractReasonBean and returns its data list,
     * which becomes the options offered by chooseReason.
     */
    private List<String> parseReasons(String json) {
        Gson jsonParser = new Gson();
        ChangeContractReasonBean reasons = jsonParser.fromJson(json, ChangeContractReasonBean.class);
        return reasons.getData();
    }

    private void initContractType() {
        fetchChangeTypes();
    }

    private void updateTypeViews() {
        surrenderRoom.setText(houseId);
        // Each type sets its own toolbar title, type label and reason prompts. Type 2 also changes
        // the commit button to read next_step, because that path continues on another page. Type 3
        // reveals the change-room input, which submitApply then requires. Any other value, such as
        // 4, leaves the layout defaults apart from the house id.
        switch (contractType) {
            case 1:
                title = getResources().getString(R.string.surrender);
                toolbarTitle.setText(R.string.surrender);
                changeContractType.setText(R.string.surrender_room);
                reasonText.setText(R.string.choose_surrender_reason);
                chooseReason.setText(R.string.choose_surrender_reason);
                break;
            case 2:
                title = getResources().getString(R.string.rent_room);
                toolbarTitle.setText(R.string.rent_room);
                changeContractType.setText(R.string.rent_out_room);
                reasonText.setText(R.string.rent_out_reason);
                chooseReason.setText(R.string.choose_rent_out_reason);
                commit.setText(R.string.next_step);
                break;
            case 3:
                title = getResources().getString(R.string.change);
                toolbarTitle.setText(R.string.change);
                changeContractType.setText(R.string.change_room);
                reasonText.setText(R.string.change_room_reason);
                chooseReason.setText(R.string.choose_change_room_reason);
                changeRoomContent.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fills two parallel collections: the body parameters for the direct request and a plain map
     * for the type 2 hand-off. Each check shows its own toast and ends the method. For example, if
     * a date is picked but the account holder name is blank, only please_input_account_host_name
     * appears and nothing is sent or started.
     */
    private void submitApply() {
        Map<String, String> map = new HashMap<>();
        RequestParams params = new RequestParams("http://api.rentapp.example/ApiService/signApply");
        params.addBodyParameter("type", "" + contractType);
        map.put("type", "" + contractType);
        map.put("url", "http://api.rentapp.example/ApiService/signApply");
        if (TextUtils.isEmpty(leaveDate)) {
            Toast.makeText(this, R.string.please_select_date, Toast.LENGTH_SHORT).show();
        } else {
            // The picked date string is converted by DateUtil.toTimestamp before sending, so the
            // server receives the converted value and not the text shown in leaveDay.
            String moveDate = DateUtil.toTimestamp(leaveDate);
            params.addBodyParameter("c_move_date", moveDate);
            map.put("c_move_date", moveDate);
            String accountHostName = name.getText().toString().trim();
            if (TextUtils.isEmpty(accountHostName)) {
                Toast.makeText(this, R.string.please_input_account_host_name, Toast.LENGTH_SHORT).show();
            } else {
                params.addBodyParameter("c_bank_name", accountHostName);
                map.put("c_bank_name", accountHostName);
                String bank_account = bankAccount.getText().toString().trim();
                if (TextUtils.isEmpty(bank_account)) {
                    Toast.makeText(this, R.string.please_input_bank_account, Toast.LENGTH_SHORT).show();
                } else {
                    params.addBodyParameter("c_bank_num", bank_account);
                    map.put("c_bank_num", bank_account);
                    String bankName = this.bankName.getText().toString().trim();
                    if (TextUtils.isEmpty(bankName)) {
                        Toast.makeText(this, R.string.please_input_bank_name, Toast.LENGTH_SHORT).show();
                    } else {
                        params.addBodyParameter("c_bank_begin", bankName);
                        map.put("c_bank_begin", bankName);
                        if (TextUtils.isEmpty(reason)) {
                            Toast.makeText(this, R.string.please_choose_reason, Toast.LENGTH_SHORT).show();
                        } else {
                            params.addBodyParameter("c_reason", reason);
                            map.put("c_reason", reason);
                            // The change-room number is added only to params. That is enough,
                            // because type 3 goes through the direct request and never uses the
                            // map.
                            if (contractType == 3) {
                                String changeRoom = changeRoomNum.getText().toString().trim();
                                if (TextUtils.isEmpty(changeRoom)) {
                                    Toast.makeText(this, R.string.please_input_change_room_num, Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    params.addBodyParameter("c_change_room", changeRoom);
                                }
                            }
                            String comment = this.comment.getText().toString().trim();
                            if (!TextUtils.isEmpty(comment)) {
                                params.addBodyParameter("c_remark", comment);
                                map.put("c_remark", comment);
                            }
                            // renting out continues on the tenant page with the collected fields
                            if (contractType == 2) {
                                Intent intent = new Intent(this, TenantActivity.class);
                                // HashMap implements Serializable, so the cast selects the
                                // Serializable overload of putExtra, and TenantActivity receives
                                // every collected field, including "type" and "url".
                                intent.putExtra("params", (Serializable) map);
                                intent.putExtra("house_id", houseId);
                                startActivity(intent);
                            } else {
                                // Only a successful response opens the success page. A failure
                                // shows the helper's error message and leaves the form as it is,
                                // so the user can submit again.
                                RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
                                    @Override
                                    public void onSuccess2(String result) {
                                        openSuccessPage();
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {
                                        Toast.makeText(ChangeContractActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }

    }

    private void openSuccessPage() {
        Intent intent = new Intent(this, CommitSuccessActivity.class);
        startActivity(intent);
    }

    private void fetchChangeTypes() {
        String url = "http://api.rentapp.example/ApiService/getChangeType";
        RequestHelper.getJson(this, url, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // Appends the parsed reasons to reasonList. The fetch runs only once, from
                // onCreate, so the list is not filled twice. Until the response arrives the list
                // stays empty and chooseReason does nothing.
                reasonList.addAll(parseReasons(result));
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(ChangeContractActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pickLeaveDate() {
        DatePickers.showDatePicker(this, new DatePickers.DateCallback() {
            @Override
            public void onDateSelected(String date) {
                leaveDate = date;
                leaveDay.setText(date);
            }
        });
    }

    /**
     * Initialized when the activity is constructed, even though it is declared below methods that
     * use it, so the fetch callback and chooseReason always find a list.
     */
    private List<String> reasonList = new ArrayList<>();

    private void chooseReason() {
        // With no reasons loaded yet, a tap on the reason field is silently ignored.
        if (reasonList.size() != 0) {
            final String[] options = ArrayUtil.toStringArray(reasonList);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Item 0 is only highlighted in advance. reason is set only when the user taps an
            // item. Tapping index 2, for example, stores options[2] in both fields, writes it into
            // the label, and dismisses the dialog.
            AlertDialog dialog = builder.setSingleChoiceItems(options, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedReason = options[which];
                    reason = selectedReason;
                    chooseReason.setText(selectedReason);
                    dialog.dismiss();
                }
            }).create();
            dialog.show();
        }
    }

    @OnClick({R.id.back, R.id.commit, R.id.leave_day, R.id.choose_reason})
    public void onClick(View view) {
        // Routes the four clickable views bound through @OnClick by their view id.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.commit:
                submitApply();
                break;
            case R.id.leave_day:
                pickLeaveDate();
                break;
            case R.id.choose_reason:
                chooseReason();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rent_surrender);
        ButterKnife.bind(this);
        // The house id has to be read before updateTypeViews, which writes it into surrenderRoom.
        houseId = getIntent().getStringExtra("house_id");
        contractType = getIntent().getIntExtra("type", -1);

        // Without a valid type, neither the reason fetch nor the relabeling runs, so the reason
        // dialog can never open and the screen keeps its layout defaults.
        if (contractType != -1) {
            initContractType();
            updateTypeViews();
        }
    }
}
