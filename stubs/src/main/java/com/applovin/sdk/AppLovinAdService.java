/*
 * Stand-in for AppLovin's SDK (not served by any registry here): an ad service is not rebuilt, so
 * this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.applovin.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Fills a load with a new ad while the device has a connected network, and fails it with
 * NO_NETWORK after a timeout while it has none. Every answer is posted on the main thread.
 */
public class AppLovinAdService {
    public static final int NO_NETWORK = -1;
    public static final long TIMEOUT_MILLIS = 3000;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static long nextAdId = 1;

    private final Context context;

    public AppLovinAdService(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            final long id = nextAdId++;
            MAIN.post(() -> listener.adReceived(() -> id));
        } else {
            MAIN.postDelayed(() -> listener.failedToReceiveAd(NO_NETWORK), TIMEOUT_MILLIS);
        }
    }
}
