/*
 * Stand-in for the house ad network's kit (not served by any registry here): an ad service is not
 * rebuilt, so this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.drateno.mas.mediation.drateno.kit;

public interface Yodo1VideoCallback {
    void onVideoLoaded();

    void onVideoLoadFailed();

    void onVideoShow();

    void onVideoShowFailed(int code);

    void onVideoClicked();

    void onVideoClosed();

    void onVideoReward();
}
