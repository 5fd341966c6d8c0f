/*
 * Small working replacement for NoHttp (not served by any registry here): HTTP requests run off the
 * main thread and their answers are delivered on it. Written from the adapter's calls.
 */

package com.drateno.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs each request on its own thread; onStart, then onSucceed or onFailed, then onFinish come on
 * the main thread with the request's what.
 */
public class RequestQueue {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();
    private static final int TIMEOUT_MILLIS = 15000;
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        main.post(() -> listener.onStart(what));
        Thread thread = new Thread(() -> {
            T result = fetch(request);
            if (result == null && request.cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) {
                byte[] cached = CACHE.get(request.url);
                result = cached == null ? null : request.parse(cached);
            }
            Response<T> response = new Response<>(result);
            main.post(() -> {
                if (response.get() != null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static <T> T fetch(Request<T> request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                T result = request.parse(body.toByteArray());
                if (result != null) {
                    CACHE.put(request.url, body.toByteArray());
                }
                return result;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
