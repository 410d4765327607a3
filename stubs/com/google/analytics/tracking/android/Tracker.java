// Stand-in for the Google Analytics v3 SDK's tracker: logs each hit through android.util.Log
// instead of sending it, and drops it while the app is opted out.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        if (!analytics.getAppOptOut()) {
            Log.i("GAV3", trackingId + " " + hit);
        }
    }
}
