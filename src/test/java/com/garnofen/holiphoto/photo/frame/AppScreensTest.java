/*
 * Drives each screen of the photo-frame app under Robolectric: the category screen, the editor,
 * the grid of saved pictures and the full view. Each test sets up an activity, clicks its views or
 * feeds it results, then checks what it shows, what it writes to the app folder on external
 * storage, or which intent it queued. The tests share two kinds of state with the app: that
 * folder, which savePicture fills and the editor writes to, and the static selected path and
 * bitmap in SharedImageState, which the grid writes and the full view reads. Work posted to the
 * main looper runs only when idle() is called, so toasts, dialog clicks and back presses are
 * checked after it.
 */
package com.garnofen.holiphoto.photo.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import com.garnofen2020.mahadevphotoframe2020.janmashtamiphotoframe2020.photo.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.SharedImageState;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * The folder the app saves into and lists, named by SharedImageState.appName under external
     * storage.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), SharedImageState.appName);
    }

    /**
     * Runs every task queued on the main looper, such as posted listener callbacks; without this,
     * results that arrive through posts are not there yet.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File savePicture(String name) throws Exception {
        folder().mkdirs();
        File file = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 40 by 30 is chosen so that a width of 40 later proves this file was loaded, as
            // against the 64-pixel camera thumbnail.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Removes and returns the oldest intent the activity started, or null if it started none; the
     * full-view test relies on that null.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void categoryScreenAsksForPermissionsOnlyWithoutWriteAccessAndToastsInit() {
        // The first launch has no write access, so it must request storagePermissions; once
        // WRITE_EXTERNAL_STORAGE is granted, a new instance must request nothing.
        Activity_Categary_oo activity = Robolectric.setupActivity(Activity_Categary_oo.class);
        idle();
        assertEquals("sdk init successful", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Activity_Categary_oo.storagePermissions,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(Robolectric.setupActivity(Activity_Categary_oo.class)).getLastRequestedPermission());
    }

    @Test
    public void refusedPermissionAsksAgainOrOpensThisAppsSettings() {
        // Granted first so that setup makes no request of its own, and the request checked below
        // can come only from the dialog button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_Categary_oo activity = Robolectric.setupActivity(Activity_Categary_oo.class);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // With rationale allowed, the dialog's positive button must ask again with the same
        // request code, 102.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Activity_Categary_oo.storagePermission, true);
        activity.onRequestPermissionsResult(102, Activity_Categary_oo.storagePermissions, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Without rationale, the dialog must instead offer goToSettings and open this app's
        // details screen, addressed as package:<package name>.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Activity_Categary_oo.storagePermission, false);
        activity.onRequestPermissionsResult(102, Activity_Categary_oo.storagePermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.goToSettings), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    @Test
    public void holiButtonOpensTheEditor() {
        Activity_Categary_oo activity = Robolectric.setupActivity(Activity_Categary_oo.class);
        activity.findViewById(R.id.holi_oo).performClick();
        assertEquals(PictureEditActivity_oo.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void gameButtonOpensTheGamesPage() {
        Activity_Categary_oo activity = Robolectric.setupActivity(Activity_Categary_oo.class);
        activity.findViewById(R.id.oo_game_play).performClick();
        Intent games = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, games.getAction());
        assertEquals(Uri.parse("http://games.example"), games.getData());
    }

    @Test
    public void editorShowsGalleryAndCameraPhotosAndSavesTheFramedPicture() throws Exception {
        PictureEditActivity_oo editor = Robolectric.setupActivity(PictureEditActivity_oo.class);
        // Saving before any photo is chosen must leave the folder missing or empty.
        editor.saveButton.performClick();
        assertFalse(folder().exists() && folder().list().length > 0);

        editor.galleryButton.performClick();
        Intent pick = nextStarted(editor);
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.fromFile(savePicture("picked.png"));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(40, ((BitmapDrawable) editor.photoImage.getDrawable()).getBitmap().getWidth());
        // Removed so that the saved picture is the only file left in the folder, making the count
        // of 1 below exact.
        new File(picked.getPath()).delete();

        editor.cameraButton.performClick();
        Intent capture = nextStarted(editor);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The camera result carries its bitmap in the "data" extra; assertSame shows the editor
        // displays that very object.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertSame(thumbnail, ((BitmapDrawable) editor.photoImage.getDrawable()).getBitmap());

        editor.saveButton.performClick();
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        // Width 64 matches the camera thumbnail, not the 40-pixel gallery file, so the last photo
        // chosen is the one saved.
        assertEquals(64, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals(Grid_Activity_oo.class.getName(), nextStarted(editor).getComponent().getClassName());
    }

    @Test
    public void gridShowsThePlaceholderOrOneCellPerFileAndOpensTheTappedPicture() throws Exception {
        // With no files, the placeholder is visible and the adapter has no cells.
        Grid_Activity_oo empty = Robolectric.setupActivity(Grid_Activity_oo.class);
        assertEquals(View.VISIBLE, empty.noImageView.getVisibility());
        assertEquals(0, empty.adapter.getCount());

        File file = savePicture("one.png");
        Grid_Activity_oo grid = Robolectric.setupActivity(Grid_Activity_oo.class);
        assertEquals(View.GONE, grid.noImageView.getVisibility());
        assertEquals(1, grid.adapter.getCount());
        GridView gridView = grid.findViewById(R.id.Gridviews_oo);
        // A null convertView makes the adapter build a new cell; clicking it must fill
        // SharedImageState and open the full view.
        grid.adapter.getView(0, null, gridView).performClick();
        assertEquals(file.getAbsolutePath(), SharedImageState.selectedImagePath);
        assertEquals(40, SharedImageState.selectedBitmap.getWidth());
        assertEquals(Full_Activity_oo.class.getName(), nextStarted(grid).getComponent().getClassName());
    }

    @Test
    public void fullViewSharesThePictureFileWithTheCreditOrToastsWithoutOne() throws Exception {
        // Cleared so the full view has no picture: it must toast, and share must start nothing.
        SharedImageState.selectedBitmap = null;
        SharedImageState.selectedImagePath = null;
        Full_Activity_oo unopened = Robolectric.setupActivity(Full_Activity_oo.class);
        assertTrue(ShadowToast.showedToast("Image Not Loaded..."));
        unopened.shareImage.performClick();
        assertNull(nextStarted(unopened));

        File file = savePicture("shared.png");
        SharedImageState.selectedBitmap = BitmapFactory.decodeFile(file.getPath());
        SharedImageState.selectedImagePath = file.getAbsolutePath();
        Full_Activity_oo full = Robolectric.setupActivity(Full_Activity_oo.class);
        assertSame(SharedImageState.selectedBitmap, ((BitmapDrawable) full.previewImage.getDrawable()).getBitmap());
        full.shareImage.performClick();
        // The started intent carries the ACTION_SEND intent in its EXTRA_INTENT extra, so that
        // inner intent is the one checked.
        Intent share = nextStarted(full).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Holi Photo Frame Create By : Garnofen", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backFromGridOrFullViewClosesTheEditor() {
        // For each screen, an editor started first must be finished by a back press on that
        // screen; the editor is destroyed before the next round.
        for (Class<? extends Activity> screen : new Class[]{Grid_Activity_oo.class, Full_Activity_oo.class}) {
            ActivityController<PictureEditActivity_oo> editor = Robolectric.buildActivity(PictureEditActivity_oo.class).setup();
            Activity activity = Robolectric.setupActivity(screen);
            activity.onBackPressed();
            idle();
            assertTrue(activity.isFinishing());
            assertTrue(editor.get().isFinishing());
            editor.destroy();
        }
    }
}
