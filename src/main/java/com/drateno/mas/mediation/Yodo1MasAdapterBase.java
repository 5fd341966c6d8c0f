/*
 * Supplies the behaviour that each network adapter starts from and then overrides. By default
 * nothing is loaded, and init, load and show only record the activity. Delayed reloads run on the
 * main looper and reuse the last activity recorded. Events always go to the Yodo1Mas singleton,
 * never to a callback passed in.
 */
package com.drateno.mas.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasSensorHelper;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.event.Yodo1MasAdEvent;

import org.json.JSONObject;

/**
 * What every ad network's adapter shares: its init state, the activity it works on, the banner's
 * state and size, and the path of its events on to Yodo1Mas.
 */
public abstract class Yodo1MasAdapterBase {
    /** How long a failed load waits before it asks again. */
    public static final long RELOAD_DELAY_MILLIS = 5000;

    public enum AdvertState {NONE, LOADING, LOADED}

    /** What init hands an adapter. */
    public static class Config {
        public final String appKey;

        public Config(String appKey) {
            this.appKey = appKey;
        }
    }

    public static class BannerConfig {
        /**
         * Starts at the standard size; the field is public and mutable, so a caller can change it
         * before a load.
         */
        public Yodo1MasBannerAdSize size = Yodo1MasBannerAdSize.Banner;
    }

    public interface InitCallback {
        void onAdapterInitSuccessful(String advertCode);
    }

    public interface AdvertCallback {
        void onAdvertEvent(Yodo1MasAdEvent event, Yodo1MasError error);
    }

    /**
     * Built from the runtime class, so each subclass logs and labels its errors with its own
     * simple name, for example "[Yodo1MasAppLovinAdapter]".
     */
    public final String TAG = "[" + getClass().getSimpleName() + "]";
    /**
     * Nothing in this class sets it; isInitSDK only reads it.
     */
    public boolean init;
    /**
     * Set by every init, load and show that takes an activity. The no-argument and delayed loads
     * reuse it and pass null if none of those has run.
     */
    public Activity currentActivity;
    public AdvertState bannerState = AdvertState.NONE;
    public final BannerConfig bannerConfig = new BannerConfig();
    /**
     * Tied to the main looper, so the delayed reloads run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract String getAdvertCode();

    public abstract String getMediationVersion();

    public abstract String getSDKVersion();

    public abstract View getBannerView();

    public boolean isInitSDK() {
        return init;
    }

    /**
     * The base only records the activity and never calls the callback. A subclass must call it, or
     * Yodo1Mas.init never reports success.
     */
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        currentActivity = activity;
    }

    public void updatePrivacy() {
    }

    public void onActivityDestroy(Activity activity) {
    }

    /**
     * Each loaded check is false unless a subclass overrides it, so such an adapter is never
     * chosen by Yodo1Mas.showAd for that type.
     */
    public boolean isRewardAdvertLoaded() {
        return false;
    }

    public boolean isInterstitialAdvertLoaded() {
        return false;
    }

    public boolean isBannerAdvertLoaded() {
        return false;
    }

    /**
     * Any type other than Reward and Interstitial, which means Banner, falls through to the banner
     * check.
     */
    public boolean isAdvertLoaded(Yodo1Mas.AdType type) {
        if (type == Yodo1Mas.AdType.Reward) {
            return isRewardAdvertLoaded();
        } else if (type == Yodo1Mas.AdType.Interstitial) {
            return isInterstitialAdvertLoaded();
        }
        return isBannerAdvertLoaded();
    }

    public void loadRewardAdvert(Activity activity) {
        currentActivity = activity;
    }

    public void loadInterstitialAdvert(Activity activity) {
        currentActivity = activity;
    }

    public void loadBannerAdvert(Activity activity) {
        currentActivity = activity;
    }

    /**
     * The no-argument forms call the one-argument overload, so a subclass's override of that
     * overload runs with the last activity recorded.
     */
    public void loadRewardAdvert() {
        loadRewardAdvert(currentActivity);
    }

    public void loadInterstitialAdvert() {
        loadInterstitialAdvert(currentActivity);
    }

    public void loadBannerAdvert() {
        loadBannerAdvert(currentActivity);
    }

    /**
     * Each call queues its own load RELOAD_DELAY_MILLIS (5000 ms) later; calls are not merged, so
     * two calls queue two loads.
     */
    public void loadInterstitialAdvertDelayed() {
        handler.postDelayed(this::loadInterstitialAdvert, RELOAD_DELAY_MILLIS);
    }

    public void loadBannerAdvertDelayed() {
        handler.postDelayed(this::loadBannerAdvert, RELOAD_DELAY_MILLIS);
    }

    public void loadRewardAdvertDelayed() {
        handler.postDelayed(this::loadRewardAdvert, RELOAD_DELAY_MILLIS);
    }

    /** Moves to the next banner source. Each network has one source here, so nothing switches. */
    public void nextBanner() {
    }

    /** Moves to the next interstitial source. Each network has one source here, so nothing switches. */
    public void nextInterstitial() {
    }

    /**
     * The base show methods only record the activity and never call the callback.
     */
    public void showRewardAdvert(Activity activity, JSONObject properties, AdvertCallback callback) {
        currentActivity = activity;
    }

    public void showInterstitialAdvert(Activity activity, JSONObject properties, AdvertCallback callback) {
        currentActivity = activity;
    }

    public void showBannerAdvert(Activity activity, JSONObject properties, AdvertCallback callback) {
        currentActivity = activity;
    }

    public void dismissRewardAdvert() {
    }

    public void dismissInterstitialAdvert() {
    }

    /** Takes the banner off the screen. */
    public void dismissBannerAdvert(boolean destroy) {
        // The view is only detached; the destroy flag is not used here.
        View view = getBannerView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** True when an ad of that type is loaded; otherwise the callback hears why not. */
    public boolean isCanShow(Yodo1Mas.AdType type, AdvertCallback callback) {
        // When loaded, nothing is reported. Otherwise the caller gets a -600203 error
        // synchronously through the given callback, and with a null callback it only gets false.
        if (isAdvertLoaded(type)) {
            return true;
        }
        Yodo1MasError error = new Yodo1MasError(-600203, TAG + ": no " + type + " ad is loaded");
        if (callback != null) {
            callback.onAdvertEvent(new Yodo1MasAdEvent(error.code, type, error.getMessage()), error);
        }
        return false;
    }

    /**
     * Both forms send to the Yodo1Mas singleton, so the event reaches the listener set for its
     * type. The form with an error passes the error on, and deliver then treats the event as an
     * error whatever its code.
     */
    public void callback(int code, Yodo1Mas.AdType type, String message) {
        Yodo1Mas.getInstance().onAdvertEvent(new Yodo1MasAdEvent(code, type, message), null);
    }

    public void callback(Yodo1MasError error, Yodo1Mas.AdType type) {
        Yodo1Mas.getInstance().onAdvertEvent(new Yodo1MasAdEvent(error.code, type, error.getMessage()), error);
    }

    /**
     * Only writes a debug log line.
     */
    public void trackAdRequest(Yodo1Mas.AdType type, Yodo1MasSensorHelper.AdResult result) {
        Log.d(TAG, "method: trackAdRequest, " + type + ": " + result);
    }
}
