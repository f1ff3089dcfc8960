package com.gardavel.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Objects shared by every screen. */
public class CommonsObjects {

    public static final NetworkCheck networkCheck = new NetworkCheck();

    public static class NetworkCheck {
        /** True when the device has a connected network. */
        public boolean checkNow(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
