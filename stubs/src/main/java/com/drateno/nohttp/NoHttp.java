/*
 * Small working replacement for NoHttp (not served by any registry here): HTTP requests run off the
 * main thread and their answers are delivered on it. Written from the adapter's calls.
 */

package com.drateno.nohttp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;

public class NoHttp {
    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    /** A request whose body is decoded into a Bitmap; a body that is no image fails it. */
    public static Request<Bitmap> createImageRequest(String url, RequestMethod method) {
        return new Request<Bitmap>(url, method) {
            @Override
            protected Bitmap parse(byte[] body) {
                return BitmapFactory.decodeByteArray(body, 0, body.length);
            }
        };
    }
}
