/*
 * Lazily builds one app-wide Volley queue whose HTTP stack may rewrite each URL before connecting;
 * callers only enqueue requests on it.
 */
package com.lorrator.keyboard.kbutils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole app. When the system property keyboard.data.url is set, the
 * data server's origin is replaced by it.
 */
public class MySingleTon {

    private static final String DATA_ORIGIN = "https://keyboard-data.example";
    private static MySingleTon mInstance;
    private final RequestQueue requestQueue;

    private MySingleTon(Context context) {
        // The lambda is HurlStack's UrlRewriter, run for each request; the application context
        // keeps the static queue off any activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(url -> {
            String local = System.getProperty("keyboard.data.url");
            // The property is read per request, so setting it later still applies: with it set to
            // L, DATA_ORIGIN + "/a.json" goes to L + "/a.json", and other URLs pass unchanged.
            return local != null && url.startsWith(DATA_ORIGIN) ? local + url.substring(DATA_ORIGIN.length()) : url;
        }));
    }

    public static synchronized MySingleTon getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleTon(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQue(Request<T> request) {
        requestQueue.add(request);
    }
}
