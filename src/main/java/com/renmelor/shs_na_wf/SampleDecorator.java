/*
 * Adds a close button to fullscreen interstitials. init registers a fresh decorator under the key
 * "burstlyImage". When an interstitial opens, decorate wraps the ad's view together with a close
 * image, and remembers the fullscreen activity. A click on that image finishes the activity, and
 * deinit unregisters the decorator.
 */
package com.renmelor.shs_na_wf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.burstly.lib.component.networkcomponent.burstly.BurstlyFullscreenActivity;

import java.lang.ref.WeakReference;

public class SampleDecorator implements BurstlyFullscreenActivity.IDecorator, View.OnClickListener
{
    private static SampleDecorator sSampleDecorator;
    private Drawable mCloseButton;
    /**
     * A weak reference, so the decorator doesn't keep a finished fullscreen activity from being
     * collected.
     */
    private WeakReference<Activity> mInterstitialActivity;

    /**
     * Private constructor; instances are created through init.
     * @param context parent context
     */
    private SampleDecorator(Context context)
    {
    }

    /**
     * Register decorator.
     * @param context parent context
     */
    public static void init(Context context)
    {
        // Each call replaces the held instance with a new one before registering it.
        sSampleDecorator = new SampleDecorator(context);
        BurstlyFullscreenActivity.addDecorator("burstlyImage", sSampleDecorator);
    }

    /**
     * Unregister decorator.
     */
    public static void deinit()
    {
        BurstlyFullscreenActivity.removeDecorator("burstlyImage");
        sSampleDecorator = null;
    }

    /**
     * onClick listener to close the interstitial activity
     */
    @Override
    public synchronized void   onClick(View view)
    {
        if (mInterstitialActivity!=null)
        {
            Activity fullscreenActivity = mInterstitialActivity.get();
            if (fullscreenActivity!=null)
            {
                fullscreenActivity.finish();
                // Clearing the reference makes later clicks do nothing once the activity is
                // finished.
                mInterstitialActivity = null;
            }
        }
    }
    
    /**
     * Decorate the SDK view with a close button
     */
    @Override
    public View decorate(View view, Activity activity)
    {
        // Each decorate call replaces the remembered activity, so a click closes only the most
        // recent interstitial.
        mInterstitialActivity = new WeakReference<Activity>(activity);
        ImageView closeButton = new ImageView(mInterstitialActivity.get());
        closeButton.setImageResource(R.drawable.closebutton);
        closeButton.setOnClickListener(this);

        RelativeLayout relativeLayout = new RelativeLayout(mInterstitialActivity.get());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setGravity(Gravity.CENTER);

        relativeLayout.addView(view);
        // Added after the ad view, so the close image is drawn on top of the ad.
        relativeLayout.addView(closeButton, params);

        return relativeLayout;
    }
}
