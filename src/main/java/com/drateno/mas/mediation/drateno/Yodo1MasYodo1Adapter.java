/*
 * Connects the mediation base class to an in-house ad kit for banner, interstitial and rewarded
 * video ads. initSDK starts the reward and interstitial loads once, and each load method first
 * checks that the SDK is initialized and that the ad type is configured before it creates or
 * reuses the kit object. Results come back through the three listener fields at the end of the
 * class. These update the shared bannerState and interstitialState, record the outcome with
 * trackAdRequest and report codes upward through callback. Banner and interstitial load failures
 * call nextBanner or nextInterstitial and retry after a delay, reward load failures retry after a
 * delay, and closes reload at once; loadBannerAds is a separate path that fetches a banner image
 * over HTTP into a caller's ImageView.
 */
package com.drateno.mas.mediation.drateno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasSensorHelper;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasBanner;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.drateno.kit.Yodo1BannerAdView;
import com.drateno.mas.mediation.drateno.kit.Yodo1InterAdView;
import com.drateno.mas.mediation.drateno.kit.Yodo1VideoAds;
import com.drateno.mas.mediation.drateno.kit.Yodo1VideoCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.CacheMode;
import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;

import org.json.JSONObject;

public class Yodo1MasYodo1Adapter extends Yodo1MasAdapterBase {
    public static final String Drateno_WEB_URL = "https://promo-site.example/";
    /**
     * Created by the first loadBannerAdvert and set to null by dismissBannerAdvert(true). Until it
     * exists, getBannerView returns null and isBannerAdvertLoaded returns false.
     */
    private Yodo1BannerAdView bannerAdView;
    private Yodo1InterAdView interstitialAd;
    /**
     * Interstitial progress, kept apart from the inherited bannerState: LOADING after a load
     * request, LOADED after the load-success listener, and NONE again after a show or a load
     * failure.
     */
    private AdvertState interstitialState = AdvertState.NONE;

    /**
     * Opens Drateno_WEB_URL in a viewer chosen by the system through an ACTION_VIEW intent started
     * from the caller's activity.
     */
    public static void goYodo1Web(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(Drateno_WEB_URL);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    // 接入方标识
    @Override
    public String getAdvertCode() {
        return "drateno";
    }

    // 接入方版本号
    @Override
    public String getMediationVersion() {
        return "4.4.0";
    }

    // 第三方版本号
    @Override
    public String getSDKVersion() {
        return "1.0.0";
    }

    @Override
    public View getBannerView() {
        return bannerAdView;
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);

        // The init flag is set before the first loads because each load method returns early while
        // isInitSDK() is false. A repeated initSDK skips the loads but still reports success
        // below.
        if (!isInitSDK()) {
            init = true;

            loadRewardAdvert();
            loadInterstitialAdvert();
        }

        // Success is reported whether this call did the init or it had already been done.
        if (callback != null) {
            callback.onAdapterInitSuccessful(getAdvertCode());
        }
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();
        // A non-null view is not enough; the kit's own adLoaded() must also agree.
        return bannerAdView != null && bannerAdView.adLoaded();
    }

    @Override
    public boolean isInterstitialAdvertLoaded() {
        super.isInterstitialAdvertLoaded();
        // Both checks are needed because dismissInterstitialAdvert nulls the view without
        // resetting interstitialState.
        return interstitialAd != null && interstitialState == AdvertState.LOADED;
    }

    @Override
    public boolean isRewardAdvertLoaded() {
        super.isRewardAdvertLoaded();
        // Reward readiness is held statically by the video kit, so this adapter keeps no reward
        // state field.
        return Yodo1VideoAds.isReady();
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);

        if (!isInitSDK()) return;

        if (!Yodo1MasHelper.getInstance().isAdsConfigured(Yodo1Mas.AdType.Banner)) return;

        // A new view is only constructed and given bannerListener here; loadAds() is called only
        // when an existing view is reused.
        if (bannerAdView == null) {
            bannerAdView = new Yodo1BannerAdView(activity);
            bannerAdView.setOnYodo1AdsCallback(bannerListener);
        } else {
            bannerAdView.loadAds();
        }
        // Set on both branches, so a reload of an existing view also counts as in progress until a
        // listener moves it on.
        bannerState = AdvertState.LOADING;
        Log.d(TAG, "method: loadBannerAdvert, loading banner ad...");
    }

    /**
     * Each call builds its own request queue and delivers the image straight into the given
     * ImageView, independent of bannerAdView. It still updates bannerState and reports through the
     * same codes as the kit banner.
     */
    public void loadBannerAds(final ImageView imageView) {
        RequestQueue requestQueue = NoHttp.newRequestQueue();
        Request<Bitmap> request = NoHttp.createImageRequest("https://ad-resources.example/media/ad-test-resource/ad-banner1.png", RequestMethod.GET);
        OnResponseListener<Bitmap> onResponseListener = new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                Bitmap bitmap = response.get();
                Yodo1MasAdBuildConfig adBuildConfig = Yodo1MasHelper.getInstance().getAdBuildConfig();
                // With adaptive banners on, the image is stretched to the adaptive size on each
                // axis independently. For example, a 320x50 image with a 640x100 target gives
                // scales 2.0 and 2.0, so it becomes 640x100. Otherwise the downloaded bitmap is
                // shown as is.
                if (adBuildConfig != null && adBuildConfig.isEnableAdaptiveBanner()) {
                    int oldBmWidth = bitmap.getWidth();
                    int oldBmHeight = bitmap.getHeight();
                    int newBmWidth = Yodo1MasBanner.getAdaptiveBannerWidth(currentActivity);
                    int newBmHeight = Yodo1MasBanner.getAdaptiveBannerHeight(currentActivity);
                    Matrix matrix = new Matrix();
                    float scaleWidth = (float) newBmWidth / oldBmWidth;
                    float scaleHeight = (float) newBmHeight / oldBmHeight;
                    matrix.postScale(scaleWidth, scaleHeight);
                    Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldBmWidth, oldBmHeight, matrix, true);
                    imageView.setImageBitmap(resizeBitmap);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
                Log.d(TAG, "method: load onSucceed, banner: ");
                // Same success handling as the banner listener: LOADED state, a SUCCESS track and
                // callback code 1003.
                bannerState = AdvertState.LOADED;
                trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.SUCCESS);

                callback(1003, Yodo1Mas.AdType.Banner, TAG + ":{method: load onSucceed, banner: }");
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
                Log.d(TAG, "method: load onFailed, banner: ");
                trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.FAIL);
                Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: load onFailed, banner: }");
                callback(error, Yodo1Mas.AdType.Banner);

                // Mirrors the kit banner's failure path: an error report, nextBanner, state reset
                // to NONE, then a delayed retry.
                nextBanner();

                bannerState = AdvertState.NONE;
                loadBannerAdvertDelayed();
            }

            @Override
            public void onFinish(int what) {
            }
        };
        // If the network request fails, a cached copy of the image is used.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // The value 1 is the request's "what" id, which the listener receives but does not use.
        requestQueue.add(1, request, onResponseListener);
    }


    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        if (!isInitSDK()) return;

        if (!Yodo1MasHelper.getInstance().isAdsConfigured(Yodo1Mas.AdType.Interstitial)) return;

        // As with the banner, a new view only gets interstitialListener attached, while an
        // existing view is asked to loadAds().
        if (interstitialAd == null) {
            interstitialAd = new Yodo1InterAdView(activity);
            interstitialAd.setOnYodo1AdsCallback(interstitialListener);
        } else {
            interstitialAd.loadAds();
        }
        interstitialState = AdvertState.LOADING;
        Log.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        if (!isInitSDK()) return;

        if (!Yodo1MasHelper.getInstance().isAdsConfigured(Yodo1Mas.AdType.Reward)) return;

        // The callback is registered again on every load, which replaces any earlier one before
        // the video load starts.
        Yodo1VideoAds.setYodo1VideoCallback(rewardListener);
        Yodo1VideoAds.loadYodo1Video(activity);
        Log.d(TAG, "method: loadRewardAdvert, loading reward ad...");
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);
    }

    @Override
    public void showBannerAdvert(Activity activity, JSONObject infoJson, AdvertCallback callback) {
        super.showBannerAdvert(activity, infoJson, callback);
        // isCanShow gates the show and receives the caller's callback. Code 1001 is then sent as
        // soon as the banner has been handed to Yodo1MasBanner.showBanner.
        if (isCanShow(Yodo1Mas.AdType.Banner, callback)) {
            Log.d(TAG, "method: showBannerAdvert, show banner ad...");
            Yodo1MasBanner.showBanner(activity, bannerAdView.getBannerView(), infoJson);
            callback(1001, Yodo1Mas.AdType.Banner, TAG + ":{method: show, banner: }");
        }
    }

    @Override
    public void showInterstitialAdvert(Activity activity, JSONObject infoJson, AdvertCallback callback) {
        super.showInterstitialAdvert(activity, infoJson, callback);

        if (isCanShow(Yodo1Mas.AdType.Interstitial, callback)) {
            Log.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.showYodo1Ads(activity);
            // The state is cleared right after showing so the same ad is not reported as loaded
            // again; the next load is started by the close listener.
            interstitialState = AdvertState.NONE;
        }
    }

    @Override
    public void showRewardAdvert(Activity activity, JSONObject infoJson, AdvertCallback callback) {
        super.showRewardAdvert(activity, infoJson, callback);

        if (isCanShow(Yodo1Mas.AdType.Reward, callback)) {
            Log.d(TAG, "method: showRewardAdvert, show reward ad...");
            Yodo1VideoAds.showVideoAds(activity);
        }
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);

        if (bannerAdView != null) {
            // Without destroy the view and its state are kept, and only the dismiss code is
            // reported. With destroy the reference is dropped, so the next loadBannerAdvert builds
            // a fresh view.
            if (destroy) {
                bannerAdView = null;
                bannerState = AdvertState.NONE;
            }

            Log.d(TAG, "method: dismiss, banner");
            // Code 1002 is sent only when a banner view existed at the time of the call.
            callback(1002, Yodo1Mas.AdType.Banner, TAG + ":{method: dismiss, banner}");
        }
    }

    @Override
    public void dismissInterstitialAdvert() {
        super.dismissInterstitialAdvert();

        // The kit is asked to remove its ad before the reference is dropped. A later
        // loadInterstitialAdvert then constructs a new view instead of reusing this one.
        if (interstitialAd != null) {
            interstitialAd.removeYodo1Ads();
        }
        interstitialAd = null;
    }

    @Override
    public void dismissRewardAdvert() {
        super.dismissRewardAdvert();
    }

    /**
     * Handles video kit events. Load results are only tracked; show and close are reported as 1001
     * and 1002, and a granted reward as 2001.
     */
    private final Yodo1VideoCallback rewardListener = new Yodo1VideoCallback() {
        @Override
        public void onVideoLoaded() {
            Log.d(TAG, "method: onVideoLoaded, reward: ");
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void onVideoLoadFailed() {
            Log.d(TAG, "method: onVideoLoadFailed, reward: ");
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.FAIL);

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onVideoLoadFailed, reward: }");
            callback(error, Yodo1Mas.AdType.Reward);

            // Like the banner and interstitial, the reward is asked for again after the delay.
            loadRewardAdvertDelayed();
        }

        @Override
        public void onVideoShow() {
            Log.d(TAG, "method: onVideoShow, reward: ");
            callback(1001, Yodo1Mas.AdType.Reward, TAG + ":{method: onVideoShow, reward: }");
        }

        @Override
        public void onVideoShowFailed(int code) {
            // A show failure is reported as a display error (-600201), then the next reward load
            // starts.
            Log.d(TAG, "method: onVideoShowFailed, reward: ");
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{method: onVideoShowFailed, reward: " + code + "}");
            callback(error, Yodo1Mas.AdType.Reward);
            loadRewardAdvert();
        }

        @Override
        public void onVideoClicked() {
            Log.d(TAG, "method: onVideoClicked, reward: ");
        }

        @Override
        public void onVideoClosed() {
            Log.d(TAG, "method: onVideoClosed, reward: ");
            callback(1002, Yodo1Mas.AdType.Reward, TAG + ":{method: onVideoClosed, reward: }");

            // The next reward is requested immediately after a close, without the delay used on
            // load failure.
            loadRewardAdvert();
        }

        @Override
        public void onVideoReward() {
            Log.d(TAG, "method: onVideoReward, reward: ");
            callback(2001, Yodo1Mas.AdType.Reward, TAG + ":{method: onVideoReward, reward: }");
        }
    };

    /**
     * Handles interstitial kit events and is the only place that sets interstitialState to LOADED
     * or, on failure, to NONE.
     */
    private final Yodo1InterAdView.OnYodo1AdsCallBack interstitialListener = new Yodo1InterAdView.OnYodo1AdsCallBack() {

        @Override
        public void setOnAdClickListener() {
            Log.d(TAG, "method: onAdClick, interstitial: ");
        }

        @Override
        public void setOnAdCloseListener() {
            Log.d(TAG, "method: onAdClose, interstitial: ");
            callback(1002, Yodo1Mas.AdType.Interstitial, TAG + ":{method: onAdClose, interstitial: }");

            // Closing the interstitial is what starts its next load, since showInterstitialAdvert
            // only clears the state.
            loadInterstitialAdvert();
        }

        @Override
        public void setOnAdLoadFailedListener() {
            Log.d(TAG, "method: onAdLoadFailed, interstitial: ");
            // The state is reset first so isInterstitialAdvertLoaded reports false while the
            // delayed retry is pending.
            interstitialState = AdvertState.NONE;
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.FAIL);

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onAdLoadFailed, interstitial: }");
            callback(error, Yodo1Mas.AdType.Interstitial);

            // nextInterstitial runs before the delayed reload is scheduled.
            nextInterstitial();
            loadInterstitialAdvertDelayed();
        }

        @Override
        public void setOnAdLoadSuccessListener() {
            Log.d(TAG, "method: onAdLoadSuccess, interstitial: ");
            // Only the state and the tracking change here; unlike the banner, no callback is sent
            // on interstitial load success.
            interstitialState = AdvertState.LOADED;
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void setOnAdShowSuccessListener() {
            Log.d(TAG, "method: onAdShowSuccess, interstitial: ");
            callback(1001, Yodo1Mas.AdType.Interstitial, TAG + ":{method: onAdShowSuccess, interstitial: }");
        }
    };

    /**
     * Handles banner kit events. Its load-success path sets bannerState to LOADED, sends 1003, and
     * is the event a new view's load is expected to deliver.
     */
    private final Yodo1BannerAdView.OnYodo1AdsCallBack bannerListener = new Yodo1BannerAdView.OnYodo1AdsCallBack() {

        @Override
        public void setOnAdClickListener() {
            Log.d(TAG, "method: onAdClick, banner: ");
        }

        @Override
        public void setOnAdCloseListener() {
            Log.d(TAG, "method: onAdClose, banner: ");
            callback(1002, Yodo1Mas.AdType.Banner, TAG + ":{method: onAdClose, banner: }");

            // Closing a banner reloads it at once through the base class's no-argument
            // loadBannerAdvert.
            loadBannerAdvert();
        }

        @Override
        public void setOnAdLoadFailedListener() {
            Log.d(TAG, "method: onAdLoadFailed, banner: ");
            bannerState = AdvertState.NONE;
            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.FAIL);

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onAdLoadFailed, banner: }");
            callback(error, Yodo1Mas.AdType.Banner);

            nextBanner();
            // The failure has already been reported and the state reset to NONE before this
            // delayed retry is scheduled.
            loadBannerAdvertDelayed();
        }

        @Override
        public void setOnAdLoadSuccessListener() {
            Log.d(TAG, "method: onAdLoadSuccess, banner: ");
            // LOADED is set before callback 1003 is sent, so a receiver that checks the state sees
            // the new value.
            bannerState = AdvertState.LOADED;
            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.SUCCESS);

            callback(1003, Yodo1Mas.AdType.Banner, TAG + ":{method: onAdLoadSuccess, banner: }");
        }

        @Override
        public void setOnAdShowSuccessListener() {
            Log.d(TAG, "method: onAdShowSuccess, banner: ");
            callback(1001, Yodo1Mas.AdType.Banner, TAG + ":{method: onAdShowSuccess, banner: }");
        }
    };
}
