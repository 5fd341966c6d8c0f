/*
 * Stand-in for the house ad network's kit (not served by any registry here): an ad service is not
 * rebuilt, so this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.drateno.mas.mediation.drateno.kit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/** Answers a load on the main thread: loaded while the device has a connected network, else failed. */
class Yodo1KitNetwork {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void load(Context context, Runnable loaded, Runnable failed) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        MAIN.post(network != null && network.isConnected() ? loaded : failed);
    }
}
