/*
 * Turns connectivity broadcasts into calls on the listener. A connected active network calls
 * onConnected. No active network calls onDisconnected. An active network that is not yet connected
 * calls nothing.
 */
package com.calrozo.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver {

    private ConnectivityListener listener;
    /**
     * When true, the next broadcast is dropped before the network is queried, and the flag resets
     * to false. One setting therefore skips exactly one broadcast.
     */
    boolean skipNext;

    public interface ConnectivityListener {
        void onConnected();

        void onDisconnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (skipNext) {
            skipNext = false;
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or a null listener means the broadcast ends with no callback.
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isConnected() && listener != null) {
                    listener.onConnected();
                }
            } else {
                if (listener != null) listener.onDisconnected();
            }
        }
    }
}
