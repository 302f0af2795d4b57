/*
 * Reports whether any network connection looks usable. On older Android versions it checks each
 * network's connection state; on newer ones it checks whether any network declares internet
 * capability.
 */
package com.dorneria.seeyonugeetamulu.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

class NetworkUtil {

    /**
     * Checking for internet connection
     */
    fun isNetworkAvailable(context: Context): Boolean {

        // A safe cast is used, so a missing service becomes null, and each branch then returns
        // false.
        val connectionManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // Before Lollipop, allNetworks is not available, so the older NetworkInfo states are
        // scanned instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val networks = connectionManager?.allNetworkInfo
            if (networks != null) {
                for (info in networks) {
                    if (info.state == NetworkInfo.State.CONNECTED) {
                        return true
                    }
                }
                return false
            }
            return false
        } else {
            val allNetworks = connectionManager?.allNetworks
            if (allNetworks != null) {
                for (network in allNetworks) {
                    // NET_CAPABILITY_INTERNET means the network is meant to reach the internet; it
                    // is not proof that traffic actually gets through.
                    if (connectionManager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                        return true
                    }
                }
                return false
            }
            return false
        }
    }
}
