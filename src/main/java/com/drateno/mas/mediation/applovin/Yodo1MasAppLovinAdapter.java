/*
 * Connects the AppLovin SDK to the Yodo1 mediation base class for banner, interstitial and
 * rewarded ads. initSDK starts AppLovin once; its completion applies the privacy flags, preloads a
 * rewarded and an interstitial ad, and then reports success. Each ad type has listener objects
 * that log SDK events, turn them into base-class callbacks with numeric codes, track request
 * results, and start a new load after a load failure or after the ad is hidden, so another ad is
 * requested once one is used. The listeners and the public methods share state: the received
 * interstitial ad, the banner view with its load state, and the rewarded-ad instance with its
 * verification flag.
 */
package com.drateno.mas.mediation.applovin;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasSensorHelper;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasBanner;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.Map;

import org.json.JSONObject;

public class Yodo1MasAppLovinAdapter extends Yodo1MasAdapterBase {

    /**
     * Set by interstitialLoadListener when an ad arrives and cleared as soon as it is shown, so a
     * non-null value means an ad that is ready and not yet used.
     */
    private AppLovinAd interstitialAd;
    /**
     * Created lazily by loadBannerAdvert and reused across loads; destroyed and nulled only by a
     * fast-mode dismiss.
     */
    private AppLovinAdView bannerAd;
    /**
     * Created lazily by loadRewardAdvert and nulled by dismissRewardAdvert, which makes the next
     * load create a fresh instance.
     */
    private AppLovinIncentivizedInterstitial rewardAd;
    /**
     * Reset to false at each show and set by userRewardVerified; the reward callback in
     * videoPlaybackEnded requires it.
     */
    private boolean rewardVerified;

    /**
     * Runs as the AppLovin init completion; callback may be null, in which case success is simply
     * not reported.
     */
    private void handleSdkInitialized(InitCallback callback, AppLovinSdkConfiguration config) {
        // AppLovin SDK is initialized, apply privacy and start loading ads
        final String msg = "method: onSdkInitialized, configuration: " + config.getConsentDialogState();
        Log.d(TAG, msg);
        // Privacy flags are applied before the first loads are requested, so those requests are
        // made after consent settings are in place.
        updatePrivacy();
        loadRewardAdvert();
        loadInterstitialAdvert();
        if (callback != null) {
            callback.onAdapterInitSuccessful(getAdvertCode());
        }
    }

    /**
     * Serves as the rewarded click listener through the method reference below; it only logs.
     */
    private void onRewardAdClicked(AppLovinAd ad) {
        final String msg = "method: adClicked, reward: " + ad.getAdIdNumber();
        Log.d(TAG, msg);
    }

    /**
     * Serves as the banner click listener through a method reference; it only logs.
     */
    private void onBannerAdClicked(AppLovinAd ad) {
        final String msg = "method: adClicked, banner: " + ad.getAdIdNumber();
        Log.d(TAG, msg);
    }

    //region  *******  插屏  *******

    private final AppLovinAdLoadListener interstitialLoadListener = new AppLovinAdLoadListener() {

        @Override
        public void adReceived(AppLovinAd ad) {
            final String msg = "method: adReceived, interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            // Keeping the ad object is what makes isInterstitialAdvertLoaded return true and what
            // showInterstitialAdvert renders.
            interstitialAd = ad;
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void failedToReceiveAd(int code) {
            final String msg = "method: failedToReceiveAd, error: " + code;
            Log.d(TAG, msg);
            // Load failures for all three ad types in this file use the same error code, -600202,
            // with the SDK code inside the message.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + msg + "}");
            callback(error, Yodo1Mas.AdType.Interstitial);
            // Each failure starts another request at once; no attempt count or delay is kept here.
            loadInterstitialAdvert();
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.FAIL);
        }
    };
    private final AppLovinAdVideoPlaybackListener interstitialPlayListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            final String msg = "method: videoPlaybackBegan, interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            final String msg = "method: videoPlaybackEnded, interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }
    };
    private final AppLovinAdDisplayListener interstitialDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            final String msg = "method: adDisplayed, interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            // Code 1001 is sent on display for every ad type in this file, and 1002 on hide.
            callback(1001, Yodo1Mas.AdType.Interstitial, TAG + ":{" + msg + "}");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            final String msg = "method: adHidden, interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            callback(1002, Yodo1Mas.AdType.Interstitial, TAG + ":{" + msg + "}");
            // Hiding the ad starts the next interstitial load, which refills interstitialAd for
            // the following show.
            loadInterstitialAdvert();
        }
    };
    private final AppLovinAdClickListener interstitialClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            final String msg = "method: adClicked, interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }
    };

    //endregion

    //region  *******  激励  *******

    private final AppLovinAdLoadListener rewardLoadListener = new AppLovinAdLoadListener() {

        @Override
        public void adReceived(AppLovinAd ad) {
            final String msg = "method: adReceived, reward: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            // Unlike the interstitial path, the received ad is not stored; readiness is read later
            // from rewardAd.isAdReadyToDisplay().
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void failedToReceiveAd(int code) {
            final String msg = "method: failedToReceiveAd, error: " + code;
            Log.d(TAG, msg);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + msg + "}");
            callback(error, Yodo1Mas.AdType.Reward);
            loadRewardAdvert();
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.FAIL);
        }
    };
    private final AppLovinAdVideoPlaybackListener rewardPlayListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            final String msg = "method: videoPlaybackBegan, reward: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            final String msg = "method: videoPlaybackEnded, reward: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            // The reward callback (2001) fires when playback ends with the video fully watched and
            // the reward verified by the server; a skipped, rejected or unverified view earns none.
            if (fullyWatched && rewardVerified) {
                callback(2001, Yodo1Mas.AdType.Reward, TAG + ":{" + msg + "}");
            }
        }
    };
    private final AppLovinAdDisplayListener rewardDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            final String msg = "method: adDisplayed, reward: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            callback(1001, Yodo1Mas.AdType.Reward, TAG + ":{" + msg + "}");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            final String msg = "method: adHidden, reward: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            callback(1002, Yodo1Mas.AdType.Reward, TAG + ":{" + msg + "}");
            // Starts preloading the next rewarded ad on the existing instance once the current one
            // closes.
            loadRewardAdvert();
        }
    };
    private final AppLovinAdClickListener rewardClickListener = this::onRewardAdClicked;
    private final AppLovinAdRewardListener rewardedListener = new AppLovinAdRewardListener() {
        @Override
        public void userDeclinedToViewAd(AppLovinAd ad) {
            final String msg = "method: userDeclinedToViewAd, reward: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }

        @Override
        public void userOverQuota(AppLovinAd ad, Map<String, String> map) {
            final String msg = "method: userOverQuota, reward: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map<String, String> map) {
            final String msg = "method: userRewardRejected, reward: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }

        @Override
        public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
            final String msg = "method: userRewardVerified, reward: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            // The flag is checked only in videoPlaybackEnded, so if verification arrives after
            // playback has ended, that show sends no 2001 callback.
            rewardVerified = true;
        }

        @Override
        public void validationRequestFailed(AppLovinAd ad, int errorCode) {
            final String msg = "method: validationRequestFailed, reward: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }
    };

    //endregion

    //region   *******  横幅  *******

    private final AppLovinAdLoadListener bannerLoadListener = new AppLovinAdLoadListener() {

        @Override
        public void adReceived(AppLovinAd ad) {
            final String msg = "method: adReceived, banner: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            // LOADED is what isBannerAdvertLoaded checks; a banner view without this state counts
            // as not loaded.
            bannerState = AdvertState.LOADED;
            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.SUCCESS);
            // Code 1003 is sent only on the banner path, when a banner finishes loading.
            callback(1003, Yodo1Mas.AdType.Banner, TAG + ":{" + msg + "}");
        }

        @Override
        public void failedToReceiveAd(int code) {
            final String msg = "method: failedToReceiveAd, error: " + code;
            Log.d(TAG, msg);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + msg + "}");
            callback(error, Yodo1Mas.AdType.Banner);
            // loadBannerAdvert skips requests while the state is LOADING, which it still is after
            // a failed load; resetting to NONE first lets the retry on the next line go out.
            bannerState = AdvertState.NONE;
            loadBannerAdvert();
            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.FAIL);
        }
    };
    private final AppLovinAdViewEventListener bannerEventListener = new AppLovinAdViewEventListener() {
        @Override
        public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
            final String msg = "method: adOpenedFullscreen, banner: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }

        @Override
        public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
            final String msg = "method: adClosedFullscreen, banner: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }

        @Override
        public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {
            final String msg = "method: adLeftApplication, banner: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
        }

        @Override
        public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode code) {
            final String msg = "method: adFailedToDisplay, banner: " + ad.getAdIdNumber() + ", error:" + code;
            Log.d(TAG, msg);
            // A display failure uses -600201 and, unlike a load failure, neither changes
            // bannerState nor starts a reload.
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + msg + "}");
            callback(error, Yodo1Mas.AdType.Banner);
        }
    };
    private final AppLovinAdDisplayListener bannerDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            final String msg = "method: adDisplayed, banner: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            callback(1001, Yodo1Mas.AdType.Banner, TAG + ":{" + msg + "}");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            final String msg = "method: adHidden, banner: " + ad.getAdIdNumber();
            Log.d(TAG, msg);
            callback(1002, Yodo1Mas.AdType.Banner, TAG + ":{" + msg + "}");
            // Same reset as on load failure: without NONE a LOADED-or-LOADING state check would
            // still pass, but NONE marks the hidden banner as not ready until the reload returns.
            bannerState = AdvertState.NONE;
            loadBannerAdvert();
        }
    };
    private final AppLovinAdClickListener bannerClickListener = this::onBannerAdClicked;

    /**
     * Maps the configured size: Banner gives BANNER, IABMediumRectangle gives MREC, and any other
     * value falls back to BANNER. bannerConfig.size must be non-null, since name() is called on it
     * first.
     */
    private AppLovinAdSize getBannerSize() {
        Yodo1MasBannerAdSize size = bannerConfig.size;
        Log.d(TAG, "setBannerSize: size: " + size.name());
        if (Yodo1MasBannerAdSize.Banner == size) {
            return AppLovinAdSize.BANNER;
        } else if (Yodo1MasBannerAdSize.IABMediumRectangle == size) {
            return AppLovinAdSize.MREC;
        } else {
            return AppLovinAdSize.BANNER;
        }
    }

    //endregion

    //region   *******  隐私设置  *******

    public static void setAppLoinPrivacy(Activity activity) {
        // With no activity the SDK settings are left as they were; the three flags are read from
        // the helper singleton on each call, so this must be rerun after they change.
        if (activity == null) return;
        AppLovinPrivacySettings.setHasUserConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent(), activity);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted(), activity);
        AppLovinPrivacySettings.setDoNotSell(Yodo1MasHelper.getInstance().isCCPADoNotSell(), activity);
    }

    //endregion


    //region   *******  Yodo1MasAdapterBase  *******

    @Override
    public void dismissBannerAdvert(boolean fastMode) {
        super.dismissBannerAdvert(fastMode);
        // Only fast mode destroys the view; otherwise the view and its state stay, so the same
        // banner can be shown again without a new load.
        if (bannerAd != null && fastMode) {
            bannerAd.destroy();
            bannerAd = null;
            // With bannerAd null and state NONE, the next loadBannerAdvert builds a new view using
            // the current banner size.
            bannerState = AdvertState.NONE;
        }
    }

    @Override
    public void dismissInterstitialAdvert() {
        super.dismissInterstitialAdvert();
    }

    @Override
    public void dismissRewardAdvert() {
        super.dismissRewardAdvert();
        if (rewardAd != null) {
            rewardAd.dismiss();
        }
        // Nulled even when it already was, so isRewardAdvertLoaded returns false until a new load
        // creates an instance.
        rewardAd = null;
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public String getAdvertCode() {
        return "applovin";
    }

    @Override
    public String getMediationVersion() {
        return "4.4.0";
    }

    @Override
    public String getSDKVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);
        // init is set before the asynchronous SDK start finishes, and success is reported only
        // from handleSdkInitialized in this branch.
        if (!isInitSDK()) {
            init = true;
            AppLovinSdk.initializeSdk(currentActivity, configuration ->
                    handleSdkInitialized(callback, configuration));
        } else {
            // Already started: no second SDK init, success is reported straight away, and no
            // preload is triggered.
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
        }
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // The base result is not used; loaded here means a banner view exists and its last load
        // succeeded.
        super.isBannerAdvertLoaded();
        return bannerAd != null && bannerState == AdvertState.LOADED;
    }

    @Override
    public boolean isInterstitialAdvertLoaded() {
        super.isInterstitialAdvertLoaded();
        // Loaded means that an ad object has been received and not shown yet.
        return interstitialAd != null;
    }

    @Override
    public boolean isRewardAdvertLoaded() {
        super.isRewardAdvertLoaded();
        // Both conditions are needed: an instance exists from the first load call, but
        // isAdReadyToDisplay stays false until preload has finished.
        return rewardAd != null && rewardAd.isAdReadyToDisplay();
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        if (!this.isInitSDK()) return;
        // The size is fixed when the view is built, so a changed banner size takes effect only
        // after a fast-mode dismiss clears the view.
        if (bannerAd == null) {
            AppLovinAdSize size = getBannerSize();
            bannerAd = new AppLovinAdView(size, activity);
            bannerAd.setAdLoadListener(bannerLoadListener);
            bannerAd.setAdDisplayListener(bannerDisplayListener);
            bannerAd.setAdViewEventListener(bannerEventListener);
            bannerAd.setAdClickListener(bannerClickListener);
        }
        // A request already in flight is not repeated; NONE or LOADED both allow a new loadNextAd,
        // and LOADED is replaced by LOADING until the listener answers.
        if (bannerAd != null && bannerState != AdvertState.LOADING) {
            Log.d(TAG, "method: loadBannerAdvert, load banner ad...");
            bannerAd.loadNextAd();
            bannerState = AdvertState.LOADING;
        }
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);
        if (!this.isInitSDK()) return;
        // Needs a non-null activity for its application context; the result arrives only through
        // interstitialLoadListener, which stores the ad.
        AppLovinSdk.getInstance(activity.getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, interstitialLoadListener);
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);
        if (!this.isInitSDK()) return;
        if (rewardAd == null) {
            // The instance is built from currentActivity rather than the activity argument.
            rewardAd = AppLovinIncentivizedInterstitial.create(currentActivity);
        }
        if (rewardAd != null) {
            Log.d(TAG, "method: loadRewardAdvert, loading reward ad...");
            // Runs on every call, including when an instance already exists, so each call asks for
            // a new preload.
            rewardAd.preload(rewardLoadListener);
        }
    }

    @Override
    public void showBannerAdvert(Activity activity, JSONObject properties, AdvertCallback callback) {
        super.showBannerAdvert(activity, properties, callback);
        if (isCanShow(Yodo1Mas.AdType.Banner, callback)) {
            Log.d(TAG, "method: showBannerAdvert, show banner ad...");
            // The banner view is handed to Yodo1MasBanner, which places it using the given
            // properties; the view must already exist from a load.
            Yodo1MasBanner.showBanner(activity, bannerAd, properties);
        }
    }

    @Override
    public void showInterstitialAdvert(Activity activity, JSONObject properties, AdvertCallback callback) {
        super.showInterstitialAdvert(activity, properties, callback);
        if (isCanShow(Yodo1Mas.AdType.Interstitial, callback)) {
            Log.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            if (interstitialAd != null) {
                // A new dialog is made for each show and given the interstitial listeners, so
                // display, hide and playback events reach this adapter.
                AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
                dialog.setAdDisplayListener(interstitialDisplayListener);
                dialog.setAdClickListener(interstitialClickListener);
                dialog.setAdVideoPlaybackListener(interstitialPlayListener);
                dialog.showAndRender(interstitialAd);
                // A shown ad is used up; the next show waits for the reload that its close starts.
                interstitialAd = null;
            }
        }
    }

    @Override
    public void showRewardAdvert(Activity activity, JSONObject properties, AdvertCallback callback) {
        super.showRewardAdvert(activity, properties, callback);
        if (isCanShow(Yodo1Mas.AdType.Reward, callback)) {
            Log.d(TAG, "method: showRewardAdvert, show reward ad...");
            // Cleared before every show so a verification from an earlier show cannot release the
            // reward for this one.
            rewardVerified = false;
            rewardAd.show(activity, rewardedListener, rewardPlayListener, rewardDisplayListener, rewardClickListener);
        }
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        // Uses currentActivity; when it is null, setAppLoinPrivacy returns without changing the
        // SDK settings.
        setAppLoinPrivacy(currentActivity);
    }

    //endregion

}
