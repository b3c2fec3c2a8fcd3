/*
 * Stores a purchase cost and currency set through the static setters, then uploads them with the
 * fixed user name through the tracking manager; also forwards page names to the activity's
 * tracker.
 */
package com.renmelor.shs_na_wf;

import android.content.Context;

import com.fiksu.asotracking.FiksuTrackingManager;

public class SHS09GoogleAnalytics {
    private static double cost;
    private static String currency;
    private static String userName = "demo";
    /**
     * Read once when the class loads, so it stays null if the activity field is unset by then.
     */
    private static Context mContext = SHS09Activity.thisActivity;
    
    public static void trackPage(String page) {
        SHS09Activity.tracker.trackPageView(page);
    }
    public void jniUploadPurchaseEvent() {
        FiksuTrackingManager.uploadPurchaseEvent(mContext, userName, cost, currency);
    }

    public static void setPrice(double c) 
    {
        cost = c;
    }

    public static void setCurreny(String curr) 
    {
        currency = new String(curr);
    }
    
}
