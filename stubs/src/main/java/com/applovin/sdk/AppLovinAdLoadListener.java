/*
 * Stand-in for AppLovin's SDK (not served by any registry here): an ad service is not rebuilt, so
 * this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
