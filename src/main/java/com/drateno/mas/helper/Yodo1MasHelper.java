/*
 * Holds the user's GDPR, COPPA and CCPA choices and the ad build config in one lazily made
 * singleton that the adapters read. Setters only store values; nothing here pushes them to an ad
 * network.
 */
package com.drateno.mas.helper;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;

/**
 * The user's privacy choices and the ad configuration that the adapters read.
 */
public class Yodo1MasHelper {
    private static Yodo1MasHelper instance;

    /**
     * Each flag is false until it is set.
     */
    private boolean gdprUserConsent;
    private boolean coppaAgeRestricted;
    private boolean ccpaDoNotSell;
    /**
     * Null until setAdBuildConfig is called, so a reader must allow for null.
     */
    private Yodo1MasAdBuildConfig adBuildConfig;

    public static synchronized Yodo1MasHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1MasHelper();
        }
        return instance;
    }

    public boolean isGDPRUserConsent() {
        return gdprUserConsent;
    }

    public void setGDPRUserConsent(boolean consent) {
        gdprUserConsent = consent;
    }

    public boolean isCOPPAAgeRestricted() {
        return coppaAgeRestricted;
    }

    public void setCOPPAAgeRestricted(boolean ageRestricted) {
        coppaAgeRestricted = ageRestricted;
    }

    public boolean isCCPADoNotSell() {
        return ccpaDoNotSell;
    }

    public void setCCPADoNotSell(boolean doNotSell) {
        ccpaDoNotSell = doNotSell;
    }

    /** The app shows all three ad types. */
    public boolean isAdsConfigured(Yodo1Mas.AdType type) {
        return true;
    }

    public Yodo1MasAdBuildConfig getAdBuildConfig() {
        return adBuildConfig;
    }

    public void setAdBuildConfig(Yodo1MasAdBuildConfig config) {
        adBuildConfig = config;
    }
}
