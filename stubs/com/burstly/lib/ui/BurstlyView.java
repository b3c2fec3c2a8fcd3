/* Stand-in for the Burstly ad SDK's view (com.burstly.lib.ui.BurstlyView): serves no ads; it keeps what
 * it is given and logs each request. */
package com.burstly.lib.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class BurstlyView extends View {
    private String publisherId, zoneId, viewId;
    private int sessionLife;
    private IBurstlyAdListener listener;

    public BurstlyView(Context context) {
        super(context);
    }

    public static void setLogLevel(int level) {
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setBurstlyViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setDefaultSessionLife(int seconds) {
        sessionLife = seconds;
    }

    public void setBurstlyAdListener(IBurstlyAdListener listener) {
        this.listener = listener;
    }

    private void log(String what) {
        Log.i("Burstly", what + " " + publisherId + "/" + zoneId + "/" + viewId + " " + sessionLife);
    }

    /**
     * Unlike the Burstly SDK, which reports a request's progress through the listener, this stub
     * never calls the listener it keeps; each request only writes a log line.
     */
    public void sendRequestForAd() {
        log("request");
    }

    public void precacheAd() {
        log("precache");
    }

    public void onShowActivity() {
        log("show");
    }

    public void onHideActivity() {
        log("hide");
    }

    public void destroy() {
        log("destroy");
    }
}
