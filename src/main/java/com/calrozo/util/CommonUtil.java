package com.calrozo.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class CommonUtil {

    /** Eleven digits starting with 1 and a second digit from 3 to 9 (mainland mobile numbers). */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** A time in epoch milliseconds as text relative to now, such as "5 minutes ago". */
    public static String formatRelativeTime(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Seconds left as H:MM:SS (MM:SS under an hour). */
    public static String formatCountdown(Context context, long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }

    /** The first IPv4 address of a non-loopback interface, or 127.0.0.1 when there is none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /** No resized variants of the server's images are known, so the URL is used as it is. */
    public static String getSmallImageUrl(String url) {
        return url;
    }

    /** See getSmallImageUrl. */
    public static String getLargeImageUrl(String url) {
        return url;
    }
}
