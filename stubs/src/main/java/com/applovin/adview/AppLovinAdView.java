/*
 * Stand-in for AppLovin's SDK (not served by any registry here): an ad service is not rebuilt, so
 * this plain replacement only lets the adapter run. Written from the adapter's calls.
 */

package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * A banner: a solid block of its size. It reports displayed once it is on screen with a loaded
 * ad, and a display failure when it is on screen but hidden.
 */
public class AppLovinAdView extends View {
    private final AppLovinAdSize size;
    private AppLovinAd ad;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdViewEventListener eventListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
        setBackgroundColor(Color.rgb(255, 160, 0));
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        eventListener = listener;
    }

    /** Nobody taps here, so clicks never come. */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(size, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                loadListener.adReceived(received);
                display();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                loadListener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void destroy() {
        ad = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLovinAdService.MAIN.post(this::display);
    }

    private void display() {
        if (ad == null || !isAttachedToWindow()) {
            return;
        }
        if (isShown()) {
            displayListener.adDisplayed(ad);
        } else {
            eventListener.adFailedToDisplay(ad, this, AppLovinAdViewDisplayErrorCode.NOT_SHOWN);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
    }
}
