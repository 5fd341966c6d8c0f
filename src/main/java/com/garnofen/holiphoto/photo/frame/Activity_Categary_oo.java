/*
 * Shows the category screen. On creation it starts the ad SDK and shows a toast with the result,
 * asks for storage and camera permissions when write access is missing, and wires two buttons. One
 * button requests a rewarded ad and then opens the picture editor. The other requests interstitial
 * and banner ads and then opens a web address in whatever app handles it. A denied permission
 * comes back through onRequestPermissionsResult, which opens either a dialog that asks again or
 * one that leads to this app's settings page; every permission request here uses code 102.
 */
package com.garnofen.holiphoto.photo.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garnofen2020.mahadevphotoframe2020.janmashtamiphotoframe2020.photo.frame.R;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.event.Yodo1MasAdEvent;

import unnamed.PermissionChecker;
import unnamed.PermissionRequester;

public class Activity_Categary_oo extends Activity {


    /**
     * Holds this activity so the dialog's button listener can pass it to the permission requester.
     */
    public Activity activity = this;
    public Button holiButton , gamePlayButton;
    /**
     * Only this write permission is checked and used for the rationale test, while the requested
     * array also includes read storage and camera. Write storage is first in the array, so it
     * matches grantResults[0] in the result handler.
     */
    public static String storagePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Static forwarders to the instance ad methods; the button listeners call these with this
     * activity.
     */
    public static void triggerRewardedAd(Activity_Categary_oo activity) {
        activity.showRewardedAd();
    }

    public static void triggerInterstitialAd(Activity_Categary_oo activity) {
        activity.showInterstitialAd();
    }

    public static void triggerBannerAd(Activity_Categary_oo activity) {
        activity.showBannerAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categary_oo);



        // The two callbacks only show a toast; the button handlers do not check whether this setup
        // has finished.
        Yodo1Mas.getInstance().init(this, "YOUR_DRATENO_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitFailed(Yodo1MasError error) {
                String message = error.getMessage();
                Toast.makeText(Activity_Categary_oo.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMasInitSuccessful() {
                Toast.makeText(Activity_Categary_oo.this, "sdk init successful", Toast.LENGTH_SHORT).show();
            }
        });

        // Runs on every creation, so a recreated screen asks again while write access is still
        // missing. The return value is ignored, and onCreate goes on without waiting for the
        // user's answer.
        checkStoragePermission();


        holiButton = findViewById(R.id.holi_oo);
        holiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is requested first and the editor starts right away, so the editor opens
                // without waiting for the ad to close. If startActivity throws, the exception is
                // dropped and the user stays on this screen.
                triggerRewardedAd(Activity_Categary_oo.this);
                try {
                    Intent intent = new Intent(Activity_Categary_oo.this, PictureEditActivity_oo.class);
                    startActivity(intent);
                } catch (Exception e) { }

            }
        });



        gamePlayButton = findViewById(R.id.oo_game_play);
        gamePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerInterstitialAd(Activity_Categary_oo.this);
                triggerBannerAd(Activity_Categary_oo.this);
                // ACTION_VIEW with a web URI lets the system choose the app that opens it.
                Uri uri_oo = Uri.parse("http://games.example");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri_oo);
                startActivity(intent);
            }
        });




    }
    /**
     * Asks the SDK to show an interstitial for this activity, then sets a listener whose callbacks
     * are all empty, so ad events change nothing on this screen.
     */
    public final void showInterstitialAd() {
        Yodo1Mas.getInstance().showInterstitialAd(this);
        // You can also set listener by yourself.
        Yodo1Mas.getInstance().setInterstitialListener(new Yodo1Mas.InterstitialListener() {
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
    /**
     * Same pattern as the interstitial. onAdvertRewardEarned is empty, so earning the reward
     * grants nothing here.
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
     * Same pattern for the banner; its callbacks are empty too.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system can deliver when the request is interrupted,
        // causes no dialog. Otherwise only the first result, write storage, decides whether a
        // dialog is shown.
        if (grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showStoragePermissionDialog();
            }
        }

    }
    public void showStoragePermissionDialog() {
        // True when the user denied but can still be asked again. It is false after "don't ask
        // again", and then the user is sent to settings.
        boolean shouldShowRationale = PermissionRequester.shouldShowRationale(this, storagePermission);
        // Rationale branch: "yes" requests the same three permissions with code 102, which brings
        // the answer back through onRequestPermissionsResult, and "no" only closes the dialog.
        if (shouldShowRationale) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_denied));
            builder.setMessage(getString(R.string.permission_storage_save));
            builder.setPositiveButton(getString(com.tapjoy.sdk.R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PermissionRequester.requestPermissions(Activity_Categary_oo.this.activity, storagePermissions, 102);
                }
            });
            builder.setNegativeButton(getString(com.tapjoy.sdk.R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {

            // Else branch: the system will no longer show the prompt, so the dialog offers the app
            // settings page instead.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_denied));
            builder.setMessage(getString(R.string.permission_storage_save_settings));
            builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds "package:<this package name>", the URI form the app details settings
                    // screen uses to select an app.
                    Uri uri_oo = Uri.fromParts("package", Activity_Categary_oo.this.getPackageName(), null);
                    intent.setData(uri_oo);
                    Activity_Categary_oo.this.startActivityForResult(intent, 102);
                }
            });
            builder.setNegativeButton(getString(com.tapjoy.sdk.R.string.cancel), null);
            builder.show();
        }
    }
    /**
     * Returns true when write storage is already granted. Otherwise it starts the request and
     * returns false at once; the user's answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        int storagePermissionCheck = PermissionChecker.checkSelfPermission(this, storagePermission);
        if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester.requestPermissions(this, storagePermissions, 102);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Empty override, so pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }



}
