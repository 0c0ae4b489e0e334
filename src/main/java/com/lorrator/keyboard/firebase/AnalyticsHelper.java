/*
 * Lazily builds one process-wide wrapper around FirebaseAnalytics and forwards screen names to it.
 */
package com.lorrator.keyboard.firebase;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    private static AnalyticsHelper analyticsHelper;
    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsHelper(Context context) {
        // Taking the application context keeps the static instance from holding on to the first
        // caller's activity.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so threads racing on first use still create just one instance; later calls
     * ignore their context.
     */
    public static synchronized AnalyticsHelper getAnalyticsHelper(Context context) {
        if (analyticsHelper == null) {
            analyticsHelper = new AnalyticsHelper(context);
        }
        return analyticsHelper;
    }

    public void logScreenEvent(String screenName, Activity activity) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }
}
