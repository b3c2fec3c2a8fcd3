/* Stand-in for Fiksu's tracking (com.fiksu.asotracking.FiksuTrackingManager): logs what it would send. */
package com.fiksu.asotracking;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class FiksuTrackingManager {
    /**
     * Only logs; Fiksu's library would upload this launch event.
     */
    public static void uploadLaunchEvent(Application application) {
        Log.i("Fiksu", "launch " + application.getPackageName());
    }

    public static void uploadPurchaseEvent(Context context, String username, double price, String currency) {
        Log.i("Fiksu", "purchase " + username + " " + price + " " + currency);
    }
}
