/*
 * Shows the user-info edit layout with only its back control wired up, which returns through
 * onBackPressed; both init hooks just defer to BaseActivity.
 */
package com.calrozo.ui;

import android.view.View;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_edit_userinfo)
public class EditUserInfoActivity extends BaseActivity {

    @Event(R.id.back)
    private void onBackAction(View view) {
        onBackPressed();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
