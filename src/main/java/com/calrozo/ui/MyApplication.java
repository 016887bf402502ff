/*
 * Stores the Application in a static field in onCreate and starts xUtils and JPush there. Until
 * onCreate has run, getInstance() returns null and getContext() throws.
 */
package com.calrozo.ui;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        JPushInterface.init(this);
    }
}
