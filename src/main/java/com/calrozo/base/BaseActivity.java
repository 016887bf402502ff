/*
 * Base for the app's activities: onCreate calls x.view().inject(this) and then two overridable
 * hooks, while pause and resume pass the activity to the JPush and Baidu StatService SDKs after
 * the framework call.
 */
package com.calrozo.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity {
    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // initViews runs before initData, and both do nothing unless a subclass overrides them.
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        StatService.onResume(this);
    }

}
