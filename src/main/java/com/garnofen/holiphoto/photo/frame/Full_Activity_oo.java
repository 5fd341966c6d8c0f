/*
 * Shows the picture chosen in the grid at full size and lets the user share it. It starts the ad
 * SDK the same way the category screen does, then reads the bitmap and path that the grid stored
 * in SharedImageState. If no bitmap was stored it shows a toast instead of an image. Tapping the
 * share view requests rewarded and banner ads, then sends the stored path as a file URI with a
 * caption built from the shared app name and creator, through a system chooser. Back sends an
 * "ACTION_CLOSE" broadcast and finishes.
 */
package com.garnofen.holiphoto.photo.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garnofen2020.mahadevphotoframe2020.janmashtamiphotoframe2020.photo.frame.R;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.event.Yodo1MasAdEvent;

import java.io.File;

import unnamed.SharedImageState;

public class Full_Activity_oo extends Activity {
    public ImageView previewImage,shareImage;


    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // The broadcast reaches any receiver registered for "ACTION_CLOSE"; finish() then closes
        // this screen whatever those receivers do.
        Intent intent = new Intent("ACTION_CLOSE");
        sendBroadcast(intent);
        finish();
    }
    /**
     * Static forwarders to the instance ad methods; the share listener calls both.
     */
    public static void triggerRewardedAd(Full_Activity_oo activity) {
        activity.showRewardedAd();
    }
    public static void triggerBannerAd(Full_Activity_oo activity) {
        activity.showBannerAd();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullview_oo);



        Yodo1Mas.getInstance().init(this, "YOUR_DRATENO_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitFailed(Yodo1MasError error) {
                String message = error.getMessage();
                Toast.makeText(Full_Activity_oo.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMasInitSuccessful() {
                Toast.makeText(Full_Activity_oo.this, "sdk init successful", Toast.LENGTH_SHORT).show();
            }
        });



        previewImage = findViewById(R.id.imgefull_po);
        shareImage = findViewById(R.id.imgesShare1_oo);
        // This is the bitmap the grid decoded for the tapped cell. It is null when this screen
        // starts without the grid having stored one.
        Bitmap bitmap = SharedImageState.selectedBitmap;
        if(bitmap != null)
        {
            previewImage.setImageBitmap(bitmap);
        }
        else {
            Toast.makeText(getApplicationContext(), "Image Not Loaded...", Toast.LENGTH_SHORT).show();
        }
        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation3, R.anim.animation4).toBundle();

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerRewardedAd(Full_Activity_oo.this);
                triggerBannerAd(Full_Activity_oo.this);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // This is the absolute file path the grid stored for the tapped cell; without one
                // there is no picture to share.
                String photoPath = SharedImageState.selectedImagePath;
                // When there is no stored path, it shows the toast and returns before the chooser,
                // so nothing is shared; the ads were already requested.
                if (photoPath == null) {
                    Toast.makeText(getApplicationContext(), "Image Not Loaded...", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri imgUri = Uri.fromFile(new File(photoPath));
                // MIME type matching on Android is case-sensitive
                share.setType("image/*");
                // For example, an app name "Frames" and a creator "Studio" give the caption
                // "Frames Create By : Studio".
                share.putExtra(Intent.EXTRA_TEXT, SharedImageState.appName + " Create By : " + SharedImageState.createdBy);
                share.putExtra(Intent.EXTRA_STREAM, imgUri);
                // createChooser wraps the send intent so the system shows its app picker instead
                // of using a saved default.
                share = Intent.createChooser(share, "Share Image using");
                Toast.makeText(getApplicationContext(), "Share Image", Toast.LENGTH_SHORT).show();
                startActivity(share);

            }
        });
    }
    /**
     * Shows a rewarded ad and sets a listener whose callbacks are all empty, so ad events and
     * rewards have no effect here.
     */
    public final void showRewardedAd() {
        Yodo1Mas.getInstance().showRewardedAd(this);
        // You can also set listener by yourself.
        Yodo1Mas.getInstance().setRewardListener(new Yodo1Mas.RewardListener() {
            @Override
            public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {
            }
            @Override
            public void onAdOpened(Yodo1MasAdEvent event) {
            }

            @Override
            public void onAdClosed(Yodo1MasAdEvent event) {
            }

            @Override
            public void onAdvertRewardEarned(Yodo1MasAdEvent event) {
            }
        });
    }
    /**
     * Shows a banner ad with an empty listener, like the rewarded ad method.
     */
    public final void showBannerAd() {
        Yodo1Mas.getInstance().showBannerAd(this);
        // You can also set listener by yourself.
        Yodo1Mas.getInstance().setBannerListener(new Yodo1Mas.BannerListener() {
            @Override
            public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {
            }

            @Override
            public void onAdOpened(Yodo1MasAdEvent event) {
            }

            @Override
            public void onAdClosed(Yodo1MasAdEvent event) {

            }
        });
    }
}
