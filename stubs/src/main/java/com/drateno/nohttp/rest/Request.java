/*
 * Small working replacement for NoHttp (not served by any registry here): HTTP requests run off the
 * main thread and their answers are delivered on it. Written from the adapter's calls.
 */

package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

public abstract class Request<T> {
    final String url;
    final RequestMethod method;
    CacheMode cacheMode;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    /** Turns the body into the result; null when it can not. */
    protected abstract T parse(byte[] body);
}
