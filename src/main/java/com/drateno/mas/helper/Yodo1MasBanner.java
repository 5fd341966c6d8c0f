package com.drateno.mas.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * Puts banner views on the screen and gives the adaptive banner's size.
 */
public class Yodo1MasBanner {

    /** Adds the banner at the bottom of the activity's screen, taking it off any earlier parent. */
    public static void showBanner(Activity activity, View view, JSONObject properties) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** The screen's width in pixels. */
    public static int getAdaptiveBannerWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** The width at a standard banner's 320x50 ratio. */
    public static int getAdaptiveBannerHeight(Activity activity) {
        return getAdaptiveBannerWidth(activity) * 50 / 320;
    }
}
