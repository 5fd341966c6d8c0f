/*
 * Lists every file in an external storage folder named after the app as a grid of thumbnails and
 * opens the full view of one when it is tapped. onCreate creates the folder if needed, adds each
 * file's absolute path to imagePaths through the adapter, and shows the "no image" view only when
 * that list is empty. The adapter decodes a cell's file each time the cell is drawn. Tapping a
 * cell stores that bitmap and path in SharedImageState before starting Full_Activity_oo, which
 * reads them back.
 */
package com.garnofen.holiphoto.photo.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garnofen2020.mahadevphotoframe2020.janmashtamiphotoframe2020.photo.frame.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.SharedImageState;

public class Grid_Activity_oo extends Activity {
    public GridImageAdapter adapter;
    public ImageView noImageView;
    /**
     * Set to the position of the last item click the grid reports.
     */
    public int selectedIndex;
    /**
     * Backing list for the adapter. The adapter both appends to it and reads it, so the grid's
     * count always equals its size.
     */
    public ArrayList<String> imagePaths = new ArrayList<String>();

    @Override
    public void onBackPressed() {
        // Sends the same "ACTION_CLOSE" broadcast as the full view before finishing.
        Intent intent = new Intent("ACTION_CLOSE");
        sendBroadcast(intent);
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_oo);

        GridView gridView = findViewById(R.id.Gridviews_oo);
        noImageView = findViewById(R.id.No_ImgSave_oo);
        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation3, R.anim.animation4).toBundle();
        adapter = new GridImageAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,long id)
            {
                selectedIndex = position;
            }
        });

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + SharedImageState.appName);
        // mkdirs creates the folder and any missing parents, and does nothing if it already
        // exists; its boolean result is ignored.
        myDir.mkdirs();
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SharedImageState.appName;
        File directory = new File(folderPath);
        File[] files = directory.listFiles();
        // listFiles() returns null when the folder cannot be read
        if (files != null) {
            // Every entry is added in the order listFiles returns, including files that are not
            // images. For those, decodeFile returns null and the cell stays blank.
            for (int i = 0; i < files.length; i++)
            {
                adapter.addImagePath(files[i].getAbsolutePath());
            }
        }
        // This runs after loading, so an empty or unreadable folder leaves the placeholder
        // visible.
        if (!imagePaths.isEmpty()) {
            noImageView.setVisibility(View.GONE);
        } else {
            noImageView.setVisibility(View.VISIBLE);
        }

    }

    public class GridImageAdapter extends BaseAdapter {

        public Context mContext;

        public GridImageAdapter(Context context) {
            this.mContext = context;

        }

        public void addImagePath(String path) {
            imagePaths.add(path);
        }

        public int getCount() {
            return imagePaths.size();
        }

        /**
         * Always null, with 0 for the id below; cells are built from imagePaths by position in
         * getView.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InlinedApi")
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            final Bitmap bitmap;
            // A new ImageView is built only when no recycled view is offered: 300 px tall,
            // center-cropped, with 8 px padding. Recycled views keep these settings.
            if (convertView == null) {
                imageView = new ImageView(this.mContext);
                imageView.setLayoutParams(new GridView.LayoutParams(
                        GridView.LayoutParams.WRAP_CONTENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(8, 8, 8, 8);

            } else {
                imageView = (ImageView) convertView;
            }

            // The full file is decoded on every bind, on the UI thread, with no scaling options.
            bitmap = BitmapFactory.decodeFile(imagePaths.get(position));
            imageView.setImageBitmap(bitmap);
            // The listener is replaced on every bind, so a recycled view opens the file for its
            // current position, not an earlier one.
            imageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getApplicationContext(), Full_Activity_oo.class);

                    // Stored before startActivity so the full view finds both values in its
                    // onCreate.
                    SharedImageState.selectedBitmap = bitmap;
                    SharedImageState.selectedImagePath = imagePaths.get(position);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2);
                    startActivity(i, options.toBundle());
                }
            });
            return imageView;
        }


    }
}
