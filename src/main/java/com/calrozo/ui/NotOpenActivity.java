/*
 * Placeholder screen that shows only a toolbar with a back button and a title chosen by the
 * caller.
 */
package com.calrozo.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_not_open)
public class NotOpenActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbarTitle;

    @Event(R.id.toolbar_back)
    private void onBackAction(View view) {
        // Closes directly with finish, so no custom exit animation plays.
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A nonzero "text_id" extra is treated as a string resource and takes priority. With 0,
        // which is also the default when the extra is absent, the title comes from the
        // "title_text" string extra.
        int titleId = getIntent().getIntExtra("text_id", 0);
        if (titleId != 0) {
            toolbarTitle.setText(getString(titleId));
        } else {
            toolbarTitle.setText(getIntent().getStringExtra("title_text"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
