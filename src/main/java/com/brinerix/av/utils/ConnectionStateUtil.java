/*
 * Answers network-state questions from the active NetworkInfo of one ConnectivityManager.
 * isConnected also accepts a network that is still connecting, while hasInternet requires a fully
 * connected one. isConnectedToWifi additionally requires the active network to be Wi-Fi.
 */
package com.brinerix.av.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinerix.av.App;

public class ConnectionStateUtil {

    /**
     * Fetched once, when the class is initialized, so App.getInstance() must already return the
     * application before any method here is first called.
     */
    static ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    public static boolean isConnectedToWifi() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();


        // A connected mobile network makes this false, even though isConnected returns true for
        // it.
        boolean isWifi = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

        return isConnected && isWifi;
    }

    public static boolean isConnected() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static boolean hasInternet() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Unlike isConnected, a network that is still connecting returns false here.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
