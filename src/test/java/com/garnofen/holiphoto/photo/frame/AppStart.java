/*
 * Runs one Robolectric test that starts the category activity and prints its title, both button
 * labels, the latest toast and the permissions it requested; main runs the test through JUnitCore
 * and exits with 0 on success or 1 on failure.
 */
package com.garnofen.holiphoto.photo.frame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.garnofen2020.mahadevphotoframe2020.janmashtamiphotoframe2020.photo.frame.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The start: runs the launcher activity in Robolectric, the app's host here, and prints what its
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Activity_Categary_oo activity = Robolectric.setupActivity(Activity_Categary_oo.class);
        // Runs posted work first, so the toast it produces is there to read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getTitle());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.holi_oo)).getText());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.oo_game_play)).getText());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // Gives null when no request was made, as when write access is already granted, and this
        // line then throws.
        System.out.println("Permissions asked for: "
                + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
