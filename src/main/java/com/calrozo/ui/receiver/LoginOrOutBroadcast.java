/*
 * Receives a broadcast and ignores it, since onReceive has an empty body.
 */
package com.calrozo.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginOrOutBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {//登陆或者退出的广播
    }
}
