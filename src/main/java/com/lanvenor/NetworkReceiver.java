/*
 * Turns connectivity broadcasts into one connected flag for the listener in the static field, and
 * separately checks the active network on demand. isNetworkAvailable gets the system service
 * through MyLibraryApp.getInstance, so the application's onCreate must have run.
 */
package com.lanvenor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Set through MyLibraryApp.setConnectivityListener; while it is null, broadcasts are read but
     * reported to no one.
     */
    public static ConnectivityListener listener;

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) MyLibraryApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False when there is no active network, or when it is not both available and connected.
        return activeNetwork != null &&
                activeNetwork.isAvailable() && activeNetwork.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] allNetworks = cm.getAllNetworkInfo();
        boolean isWiFiConnected = false;
        boolean isMobileConnected = false;

        // Type names are compared ignoring case; networks of any other type never set either flag.
        for (NetworkInfo ni : allNetworks) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    isWiFiConnected = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    isMobileConnected = true;
                }
            }
        }
        if (listener != null) {
            // Reports true when Wi-Fi or mobile is connected.
            listener.onConnectionChanged(isWiFiConnected || isMobileConnected);
        }

    }

    public interface ConnectivityListener {
        void onConnectionChanged(boolean connected);
    }
}
