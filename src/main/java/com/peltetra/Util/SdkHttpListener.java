package com.peltetra.Util;

/**
 * Answer of a request to the framework server, on the main thread.
 */
public interface SdkHttpListener {
    /** The body of a 2xx answer. */
    void onResponse(String str);

    /** No answer, or not a 2xx one. */
    void onError();
}
