/*
 * Stand-in for the house ad network's kit (not served by any registry here): an ad service is not
 * rebuilt, so this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.drateno.mas.mediation.drateno.kit;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

/** The banner: a placeholder image of 320x50 dp that starts loading when it is made. */
public class Yodo1BannerAdView extends ImageView {
    /** The same callbacks as the interstitial's. */
    public interface OnYodo1AdsCallBack extends Yodo1InterAdView.OnYodo1AdsCallBack {
    }

    private OnYodo1AdsCallBack callback;
    private boolean loaded;

    public Yodo1BannerAdView(Activity activity) {
        super(activity);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * density));
        setMinimumHeight((int) (50 * density));
        setBackgroundColor(Color.rgb(0, 150, 136));
        loadAds();
    }

    public void setOnYodo1AdsCallback(OnYodo1AdsCallBack adsCallBack) {
        callback = adsCallBack;
    }

    public void loadAds() {
        loaded = false;
        Yodo1KitNetwork.load(getContext(), () -> {
            loaded = true;
            callback.setOnAdLoadSuccessListener();
        }, () -> callback.setOnAdLoadFailedListener());
    }

    public boolean adLoaded() {
        return loaded;
    }

    public View getBannerView() {
        return this;
    }
}
