/*
 * Sends form-encoded POST requests through one shared OkHttpClient with 15-second connect and read
 * timeouts. post builds the form and enqueues the call on OkHttp's own threads. answer then moves
 * the outcome to the main thread through a Handler made in init. Both the client and the Handler
 * are created once, under the class lock.
 */
package com.peltetra.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts to the framework server. Works before init, which only builds the client early.
 */
public class PTNetworkUtil {
    private static final String TAG = "PTNetworkUtil";
    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    public static synchronized void init(Context context) {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            sMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Posts params (null values as "") to url in the background; listener, if any, hears of the answer on
     * the main thread.
     */
    public static void post(String url, Map<String, String> params, final SdkHttpListener listener) {
        // Creates the client and the handler on first use; the context is not read here, so null
        // is accepted.
        init(null);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request;
        // Request.Builder.url throws for a malformed, non-http or null url. Catching it means the
        // listener still gets onError instead of the exception reaching the caller.
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (RuntimeException e) {
            Log.e(TAG, "bad url: " + url);
            answer(listener, false, null);
            return;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "post failed: " + call.request().url() + " " + e);
                answer(listener, false, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The finally closes the response, releasing the connection, whether or not
                    // reading the body succeeds; for a non-2xx status the body is read but answer
                    // reports onError.
                    answer(listener, response.isSuccessful(), response.body().string());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void answer(final SdkHttpListener listener, final boolean ok, final String body) {
        if (listener == null) {
            return;
        }
        // The result is posted even when the caller is already on the main thread, so the listener
        // is never called before post returns.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onResponse(body);
                } else {
                    listener.onError();
                }
            }
        });
    }
}
