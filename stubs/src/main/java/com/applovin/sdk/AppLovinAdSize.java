/*
 * Stand-in for AppLovin's SDK (not served by any registry here): an ad service is not rebuilt, so
 * this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.applovin.sdk;

public enum AppLovinAdSize {
    BANNER(320, 50), MREC(300, 250), INTERSTITIAL(-1, -1);

    /** In dp; -1 fills the screen. */
    public final int width, height;

    AppLovinAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
