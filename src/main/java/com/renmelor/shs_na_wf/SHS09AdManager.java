/*
 * Shows banner and interstitial ads for the game and falls back to a static image when a live
 * banner isn't used. burstlyADInit builds one banner view, one interstitial view and a fallback
 * button, each sized and placed by screen height. The static display and remove methods then swap
 * one of two containers in or out of the activity's frame layout. State lives in static fields,
 * chiefly adManager and shsInstance, so burstlyADInit must run before any display, remove or
 * connectivity call. Listener callbacks update the precache and interstitial flags that the
 * int-returning queries report.
 */
package com.renmelor.shs_na_wf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.burstly.lib.ui.AdSize;
import com.burstly.lib.ui.BurstlyView;
import com.burstly.lib.ui.IBurstlyAdListener;

/**
 * One instance is registered as listener on both the banner and the interstitial view, so
 * callbacks from either arrive at the same methods.
 */
public class SHS09AdManager implements IBurstlyAdListener {
    /**
     * Set by burstlyADInit and used for view contexts, strings, runOnUiThread and the connectivity
     * service, so it must be set before isWifiConnected or any display method runs.
     */
    public static SHS09Activity shsInstance;
    
    /**
     * Banner view placed inside dynamicAdLayout; createMenuAd and createInGameAd switch its zone
     * before each request.
     */
    public static BurstlyView adView;
    /**
     * The one interstitial view serves both launch and in-game interstitials; the create methods
     * retarget its zone and view id before displayInsterstitial requests an ad.
     */
    public static BurstlyView mInterstitialView;
    /**
     * Added to staticAdLayout only for screen heights 800, 854 and 960, so at any other height the
     * static container shows nothing.
     */
    public static ImageButton adButtonImage;
    /**
     * Copied from didLoad's fullscreen flag and reported as 1 or 0 by checkInterstitialAdState.
     */
    static boolean interstitialAdShown;
    public static boolean WifiSettingsShown = false;
    /**
     * Gates displayInsterstitial; true after init and after didPrecacheAd, false after
     * failedToDisplayAds.
     */
    static boolean mAdPrecached;
    
    public String add_Clicked;
    /**
     * Both view groups point to the same frame layout after burstlyADInit.
     */
    public ViewGroup staticAdViewGroup;
    public ViewGroup dynamicAdViewGroup;
    
    public RelativeLayout staticAdLayout;
    /**
     * One LayoutParams object is passed to both addView calls, so the button and the banner share
     * the same placement rules.
     */
    private RelativeLayout.LayoutParams bannerLayout;
    
    public RelativeLayout staticRelativeLayout;
    
    /**
     * Size chosen from the screen height but applied to the two containers only at heights 800,
     * 854 and 960.
     */
    Gallery.LayoutParams params;
    public RelativeLayout dynamicAdLayout;
    
    public boolean activitySHSExists = false;
    public boolean isNetworkAvailable;
    
    /**
     * Most recently constructed or initialised manager; every static entry point checks it for
     * null first.
     */
    public static SHS09AdManager adManager = null;
    
    boolean interstitialAdPresented;
    
    /**
     * Registering here means a later construction replaces the instance the static methods use.
     */
    public SHS09AdManager() {  
        adManager = this;
    }
    
    /**
     * Reads SHS09Activity.screenHeight in several switches. For 854: params become 480 by 134,
     * both containers are centred and given that size, the banner rules centre it both ways, and
     * the staticad854 button is added. For any unlisted height such as 720: params become 320 by
     * 60 but are never applied, the containers use top gravity, the banner is centred horizontally
     * at the top, and no button is added.
     */
    public void burstlyADInit(SHS09Activity shsIns) {                
        //set params according to the current resolution    
        switch(SHS09Activity.screenHeight) {  
        case 480:
            params = new Gallery.LayoutParams(320,60);
            break;
        case 800:
            params = new Gallery.LayoutParams(480,80);
            break;
        case 854:
            params = new Gallery.LayoutParams(480,134);
            break;
        case 960:
            params = new Gallery.LayoutParams(540,150);
            break;
        default:
            params = new Gallery.LayoutParams(320,60);
            break; 
        }
    
        shsInstance = shsIns;        
        
        //ad frame layout
        dynamicAdLayout = new RelativeLayout(shsInstance);
        switch(SHS09Activity.screenHeight) {  
        case 480:
            dynamicAdLayout.setGravity(Gravity.TOP);
            break;
        case 800:
            dynamicAdLayout.setGravity(Gravity.CENTER);
            break;
        case 854:
            dynamicAdLayout.setGravity(Gravity.CENTER);
            break;
        case 960:
            dynamicAdLayout.setGravity(Gravity.CENTER);
            break;
        default:
            dynamicAdLayout.setGravity(Gravity.TOP);
            break;
        }
            
        // Only these three heights get a fixed container size; at other heights the container
        // keeps its default layout params.
        if (SHS09Activity.screenHeight == 960 || SHS09Activity.screenHeight == 854 || SHS09Activity.screenHeight == 800) {
            dynamicAdLayout.setLayoutParams(params); 
        }
        
        //static ad banner
        staticAdLayout = new RelativeLayout(shsInstance);                       
        switch(SHS09Activity.screenHeight) {  
        case 480:
            staticAdLayout.setGravity(Gravity.TOP);  
                break;
        case 800:
            staticAdLayout.setGravity(Gravity.CENTER); 
            break;
        case 854:
            staticAdLayout.setGravity(Gravity.CENTER); 
            break;
        case 960:
            staticAdLayout.setGravity(Gravity.CENTER);
            break;
        default:
                staticAdLayout.setGravity(Gravity.TOP);
                break;
        }
                
        if (SHS09Activity.screenHeight == 960 || SHS09Activity.screenHeight == 854 || SHS09Activity.screenHeight == 800) {
            staticAdLayout.setLayoutParams(params);  
        }
        
        //set layout params according to the current resolution
        bannerLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        switch(SHS09Activity.screenHeight) {  
        case 480:
            bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            break;
        case 800:
            bannerLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            break;
        case 854:
            bannerLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            break;
        case 960:
            bannerLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            break;
        default:   
            bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            break;
        }
    
        
        // An exception anywhere below stops the remaining setup and is swallowed, which can leave
        // adView or mInterstitialView null; the create methods check for that.
        try {
            //size params for the ad view group
            dynamicAdViewGroup = shsInstance.mFrameLayout;
            staticAdViewGroup = shsInstance.mFrameLayout;
            //attach banner ad
            adManager = this;
            adView = new BurstlyView(shsInstance);
            adView.setPublisherId("YOUR_PUBLISHER_ID");
            adView.setBurstlyAdListener(this);
            BurstlyView.setLogLevel(7);
                
            // Create the interstitial view
            mInterstitialView = new BurstlyView(shsInstance);
            mInterstitialView.setPublisherId("YOUR_PUBLISHER_ID");
            mInterstitialView.setBurstlyAdListener(this);
            // Starting true lets the first displayInsterstitial call send a request before any
            // precache callback arrives.
            mAdPrecached = true;                
            
            //static ad button shown when no dynamic ad can be loaded
            adButtonImage = new ImageButton(shsIns);                        
            adButtonImage.setOnClickListener(new View.OnClickListener() {
                
                    @Override
                    public void onClick(View v) {
                        // On API levels at or below ECLAIR_MR1 a click does nothing; above it, a
                        // non-cancelable dialog shows wifi_string with one button that only closes
                        // it.
                        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(shsInstance);
                            builder.setMessage(shsInstance.getString(R.string.wifi_string))
                                .setCancelable(false)
                                .setPositiveButton(shsInstance.getString(R.string.yes_string), 
                                    new DialogInterface.OnClickListener() {
                                        public void onClick( DialogInterface dialog, int id) {                                          
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });

            // Heights 480 and any unlisted height get the generic staticad image, though the
            // button is not added to a container at those heights.
            switch (SHS09Activity.screenHeight) {
            case 800:
                adButtonImage.setImageResource(R.drawable.staticad800);
                break;
            case 854:
                adButtonImage.setImageResource(R.drawable.staticad854);
                break;
            case 960:
                adButtonImage.setImageResource(R.drawable.staticad960);
                break;
            default:
                adButtonImage.setImageResource(R.drawable.staticad);
                break;
            }
            
            adButtonImage.setScaleType(ImageView.ScaleType.FIT_XY);                       
            adButtonImage.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Resource id 0 removes the button's default background, and together with zero
            // padding this lets the FIT_XY image fill the button.
            adButtonImage.setBackgroundResource(0);           
            adButtonImage.setPadding( 0,0,0,0);
            
            if (SHS09Activity.screenHeight == 960 || SHS09Activity.screenHeight == 854 || SHS09Activity.screenHeight == 800) {
                staticAdLayout.addView( adButtonImage, bannerLayout);                    
            }
            
            // The banner is added at every height, unlike the static button.
            dynamicAdLayout.addView( adView, bannerLayout);             
        } catch (Exception e) {
        }
        
    }
    
    /* menu, game banner ads ------------------- */
    public static void displayMenuBannerAd() {
        // Removal is issued before display so a container is never added while it already has a
        // parent, which addView would reject. Both steps use runOnUiThread, so the removal still
        // runs first whether the call comes from the UI thread (immediate) or another thread
        // (posted in order).
        if (adManager != null ) {
            adManager.removeBannerAd();
            adManager.displayBannerAd(); // - menu 
        }
    }
    
    public static void displayInGameBannerAd() {        
        if (adManager != null ) {
            adManager.removeBannerAd();
            adManager.displayGameBannerAd(); // -game level 
        }
    }
    
    /**
     * Removes the banner without showing a replacement.
     */
    public static void removeLevelMenuAd() {
        if (adManager != null ) {
            adManager.removeBannerAd();            
        }
    }
    
    /* interstitial ads ------------------------------- */
    public static void displayLaunchIntertitialAd() {
        // Interstitials are skipped on API levels at or below ECLAIR_MR1; otherwise the shared
        // view is retargeted to the launch zone and then requested.
        if (adManager != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                adManager.createLaunchIntertitialAd();
                adManager.displayInsterstitial();
            }
        }
    }
    
    public static void displayInGameIntertitialAd() {
        if (adManager != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                adManager.createInGameIntertitialAd();
                adManager.displayInsterstitial();
            }
        }
    }
   
    /**
     * Called from the display runnable, so the request is sent on the UI thread.
     */
    public void createMenuAd() {
        try {
            if ( adView != null) {
                adView.setZoneId("YOUR_MENU_BANNER_ZONE_ID");
                adView.setDefaultSessionLife(30);
                adView.setBurstlyViewId("menubanner");
                adView.sendRequestForAd();
            }    
        } catch (Exception e) {
        }
    }
    
    public void createInGameAd() {
        try {
            if ( adView != null ) {
                adView.setZoneId("YOUR_INGAME_BANNER_ZONE_ID");
                adView.setDefaultSessionLife(30);
                adView.setBurstlyViewId("ingamebanner");
                adView.sendRequestForAd();
            }    
        } catch (Exception e) {
        }
    }
    
    /**
     * Only retargets the interstitial view; the request itself is sent by displayInsterstitial.
     */
    public void createInGameIntertitialAd() {
        try {
            if (mInterstitialView!=null) {
                //attach interstitial ad
                mInterstitialView.setZoneId("YOUR_INGAME_INTERSTITIAL_ZONE_ID");                                      
                mInterstitialView.setBurstlyViewId("ingameinterstitial");                    
            }    
        } catch (Exception e) {
        }    
    }
    
    public void createLaunchIntertitialAd() {
        try {    
            if (mInterstitialView!=null) {
                //attach interstitial ad
                mInterstitialView.setZoneId("YOUR_LAUNCH_INTERSTITIAL_ZONE_ID");                                      
                mInterstitialView.setBurstlyViewId("launchinterstitial");                    
            }    
        } catch (Exception e) {
        }
    }
    
    /**
     * Unlike createMenuAd, this resets the publisher id, uses a session life of 10 and leaves the
     * view id unchanged.
     */
    public void createAd() {
        try {
            if ( adView != null) {
                //attach banner ad
                adView.setPublisherId("YOUR_PUBLISHER_ID");
                adView.setZoneId("YOUR_MENU_BANNER_ZONE_ID");
                adView.setDefaultSessionLife(10);                    
                adView.sendRequestForAd();
            }    
        } catch (Exception e) {
        }
    }
         
    /**
     * Does nothing while mAdPrecached is false. Otherwise, on the UI thread it requests the
     * interstitial and registers a new close-button decorator for the fullscreen ad.
     */
    public void displayInsterstitial() {       
        if (mAdPrecached) {
            try {
                shsInstance.runOnUiThread(new Runnable() {
   
                        public void run() {
                            if (mInterstitialView != null) {
                                mInterstitialView.sendRequestForAd();                                    
                            }
                            SampleDecorator.init(shsInstance);
                        }  
                    });
            } catch (Exception e) {
            }           
        }
    }
    /**
     * Above ECLAIR_MR1 it requests a menu banner and adds the static container when
     * isWifiConnected is false, or the live banner's container when it is true. At or below
     * ECLAIR_MR1 it adds only the static container and sends no request.
     */
    public void displayBannerAd() {
        try {   
            shsInstance.runOnUiThread(new Runnable() {

                    public void run() {     
                        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1) {  
                            adManager.createMenuAd();
                        
                            // Since isWifiConnected is true for any connected network, the live
                            // banner is also chosen on mobile data.
                            if (!isWifiConnected()) {
                                staticAdViewGroup.addView(staticAdLayout);                        
                            } else if (isWifiConnected()) {
                                dynamicAdViewGroup.addView(dynamicAdLayout);                                                    
                            }
                        } else 
                            staticAdViewGroup.addView(staticAdLayout);
                    }
                });
        } catch (Exception e) {
        }
        
    }
    
    /**
     * Same flow as displayBannerAd, but the in-game zone is requested.
     */
    public void displayGameBannerAd() {
        try {
            shsInstance.runOnUiThread(new Runnable() {
                
                    public void run() {
                        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1) {  
                            adManager.createInGameAd();     
                        if(!isWifiConnected()) {
                            staticAdViewGroup.addView(staticAdLayout);                    
                        } else if (isWifiConnected()) {
                            dynamicAdViewGroup.addView(dynamicAdLayout);                                                    
                        }
                    } else 
                            staticAdViewGroup.addView(staticAdLayout);                        
                    }
                });
        } catch (Exception e) {
        }        
    }
    
    /**
     * getChildCount counts any child of the shared frame layout, not just ad containers.
     * ViewGroup.removeView ignores a view that isn't its child, so removing both containers is
     * harmless when only one is shown.
     */
    public void removeBannerAd() {        
        if (dynamicAdViewGroup.getChildCount() > 0) {                
            try {
                shsInstance.runOnUiThread(new Runnable() {
                        
                        public void run() {
                            dynamicAdViewGroup.removeView(dynamicAdLayout);                             
                        }
                    });
            } catch (Exception e) {
            }
            
        }
        if (staticAdViewGroup.getChildCount() > 0) {
            try {
                shsInstance.runOnUiThread(new Runnable() {
                        
                        public void run() {
                            staticAdViewGroup.removeView(staticAdLayout);                        
                        }
                    });
            } catch (Exception e) {
            }
        }
    }
    /**
     * Implemented in native code; receives the name of the ad network whose ad was clicked.
     */
    native public void BannerClicked(String adNetworkName);
    
    @Override
    public void adNetworkDismissFullScreen(String adNetworkName) {
    }
    
    @Override
    public void adNetworkPresentFullScreen(String adNetworkName) {
    }
    
    /**
     * Keeps the network name in add_Clicked and passes it to native code.
     */
    @Override
    public void adNetworkWasClicked(String adNetworkName) {
        add_Clicked = adNetworkName;
        BannerClicked(add_Clicked);
    }
    
    @Override
    public void attemptingToLoad(String adNetworkName) {        
    }
    
    /**
     * A banner load passes false and an interstitial load passes true, so both flags reflect
     * whichever view loaded most recently.
     */
    @Override
    public void didLoad(String adNetworkName, boolean fullscreen) { 
        interstitialAdShown = fullscreen;
        interstitialAdPresented = fullscreen;
    }
    
    @Override
    public void didPrecacheAd(String adNetworkName) {
        mAdPrecached = true;
    }
    
    /**
     * Closes the display gate and asks the interstitial view to precache again; didPrecacheAd
     * reopens the gate.
     */
    @Override
    public void failedToDisplayAds() {
        mAdPrecached = false;
        if (mInterstitialView != null) {
            mInterstitialView.precacheAd();
        }           
    }
    
    @Override
    public void failedToLoad(String adNetworkName) {
    }
    
    @Override
    public void finishRequestToServer() {
    }
    
    @Override
    public void onCollapse() { 
    }
    
    @Override
    public void onExpand(boolean mayClose) {
    }
    
    @Override
    public void onHide() {
    }
    
    @Override
    public void onShow() {
    }
    
    /**
     * The handler is bound to the main looper, so the precache retry runs on the UI thread after
     * timeToWaitMS, whatever thread delivered the callback.
     */
    @Override
    public void requestThrottled(int timeToWaitMS) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
                public void run() {
                    if (mInterstitialView != null) {
                        mInterstitialView.precacheAd();
                    }
                }  
            }, timeToWaitMS);
    }
    
    @Override
    public void startRequestToServer() {
    }
    
    @Override
    public void viewDidChangeSize(AdSize oldSize, AdSize newSize) {
    }  

    // Returns true for any connected network, not only Wi-Fi
    public static boolean isWifiConnected() 
    {                  
        // Throws if shsInstance is still null, so this needs burstlyADInit to have run.
        ConnectivityManager networkConnectivity = (ConnectivityManager) shsInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is null when there is no network, which leads to false below.
        NetworkInfo networkInfo = networkConnectivity.getActiveNetworkInfo();                        
        
        if (networkInfo != null && networkInfo.isConnected())
            {
                switch (networkInfo.getType())
                    {
                    case ConnectivityManager.TYPE_WIFI:
                        return true;
                        
                    default:
                        return true;
                    }
            } 
       
        return false;
    }   
    
    /**
     * Same check as isWifiConnected, returned as 1 for connected and 0 otherwise.
     */
    public static int shsIsWifiOn() {                
        return isWifiConnected() ? 1 : 0;
    }
    
    /**
     * Returns 1 when the most recent load reported by didLoad was fullscreen.
     */
    public static int checkInterstitialAdState() {
        return interstitialAdShown ? 1 : 0;
    }
}
