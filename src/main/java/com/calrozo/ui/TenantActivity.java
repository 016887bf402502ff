/*
 * Lets the user submit a signing application for a house, stating whether a new tenant has been
 * found and, if so, the tenant's name and an optional phone. The house id and a map of extra
 * request parameters arrive through the launching intent, and the map's entries are copied into
 * the request body. Tapping the found-tenant row opens a choice dialog that sets tenantFound and
 * shows or hides the tenant fields; submitSignApply reads these when commit is tapped. A
 * successful post shows a dialog that dismissHandler closes after three seconds.
 */
package com.calrozo.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrozo.R;
import com.calrozo.http.RequestHelper;

import java.util.Map;

import org.xutils.http.RequestParams;

public class TenantActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.change_contract_type)
    TextView changeContractType;
    @BindView(R.id.rent_out_room)
    TextView rentOutRoom;
    @BindView(R.id.have_found_tenant)
    TextView haveFoundTenant;
    @BindView(R.id.tenant_name)
    EditText tenantName;
    @BindView(R.id.tenant_num)
    EditText tenantNum;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.tenant_info_content)
    LinearLayout tenantInfoContent;

    private String houseId;
    private boolean tenantFound;
    /**
     * Extra body parameters from the intent's "params" extra; submitSignApply posts nothing when
     * this map is empty.
     */
    private Map<String, String> params;
    private AlertDialog successDialog;

    /**
     * Only arg1 0 is handled, which closes successDialog; onDestroy removes pending messages so
     * this cannot run after the activity is gone.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    successDialog.dismiss();
                    break;
            }
        }
    };

    private void initViews() {
        toolbarTitle.setText(R.string.tenant);
        // The house id itself is shown as the room text.
        rentOutRoom.setText(houseId);
    }

    /**
     * With a found tenant, it sends c_is_new "1" plus a required trimmed name and an optional
     * phone; a blank name shows a toast and stops before any request. Otherwise it sends c_is_new
     * "0" with no tenant fields. The intent parameters are then added and the request is posted.
     */
    private void submitSignApply() {

        RequestParams params1 = new RequestParams("http://api.lodging.example/ApiService/signApply");

        if (tenantFound) {
            params1.addBodyParameter("c_is_new", "1");
            String name = tenantName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, R.string.please_input_tenant_name, Toast.LENGTH_SHORT).show();
                return;
            }
            params1.addBodyParameter("c_new_name", name);
            String phone = tenantNum.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                params1.addBodyParameter("c_new_phone", phone);
            }
        } else {
            params1.addBodyParameter("c_is_new", "0");
        }

        // With an empty map the method ends silently, with no request and no message to the user.
        if (params.size() != 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                params1.addBodyParameter(entry.getKey(), entry.getValue());
            }

            // The callbacks update the UI directly: success shows the timed dialog, and failure
            // toasts the error text passed back by RequestHelper.
            RequestHelper.postJson(this, params1, true, new RequestHelper.ResultCallback() {
                @Override
                public void onSuccess2(String result) {
                    showSuccessDialog();
                }

                @Override
                public void onFailure(String errorMsg) {
                    Toast.makeText(TenantActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private void showSuccessDialog() {
        // A new dialog is built on each success and replaces the reference, so the delayed message
        // closes the most recent one.
        successDialog = new AlertDialog.Builder(this).create();
        View commitView = View.inflate(this, R.layout.commit_success, null);
        successDialog.setView(commitView);
        // Taps outside the dialog do not close it, which leaves closing to the delayed message.
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.show();
        Message msg = new Message();
        msg.arg1 = 0;
        // After 3000 ms, code 0 reaches dismissHandler and closes the dialog.
        dismissHandler.sendMessageDelayed(msg, 3000);
    }

    /**
     * Both buttons set tenantFound, the row text and the visibility of the tenant fields together,
     * so the fields are visible exactly when their values will be sent.
     */
    private void showFoundDialog() {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.please_choose_if_found_tenant))
                .setPositiveButton(getResources().getText(R.string.found), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tenantFound = true;
                        haveFoundTenant.setText(R.string.found);
                        tenantInfoContent.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getText(R.string.not_found), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tenantFound = false;
                        tenantInfoContent.setVisibility(View.GONE);
                        haveFoundTenant.setText(R.string.not_found);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @OnClick({R.id.back, R.id.have_found_tenant, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.have_found_tenant:
                showFoundDialog();
                break;

            case R.id.commit:
                submitSignApply();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant);

        // Binding must come before initViews, which writes to the bound toolbarTitle and
        // rentOutRoom.
        ButterKnife.bind(this);

        houseId = getIntent().getStringExtra("house_id");
        // Read as a raw Map; its entries are later added to the request as string keys and values.
        params = (Map) getIntent().getSerializableExtra("params");

        initViews();


    }

    @Override
    protected void onDestroy() {
        // Pending dismiss messages are dropped and a showing dialog is closed, so neither outlives
        // the activity.
        dismissHandler.removeCallbacksAndMessages(null);
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        super.onDestroy();
    }
}
