/*
 * Shows the name and phone of a serialized record handed in by the caller. It opens the
 * phone-change screen with that record's id and request code 1. When that screen returns OK, its
 * "phone_num" replaces the shown phone.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.LiveTogetherBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * A co-resident's details (the "dataBean" extra), with a way to change the co-resident's phone.
 */
@ContentView(R.layout.activity_company_info)
public class CompanyInfoActivity extends BaseActivity {
    @ViewInject(R.id.companyName)
    private TextView nameView;
    @ViewInject(R.id.companyPhone)
    private TextView phoneView;

    private LiveTogetherBean.DataBean dataBean;

    @Override
    protected void initViews() {
        super.initViews();
        // The extra is required: without it `dataBean` is null and the next line throws.
        dataBean = (LiveTogetherBean.DataBean) getIntent().getSerializableExtra("dataBean");
        nameView.setText(dataBean.getName());
        phoneView.setText(dataBean.getPhone());
    }

    @Event(R.id.changePhone)
    private void onChangePhoneAction(View v) {
        Intent intent = new Intent(this, ChangePhoneNumActivity.class);
        intent.putExtra("id", dataBean.getId());
        // Request code 1 is the value that onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the text view changes; `dataBean` keeps the old phone value.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            phoneView.setText(data.getStringExtra("phone_num"));
        }
    }

    @Event(R.id.back)
    private void onBackAction(View v) {
        onBackPressed();
    }
}
