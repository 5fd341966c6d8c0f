package com.drateno.mas.helper.model;

/**
 * How ads are built; with the adaptive banner on, the house banner image is scaled to the screen's
 * width.
 */
public class Yodo1MasAdBuildConfig {
    private final boolean enableAdaptiveBanner;

    public Yodo1MasAdBuildConfig(boolean enableAdaptiveBanner) {
        this.enableAdaptiveBanner = enableAdaptiveBanner;
    }

    public boolean isEnableAdaptiveBanner() {
        return enableAdaptiveBanner;
    }
}
