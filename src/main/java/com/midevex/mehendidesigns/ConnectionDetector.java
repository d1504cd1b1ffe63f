/*
 * Reports connectivity by asking the ConnectivityManager afresh on every call, so nothing is
 * cached between calls.
 */
package com.midevex.mehendidesigns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the system's connectivity service whether the device has a connected network.
 */
public class ConnectionDetector {
    Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null, which counts as offline just like a known but unconnected
        // network.
        return networkInfo != null && networkInfo.isConnected();
    }
}
