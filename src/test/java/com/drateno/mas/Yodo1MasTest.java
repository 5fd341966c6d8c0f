/*
 * Runs the mediation layer and both adapters under Robolectric, where the main looper is paused,
 * so posted events run only when a test idles it. setUp clears both singletons through reflection
 * so that no state carries over between tests. Tests turn the network off through the shadow
 * ConnectivityManager to force load failures. The Recorder writes each delivered event into heard
 * as a string, and tests compare that list, in order, with what they expect.
 */
package com.drateno.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.event.Yodo1MasAdEvent;
import com.drateno.mas.helper.Yodo1MasBanner;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.applovin.Yodo1MasAppLovinAdapter;
import com.drateno.mas.mediation.drateno.Yodo1MasYodo1Adapter;
import com.drateno.mas.mediation.drateno.kit.Yodo1VideoAds;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasTest {
    /**
     * Looper time the AppLovin banner tests let pass for a load to finish or fail.
     */
    private static final long LOAD_TIMEOUT = 3000;
    /**
     * Filled in delivery order, so the assertions also check the order of events.
     */
    private final List<String> heard = new ArrayList<>();
    private final Recorder recorder = new Recorder();
    private Activity activity;

    /** Hears every ad type's events as "<type> <what>". */
    private class Recorder implements Yodo1Mas.RewardListener, Yodo1Mas.InterstitialListener, Yodo1Mas.BannerListener {
        @Override
        public void onAdOpened(Yodo1MasAdEvent event) {
            heard.add(event.type + " opened");
        }

        @Override
        public void onAdClosed(Yodo1MasAdEvent event) {
            heard.add(event.type + " closed");
        }

        @Override
        public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {
            heard.add(event.type + " error " + error.code);
        }

        @Override
        public void onAdvertRewardEarned(Yodo1MasAdEvent event) {
            heard.add(event.type + " reward");
        }
    }

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons outlive a test; each test starts with new ones.
        for (Class<?> singleton : new Class<?>[]{Yodo1Mas.class, Yodo1MasHelper.class}) {
            // The field is private and static, so it is cleared through reflection; the next
            // getInstance then builds a fresh object.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Each test gets a new activity that is created, started and resumed, and whose content
        // view starts empty, which the banner test relies on.
        activity = Robolectric.setupActivity(Activity.class);
    }

    private static void idle() {
        // Runs every task that is due now on the main looper; Yodo1Mas posts every listener call
        // there, so nothing is heard until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Moves the paused looper's clock forward and runs delayed tasks that fall within that
        // time, such as the 5000 ms reloads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; connected means a Wi-Fi network in
        // the CONNECTED state.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void initMas(String appKey) {
        Yodo1Mas.getInstance().init(activity, appKey, new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {
                heard.add("init successful");
            }

            @Override
            public void onMasInitFailed(Yodo1MasError error) {
                heard.add("init failed");
            }
        });
    }

    private <T extends Yodo1MasAdapterBase> T initAdapter(T adapter) {
        // The init callback is ignored; the idle lets any posted init work finish before the test
        // uses the adapter.
        adapter.initSDK(activity, new Yodo1MasAdapterBase.Config("key"), advertCode -> { });
        idle();
        return adapter;
    }

    @Test
    public void initSucceedsOnceEveryAdapterIsReadyAndFailsForAnEmptyKey() {
        // An empty key fails synchronously, so it is heard without any idle.
        initMas("");
        assertEquals(Arrays.asList("init failed"), heard);

        heard.clear();
        initMas("key");
        // Nothing is heard before the idle, because success comes from adapter reports that run on
        // the looper.
        assertTrue(heard.isEmpty());
        idle();
        assertEquals(Arrays.asList("init successful"), heard);
    }

    @Test
    public void rewardedAdIsShownWithItsEventsReachingTheListener() {
        initMas("key");
        idle();
        heard.clear();
        // The listener is set after the show and still hears every event, because delivery is
        // posted and picks the listener when it runs.
        Yodo1Mas.getInstance().showRewardedAd(activity);
        Yodo1Mas.getInstance().setRewardListener(recorder);
        idle();
        assertEquals(Arrays.asList("Reward opened", "Reward reward", "Reward closed"), heard);
    }

    @Test
    public void interstitialAdIsShownWithItsEventsReachingTheListener() {
        initMas("key");
        idle();
        heard.clear();
        Yodo1Mas.getInstance().showInterstitialAd(activity);
        Yodo1Mas.getInstance().setInterstitialListener(recorder);
        idle();
        assertEquals(Arrays.asList("Interstitial opened", "Interstitial closed"), heard);
    }

    @Test
    public void noLoadedAdGivesAnError() {
        // Offline before init, so no adapter loads anything and both shows take the -600203 branch
        // of showAd.
        setNetwork(false);
        initMas("key");
        idle();
        heard.clear();
        Yodo1Mas.getInstance().setRewardListener(recorder);
        Yodo1Mas.getInstance().setInterstitialListener(recorder);
        Yodo1Mas.getInstance().showRewardedAd(activity);
        Yodo1Mas.getInstance().showInterstitialAd(activity);
        idle();
        assertEquals(Arrays.asList("Reward error -600203", "Interstitial error -600203"), heard);
    }

    @Test
    public void bannerAskedForBeforeOneIsLoadedIsLoadedAndShownOnTheScreen() {
        initMas("key");
        idle();
        heard.clear();
        Yodo1Mas.getInstance().setBannerListener(recorder);
        // No banner is loaded yet, so showAd records the activity and asks every adapter to load.
        Yodo1Mas.getInstance().showBannerAd(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Nothing is on screen before the idle. The banner appears only when a 1003 load report is
        // delivered and showBannerAd runs again, and that report itself is never heard.
        assertEquals(0, content.getChildCount());
        idle();
        assertEquals(Arrays.asList("Banner opened"), heard);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void privacyFlagsReachAppLovinOnInitAndANullActivityChangesNothing() {
        Yodo1MasHelper.getInstance().setGDPRUserConsent(true);
        Yodo1MasHelper.getInstance().setCOPPAAgeRestricted(true);
        Yodo1MasHelper.getInstance().setCCPADoNotSell(true);
        initMas("key");
        idle();
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(activity));
        assertTrue(AppLovinPrivacySettings.isDoNotSell(activity));

        Yodo1MasHelper.getInstance().setGDPRUserConsent(false);
        // A null activity leaves the settings as they were, so consent stays true even though the
        // flag is now false.
        Yodo1MasAppLovinAdapter.setAppLoinPrivacy(null);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
    }

    @Test
    public void appLovinBannerLoadFailureIsReportedAndAskedForAgainAtOnce() {
        setNetwork(false);
        Yodo1MasAppLovinAdapter adapter = initAdapter(new Yodo1MasAppLovinAdapter());
        Yodo1Mas.getInstance().setBannerListener(recorder);
        // Loading while offline; within LOAD_TIMEOUT of looper time the failure is delivered as
        // -600202.
        adapter.loadBannerAdvert(activity);
        idleFor(LOAD_TIMEOUT);
        assertEquals(Arrays.asList("Banner error -600202"), heard);

        // Back online, the same 3000 ms is enough for a new load, which is less than
        // RELOAD_DELAY_MILLIS of 5000 ms.
        setNetwork(true);
        idleFor(LOAD_TIMEOUT);
        assertTrue(adapter.isBannerAdvertLoaded());
    }

    @Test
    public void appLovinBannerHasItsSizeFailsToDisplayHiddenAndIsDroppedOnDismiss() {
        Yodo1MasAppLovinAdapter adapter = initAdapter(new Yodo1MasAppLovinAdapter());
        adapter.bannerConfig.size = Yodo1MasBannerAdSize.IABMediumRectangle;
        adapter.loadBannerAdvert(activity);
        idle();
        View banner = adapter.getBannerView();
        // Measuring with zero specs, which are UNSPECIFIED, gives the view's own height: 250 dp in
        // pixels, for example 500 px at density 2.
        banner.measure(0, 0);
        assertEquals((int) (250 * activity.getResources().getDisplayMetrics().density), banner.getMeasuredHeight());

        // A hidden banner makes the show fail with -600201.
        banner.setVisibility(View.INVISIBLE);
        Yodo1Mas.getInstance().setBannerListener(recorder);
        adapter.showBannerAdvert(activity, null, Yodo1Mas.getInstance());
        idle();
        assertEquals(Arrays.asList("Banner error -600201"), heard);

        // With destroy set, the AppLovin adapter drops its view as well as detaching it.
        adapter.dismissBannerAdvert(true);
        assertNull(adapter.getBannerView());
        assertNull(banner.getParent());
    }

    @Test
    public void appLovinInterstitialIsUsedUpWhenShown() {
        Yodo1MasAppLovinAdapter adapter = initAdapter(new Yodo1MasAppLovinAdapter());
        assertTrue(adapter.isInterstitialAdvertLoaded());
        // Going offline right after init stops a new interstitial from loading, so the check sees
        // the used-up state.
        setNetwork(false);
        adapter.showInterstitialAdvert(activity, null, Yodo1Mas.getInstance());
        idle();
        assertFalse(adapter.isInterstitialAdvertLoaded());
    }

    @Test
    public void appLovinRewardIsEarnedOnlyForAFullyWatchedVerifiedVideo() throws Exception {
        Yodo1MasAppLovinAdapter adapter = initAdapter(new Yodo1MasAppLovinAdapter());
        Yodo1Mas.getInstance().setRewardListener(recorder);
        // The listeners are private fields, read through reflection so the test can call them in
        // the order the SDK would.
        Field playback = Yodo1MasAppLovinAdapter.class.getDeclaredField("rewardPlayListener");
        Field reward = Yodo1MasAppLovinAdapter.class.getDeclaredField("rewardedListener");
        playback.setAccessible(true);
        reward.setAccessible(true);
        // The listeners are called directly, so any AppLovinAd serves.
        AppLovinAd ad = () -> 1;
        // As the SDK calls them: a whole view the server never verified, a verified view that was
        // skipped, then a verified whole view.
        ((AppLovinAdVideoPlaybackListener) playback.get(adapter)).videoPlaybackEnded(ad, 100, true);
        ((AppLovinAdRewardListener) reward.get(adapter)).userRewardVerified(ad, new HashMap<>());
        ((AppLovinAdVideoPlaybackListener) playback.get(adapter)).videoPlaybackEnded(ad, 40, false);
        ((AppLovinAdVideoPlaybackListener) playback.get(adapter)).videoPlaybackEnded(ad, 100, true);
        idle();
        // Only the last call earns a reward: it needs server verification and a view of 100
        // percent that was fully watched.
        assertEquals(Arrays.asList("Reward reward"), heard);
    }

    @Test
    public void houseAdapterShowsItsRewardAndInterstitialAndOpensItsWebPage() {
        Yodo1MasYodo1Adapter adapter = initAdapter(new Yodo1MasYodo1Adapter());
        Yodo1Mas.getInstance().setRewardListener(recorder);
        Yodo1Mas.getInstance().setInterstitialListener(recorder);
        adapter.showRewardAdvert(activity, null, Yodo1Mas.getInstance());
        adapter.showInterstitialAdvert(activity, null, Yodo1Mas.getInstance());
        // Checked before the idle: the show uses up the interstitial at once while its events are
        // still queued.
        assertFalse(adapter.isInterstitialAdvertLoaded());
        idle();
        assertEquals(Arrays.asList("Reward opened", "Reward reward", "Reward closed",
                "Interstitial opened", "Interstitial closed"), heard);
        // Once the events have run, both ads are loaded again.
        assertTrue(adapter.isRewardAdvertLoaded());
        assertTrue(adapter.isInterstitialAdvertLoaded());

        // Only checks that a VIEW intent carries the adapter's own constant.
        Yodo1MasYodo1Adapter.goYodo1Web(activity);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Yodo1MasYodo1Adapter.Drateno_WEB_URL, web.getDataString());
    }

    @Test
    public void houseBannerLoadFailureIsReportedAndLoadedAgainAfterTheDelay() {
        Yodo1MasYodo1Adapter adapter = initAdapter(new Yodo1MasYodo1Adapter());
        setNetwork(false);
        Yodo1Mas.getInstance().setBannerListener(recorder);
        adapter.loadBannerAdvert(activity);
        // The house banner fails without any delay, so one idle delivers -600202 and leaves the
        // state at NONE.
        idle();
        assertEquals(Arrays.asList("Banner error -600202"), heard);
        assertSame(Yodo1MasAdapterBase.AdvertState.NONE, adapter.bannerState);

        setNetwork(true);
        // The reload is queued RELOAD_DELAY_MILLIS ahead, and moving the clock exactly that far
        // runs it.
        idleFor(Yodo1MasAdapterBase.RELOAD_DELAY_MILLIS);
        assertTrue(adapter.isBannerAdvertLoaded());
    }

    @Test
    public void houseRewardLoadOrShowFailureIsReportedAndLoadedAgain() {
        setNetwork(false);
        Yodo1Mas.getInstance().setRewardListener(recorder);
        Yodo1MasYodo1Adapter adapter = initAdapter(new Yodo1MasYodo1Adapter());
        Yodo1VideoAds.showVideoAds(activity);
        idle();
        // Three errors are expected: load failures (-600202) on either side of the show failure
        // (-600201).
        assertEquals(Arrays.asList("Reward error -600202", "Reward error -600201", "Reward error -600202"), heard);

        setNetwork(true);
        idleFor(Yodo1MasAdapterBase.RELOAD_DELAY_MILLIS);
        assertTrue(adapter.isRewardAdvertLoaded());
    }

    @Test
    public void houseBannerImageIsResizedToTheAdaptiveBannerSize() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 160x25 PNG, half of 320x50, so scaling it to the screen width can be seen in the
        // result.
        Bitmap.createBitmap(160, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // The adapter fetches a fixed https address; here https is pointed at the local server.
        int port = server.getAddress().getPort();
        // The JVM accepts this factory only once, so the test works once per process. Returning
        // null for every protocol except https keeps the default handlers for the others.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // The path is kept, while the scheme, host and port are replaced.
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
        try {
            // The adaptive banner is on, so the house image is scaled to the screen width.
            Yodo1MasHelper.getInstance().setAdBuildConfig(new Yodo1MasAdBuildConfig(true));
            Yodo1MasYodo1Adapter adapter = initAdapter(new Yodo1MasYodo1Adapter());
            ImageView banner = new ImageView(activity);
            adapter.loadBannerAds(banner);
            // The fetch runs off the main thread, so the loop polls up to 500 times 20 ms (10 s)
            // and idles each time so that the posted image set can run.
            for (int i = 0; i < 500 && banner.getDrawable() == null; i++) {
                Thread.sleep(20);
                idle();
            }
            Bitmap shown = ((BitmapDrawable) banner.getDrawable()).getBitmap();
            int width = Yodo1MasBanner.getAdaptiveBannerWidth(activity);
            // Rules out a screen exactly as wide as the source image, where the scaling could not
            // be seen.
            assertNotEquals(160, width);
            assertEquals(width, shown.getWidth());
            // The height follows the 320x50 ratio; for example, a width of 480 gives 75.
            assertEquals(width * 50 / 320, shown.getHeight());
            assertSame(Yodo1MasAdapterBase.AdvertState.LOADED, adapter.bannerState);
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }
}
