/*
 * Loads and shows ads through a list of network adapters and routes what they report to the app.
 * Init fills the adapter list once, starts every adapter and reports success to the caller after
 * each adapter has reported its own init. A show hands the ad to the first adapter that has that
 * type loaded. A banner asked for before any is loaded waits in pendingBannerActivity until a load
 * report arrives. Every adapter event comes back through onAdvertEvent. It is posted to the main
 * thread, and deliver then picks the listener by ad type and the listener method by code.
 */
package com.drateno.mas;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.event.Yodo1MasAdEvent;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.applovin.Yodo1MasAppLovinAdapter;
import com.drateno.mas.mediation.drateno.Yodo1MasYodo1Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The mediation entry point: inits the ad networks' adapters and shows each ad type through the
 * first adapter that has one loaded. Adapter events reach the listener set for their ad type.
 */
public class Yodo1Mas implements Yodo1MasAdapterBase.AdvertCallback {

    /**
     * The type decides both which loaded check an adapter runs and which listener hears an event;
     * deliver treats any type other than Reward or Interstitial as Banner.
     */
    public enum AdType {Reward, Interstitial, Banner}

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(Yodo1MasError error);
    }

    public interface AdListener {
        void onAdOpened(Yodo1MasAdEvent event);

        void onAdClosed(Yodo1MasAdEvent event);

        void onAdError(Yodo1MasAdEvent event, Yodo1MasError error);
    }

    public interface RewardListener extends AdListener {
        void onAdvertRewardEarned(Yodo1MasAdEvent event);
    }

    public interface InterstitialListener extends AdListener {
    }

    public interface BannerListener extends AdListener {
    }

    /**
     * Made lazily by getInstance; adapters also report through getInstance, so all events reach
     * this one object.
     */
    private static Yodo1Mas instance;

    /**
     * List order is priority: showAd takes the first adapter with the ad loaded, so
     * Yodo1MasAppLovinAdapter is chosen before Yodo1MasYodo1Adapter when both are ready.
     */
    private final List<Yodo1MasAdapterBase> adapters = new ArrayList<>();
    /**
     * Bound to the main looper, whichever thread first calls getInstance.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardListener rewardListener;
    private InterstitialListener interstitialListener;
    private BannerListener bannerListener;
    // The activity that asked for a banner while none was loaded; it gets the first one loaded.
    private Activity pendingBannerActivity;

    public static synchronized Yodo1Mas getInstance() {
        if (instance == null) {
            instance = new Yodo1Mas();
        }
        return instance;
    }

    public void init(Activity activity, String appKey, final InitListener listener) {
        // An empty key fails synchronously, before any adapter is made or started.
        if (appKey == null || appKey.isEmpty()) {
            listener.onMasInitFailed(new Yodo1MasError(-600100, "init failed: the app key is empty"));
            return;
        }
        if (adapters.isEmpty()) {
            adapters.add(new Yodo1MasAppLovinAdapter());
            adapters.add(new Yodo1MasYodo1Adapter());
        }
        // Success is told once every adapter has reported its own init.
        final int[] waiting = {adapters.size()};
        // The count sits in an array so the lambda can change it. Each report takes one off, so
        // with two adapters success comes on the second report. An adapter that never reports
        // leaves init silent.
        Yodo1MasAdapterBase.InitCallback callback = advertCode -> {
            if (--waiting[0] == 0) {
                listener.onMasInitSuccessful();
            }
        };
        Yodo1MasAdapterBase.Config config = new Yodo1MasAdapterBase.Config(appKey);
        for (Yodo1MasAdapterBase adapter : adapters) {
            adapter.initSDK(activity, config, callback);
        }
    }

    public void showRewardedAd(Activity activity) {
        showAd(activity, AdType.Reward);
    }

    public void showInterstitialAd(Activity activity) {
        showAd(activity, AdType.Interstitial);
    }

    public void showBannerAd(Activity activity) {
        showAd(activity, AdType.Banner);
    }

    /**
     * Adapters are tried in list order and the first with the type loaded is used. The show passes
     * this as the callback, so the adapter's events come back through onAdvertEvent; properties
     * are always null here.
     */
    private void showAd(Activity activity, AdType type) {
        for (Yodo1MasAdapterBase adapter : adapters) {
            if (adapter.isAdvertLoaded(type)) {
                if (type == AdType.Reward) {
                    adapter.showRewardAdvert(activity, null, this);
                } else if (type == AdType.Interstitial) {
                    adapter.showInterstitialAdvert(activity, null, this);
                } else {
                    // Cleared before showing, so a later 1003 load report does not show the banner
                    // a second time.
                    pendingBannerActivity = null;
                    adapter.showBannerAdvert(activity, null, this);
                }
                return;
            }
        }
        // With nothing loaded, a banner is requested from every adapter and shown later, while a
        // reward or interstitial fails at once with -600203.
        if (type == AdType.Banner) {
            // Shown when the first adapter reports its banner loaded (1003).
            pendingBannerActivity = activity;
            // Every adapter may report 1003. The first report calls showBannerAd, which finds a
            // loaded adapter and clears pendingBannerActivity, so later reports find it null and
            // stop.
            for (Yodo1MasAdapterBase adapter : adapters) {
                adapter.loadBannerAdvert(activity);
            }
        } else {
            Yodo1MasError error = new Yodo1MasError(-600203, "no " + type + " ad is loaded");
            // Goes through onAdvertEvent like an adapter's error, so the listener hears it on the
            // main thread after this call returns.
            onAdvertEvent(new Yodo1MasAdEvent(error.code, type, error.getMessage()), error);
        }
    }

    public void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    /**
     * Every event is delivered on the main thread after the call that caused it, so a listener
     * set right after a show call still hears that show.
     */
    @Override
    public void onAdvertEvent(final Yodo1MasAdEvent event, final Yodo1MasError error) {
        handler.post(() -> deliver(event, error));
    }

    private void deliver(Yodo1MasAdEvent event, Yodo1MasError error) {
        // A successful banner load report never reaches a listener; its only effect is to show a
        // banner that is waiting.
        if (error == null && event.type == AdType.Banner && event.code == 1003) {
            if (pendingBannerActivity != null) {
                showBannerAd(pendingBannerActivity);
            }
            return;
        }
        // The listener is read when the posted task runs, not when the event was sent.
        AdListener listener = event.type == AdType.Reward ? rewardListener
                : event.type == AdType.Interstitial ? interstitialListener : bannerListener;
        // If no listener is set for the type, the event is dropped.
        if (listener == null) {
            return;
        }
        // An error is checked before the code, so an error event always goes to onAdError. Codes
        // other than 1001, 1002 and 2001 are ignored, and 2001 goes only to a listener that is a
        // RewardListener.
        if (error != null) {
            listener.onAdError(event, error);
        } else if (event.code == 1001) {
            listener.onAdOpened(event);
        } else if (event.code == 1002) {
            listener.onAdClosed(event);
        } else if (event.code == 2001 && listener instanceof RewardListener) {
            ((RewardListener) listener).onAdvertRewardEarned(event);
        }
    }
}
