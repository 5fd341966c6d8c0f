/*
 * Stand-in for AppLovin's SDK (not served by any registry here): an ad service is not rebuilt, so
 * this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.applovin.sdk;

import android.content.Context;

/** Keeps the privacy flags that it is given, so they can be read back. */
public class AppLovinPrivacySettings {
    private static boolean userConsent, ageRestrictedUser, doNotSell;

    public static void setHasUserConsent(boolean value, Context context) {
        userConsent = value;
    }

    public static boolean hasUserConsent(Context context) {
        return userConsent;
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
        ageRestrictedUser = value;
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return ageRestrictedUser;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    public static boolean isDoNotSell(Context context) {
        return doNotSell;
    }
}
