/*
 * Stand-in for the house ad network's kit (not served by any registry here): an ad service is not
 * rebuilt, so this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.drateno.mas.mediation.drateno.kit;

import android.app.Activity;

/** The rewarded video: one at a time, loaded, then shown once. */
public class Yodo1VideoAds {
    /** Given to onVideoShowFailed when no video is loaded. */
    public static final int NOT_READY = 1;
    private static Yodo1VideoCallback callback;
    private static boolean ready;

    public static void setYodo1VideoCallback(Yodo1VideoCallback videoCallback) {
        callback = videoCallback;
    }

    public static void loadYodo1Video(Activity activity) {
        ready = false;
        Yodo1KitNetwork.load(activity, () -> {
            ready = true;
            callback.onVideoLoaded();
        }, () -> callback.onVideoLoadFailed());
    }

    public static boolean isReady() {
        return ready;
    }

    public static void showVideoAds(Activity activity) {
        if (!ready) {
            Yodo1KitNetwork.MAIN.post(() -> callback.onVideoShowFailed(NOT_READY));
            return;
        }
        ready = false;
        Yodo1KitNetwork.MAIN.post(() -> {
            callback.onVideoShow();
            callback.onVideoReward();
            callback.onVideoClosed();
        });
    }
}
