/*
 * Lets the user pick a photo, frames it and saves the result as a JPEG. The gallery and camera
 * buttons start pickers with distinct request codes, and onActivityResult turns the reply into
 * photoBitmap, the one piece of state the screen shares between steps. savePicture reads that
 * bitmap, draws the frame over a copy, writes it to disk and opens the grid. The close receiver is
 * registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.garnofen.holiphoto.photo.frame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.garnofen2020.mahadevphotoframe2020.janmashtamiphotoframe2020.photo.frame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.SharedImageState;

/**
 * Editor: takes a photo from the gallery or the camera, shows it inside the frame, and saves the
 * framed picture into the app's folder, which Grid_Activity_oo lists.
 */
public class PictureEditActivity_oo extends Activity {
    /**
     * onActivityResult uses these codes to tell which picker replied, so the two values must
     * differ.
     */
    public static final int GALLERY_REQUEST_oo = 201;
    public static final int CAMERA_REQUEST_oo = 202;
    public ImageView photoImage;
    public Button galleryButton, cameraButton, saveButton;
    /**
     * Null until a pick succeeds, and savePicture refuses to run while it is null; each successful
     * pick replaces the previous photo.
     */
    public Bitmap photoBitmap;

    // The grid and the full view send ACTION_CLOSE on back, and the editor closes with them.
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_edit_oo);
        // Registration happens before any view setup, so a close broadcast is honoured as soon as
        // the screen exists.
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));

        photoImage = findViewById(R.id.photo_oo);

        galleryButton = findViewById(R.id.gallery_oo);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_REQUEST_oo);
            }
        });

        cameraButton = findViewById(R.id.camera_oo);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_oo);
            }
        });

        saveButton = findViewById(R.id.save_oo);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty reply returns early and leaves the current photo and
        // preview unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == GALLERY_REQUEST_oo) {
            // The try-with-resources block closes the stream even when decoding throws; an image
            // that cannot be decoded sets photoBitmap to null instead.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photoBitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Toast.makeText(this, "Image Not Loaded...", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA_REQUEST_oo) {
            // The camera hands back only a thumbnail, in the "data" extra.
            photoBitmap = (Bitmap) data.getExtras().get("data");
        }
        // Runs for both sources; if a gallery load threw, the earlier bitmap stays on screen.
        photoImage.setImageBitmap(photoBitmap);
    }

    /**
     * Draws the photo with the frame over it into one bitmap, writes it into the app's folder and
     * opens the grid.
     */
    public void savePicture() {
        if (photoBitmap == null) {
            Toast.makeText(this, "Pick a photo first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The output has the photo's own size, so a 640x480 photo gives a 640x480 framed picture
        // with the frame stretched over it.
        Bitmap framed = Bitmap.createBitmap(photoBitmap.getWidth(), photoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        // The photo is drawn first and the frame second, so the frame covers the photo's edges
        // rather than being hidden by it.
        canvas.drawBitmap(photoBitmap, 0, 0, null);
        Drawable frame = getDrawable(R.drawable.frame_oo);
        frame.setBounds(0, 0, framed.getWidth(), framed.getHeight());
        frame.draw(canvas);

        File myDir = new File(Environment.getExternalStorageDirectory() + "/" + SharedImageState.appName);
        // The folder is created on first save, and calling mkdirs again when it already exists
        // does no harm.
        myDir.mkdirs();
        // The millisecond timestamp gives each save its own file name, so earlier pictures are not
        // overwritten.
        File file = new File(myDir, "Image-" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 90 on the 0–100 scale.
            framed.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Toast.makeText(this, "Image Not Saved...", Toast.LENGTH_SHORT).show();
            // Returning here skips both the success message and the jump to the grid.
            return;
        }
        Toast.makeText(this, "Image Saved", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, Grid_Activity_oo.class));
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration made in onCreate, so the two calls must stay matched.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
