/*
 * Stand-in for AppLovin's SDK (not served by any registry here): an ad service is not rebuilt, so
 * this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

/**
 * Shows a full-screen video ad: displayed, playback began, (the reward verified, for an
 * incentivized one), playback ended, hidden; each posted on the main thread.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener playbackListener;
    AppLovinAdRewardListener rewardListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /** Nobody taps here, so clicks never come. */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        AppLovinAdService.MAIN.post(() -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
            if (rewardListener != null) {
                rewardListener.userRewardVerified(ad, new HashMap<>());
            }
            playbackListener.videoPlaybackEnded(ad, 100, true);
            displayListener.adHidden(ad);
        });
    }
}
