/*
 * Small working replacement for NoHttp (not served by any registry here): HTTP requests run off the
 * main thread and their answers are delivered on it. Written from the adapter's calls.
 */

package com.drateno.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
