/*
 * Stand-in for the house ad network's kit (not served by any registry here): an ad service is not
 * rebuilt, so this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.drateno.mas.mediation.drateno.kit;

import android.app.Activity;

/** The interstitial: starts loading when it is made; a show reports shown, then closed. */
public class Yodo1InterAdView {
    public interface OnYodo1AdsCallBack {
        void setOnAdClickListener();

        void setOnAdCloseListener();

        void setOnAdLoadFailedListener();

        void setOnAdLoadSuccessListener();

        void setOnAdShowSuccessListener();
    }

    private final Activity activity;
    private OnYodo1AdsCallBack callback;
    private boolean loaded;

    public Yodo1InterAdView(Activity activity) {
        this.activity = activity;
        loadAds();
    }

    public void setOnYodo1AdsCallback(OnYodo1AdsCallBack adsCallBack) {
        callback = adsCallBack;
    }

    public void loadAds() {
        loaded = false;
        Yodo1KitNetwork.load(activity, () -> {
            loaded = true;
            callback.setOnAdLoadSuccessListener();
        }, () -> callback.setOnAdLoadFailedListener());
    }

    public void showYodo1Ads(Activity activity) {
        if (loaded) {
            loaded = false;
            Yodo1KitNetwork.MAIN.post(() -> {
                callback.setOnAdShowSuccessListener();
                callback.setOnAdCloseListener();
            });
        }
    }

    public void removeYodo1Ads() {
        loaded = false;
    }
}
