/*
 * Shows the about screen: the toolbar becomes the action bar without a title, a text view shows
 * this app's installed version name, and buttons either go back or open the privacy page in
 * CommonWebActivity, passing the address and a title resource as extras.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.versionTextView)
    private TextView versionTextView;

    @Override
    protected void initViews() {
        super.initViews();

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar's bar here only because setSupportActionBar ran
        // on the line before.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        versionTextView.setText(getVersionName());
    }

    /**
     * Asks the package manager for this app's own package info; if that throws, the trace is
     * printed and the empty string is returned, so the version text is left blank instead of the
     * screen failing.
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        String name = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            name = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    @Event(R.id.backButton)
    private void onBackAction(View view) {
        onBackPressed();
    }

    @Event(R.id.primaryService)
    private void onPrivateServiceAction(View view) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("url", "http://www.cozyhome.example/privacy.html");
        intent.putExtra("title", R.string.service_primary_protocol);
        startActivity(intent);
    }
}
