/*
 * Small working replacement for NoHttp (not served by any registry here): HTTP requests run off the
 * main thread and their answers are delivered on it. Written from the adapter's calls.
 */

package com.drateno.nohttp;

public enum RequestMethod {
    GET
}
