/* Stand-in for Google Analytics (com.google.android.apps.analytics.GoogleAnalyticsTracker): logs what it
 * would send. */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void startNewSession(String accountId, Context context) {
        Log.i("Analytics", "session " + accountId);
    }

    public void trackPageView(String page) {
        Log.i("Analytics", "page " + page);
    }

    /**
     * Only logs; the real tracker sends its queued hits here.
     */
    public void dispatch() {
        Log.i("Analytics", "dispatch");
    }
}
