/*
 * Small working replacement for NoHttp (not served by any registry here): HTTP requests run off the
 * main thread and their answers are delivered on it. Written from the adapter's calls.
 */

package com.drateno.nohttp.rest;

public enum CacheMode {
    /** Asks the network; when that fails, answers with the last good body of the same URL. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
