/*
 * Classifies the current active network into a one-character code, using the NetworkInfo that
 * ConnectivityManager reports as active.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FYNetworkUtils {

    /** "0" when not connected, "1" on wifi, "2" on mobile data, "3" on any other network. */
    public static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like having no network, so the method never dereferences a
        // null manager.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "0";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        }
        // Ethernet, VPN or any other type that is neither wifi nor mobile falls through to "3".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "2" : "3";
    }
}
