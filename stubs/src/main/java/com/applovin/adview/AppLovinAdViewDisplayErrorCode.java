/*
 * Stand-in for AppLovin's SDK (not served by any registry here): an ad service is not rebuilt, so
 * this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    /** The view was on screen with an ad but not shown to the user. */
    NOT_SHOWN
}
