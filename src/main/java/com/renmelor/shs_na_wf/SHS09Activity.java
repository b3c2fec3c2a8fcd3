package com.renmelor.shs_na_wf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ea.blast.MainActivity;
import com.ea.easp.EASPHandler;
import com.ea.easp.TaskLauncher;
import com.renmelor.download.DownloadActivity;
import com.renmelor.download.IDownloadActivity;
import com.fiksu.asotracking.FiksuTrackingManager;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import javax.microedition.khronos.opengles.GL10;

public class SHS09Activity extends MainActivity implements IDownloadActivity {

	// Static reference to the running activity
	public static SHS09Activity					currentActivity				= null;
	
	public static final String			GA_WEB_PROPERTY_ID			= "UA-00000000-0";
	private GLSurfaceView				glSurfaceView;
	
	//Common system data
	static public int					screenWidth, screenHeight;

	public static MainActivity			thisActivity						= null;
	public static String				appVersionName						= null;

	public static SHS09SoundEngine		soundEngine;
	private static ContentDownloadRenderer	renderer;

	private DownloadActivity			downloadActivity;
	private EASPHandler easpHandler;
	
	// Google Analytics
	static GoogleAnalyticsTracker		tracker;
	Handler		handler;
	Receiver	receiver;

	public PackageManager				packageManager						= null;
	PackageInfo							info								= null;

	//Whether the backlight is enabled
	protected boolean					mBackLightEnabled					= true;
	//The wakelock that keeps the back light enabled
	protected PowerManager.WakeLock		mWakeLock;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// initGame below reads mFrameLayout and mGLView from MainActivity.
		super.onCreate(savedInstanceState);
		
		currentActivity = this;

		handler = new Handler();

		// Full Screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Portrait orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		glSurfaceView = new GLSurfaceView(this);
		// Until the content is complete the download screen shows; its renderer starts the download.
		if (!DownloadActivity.isContentComplete(this)) {
			renderer = new ContentDownloadRenderer();
			glSurfaceView.setRenderer(renderer);
			setContentView(glSurfaceView);
		}

		initGame();
		 
		enableBackLight(true);

		soundEngine = new SHS09SoundEngine();
	}

	/**
	 * Method to enable the backlight on the device
	 * @param manageBacklight Set to True to keep the device backlight on
	 */
	public void enableBackLight(boolean manageBacklight)
	{
		//If the flag is set to enable the backlight
		if(manageBacklight)
		{
			//Set the Backlight enabled flag to true
			mBackLightEnabled = manageBacklight;
			//Get the power manager
			PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
			//Create a new wake lock (screen bright)
			mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SHS09");
			//Keep the light on
			mWakeLock.acquire();
		}
	}

	/**
	 * Disable the back light on the device
	 */
	public void disableBackLight()
	{
		//If the backlight is enabled
		if(mBackLightEnabled)
		{
			//Release the wake lock
			mWakeLock.release();
			//Set the backlight enabled flag to false
			mBackLightEnabled = false;
		}
	}

	
	private void initGame() {
		
		// Every failure here is swallowed, so a failing tracker or ad setup still lets EASP start
		// and the receiver get registered.
		try {
			Display display = getWindowManager().getDefaultDisplay();
			
			thisActivity = this;

			screenWidth = display.getWidth();
			screenHeight = display.getHeight();

			packageManager = getPackageManager();
			try {
				info = packageManager.getPackageInfo(getPackageName(), 0);
				appVersionName = info.versionName;
				getVersionNoJNI(appVersionName); 
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession(GA_WEB_PROPERTY_ID, this);
			tracker.trackPageView("/launch");
			tracker.dispatch();
			FiksuTrackingManager.uploadLaunchEvent(this.getApplication());
			// setPackage limits this broadcast to this app's own package.
			Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
			intent.setPackage("com.renmelor.shs_na_wf");
			intent.putExtra("referrer", "referrer");
			sendBroadcast(intent);
			
			SHS09AdManager adManager = new SHS09AdManager();
			adManager.burstlyADInit(this);
		} catch (Exception e) {}
		
		// If EASP setup throws, easpHandler can stay null; onActivityResult and onDestroy check for that.
		try{
			// EASP Intialization
			easpHandler = new EASPHandler(this, mFrameLayout, mGLView);
			easpHandler.onCreate();
		} catch(Exception e) {}
				
		Log.i("SHS09Activity", "register receiver of C2DM events...");
		// initGame runs again once the download completes; the receiver registered before is let go.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
        receiver = new Receiver(new TaskLauncher(new Handler(), mGLView));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.renmelor.shs_na_wf.REGISTER");
		intentFilter.addAction("com.renmelor.shs_na_wf.UNREGISTER");
		intentFilter.addAction("com.renmelor.shs_na_wf.MESSAGE");
		intentFilter.addAction("com.renmelor.shs_na_wf.ERROR");
		registerReceiver(receiver, intentFilter);
		
		// Sent after the receiver above is registered, so it is already listening when replies
		// arrive as those actions.
		getC2DMRegistrationId();		
	}	
	
    @Override
    protected void onDestroy() {
    	if(easpHandler != null) {
    		easpHandler.onDestroy();
    	}
    	if(SHS09AdManager.adView != null) {
    		SHS09AdManager.adView.onHideActivity();
    	}
    	SampleDecorator.deinit();
    
    	if(SHS09AdManager.adView != null) {
			SHS09AdManager.adView.destroy();
		}
		if(SHS09AdManager.mInterstitialView != null) {
			SHS09AdManager.mInterstitialView.destroy();
		}
    	disableBackLight();
    	unregisterReceiver(receiver);
    	super.onDestroy();
    }

    @Override
    protected void onResume() {
    	super.onResume();
		// Takes the wake lock again that onPause let go.
		if (!mBackLightEnabled) {
			enableBackLight(true);
		}
		try {    
			// A non-null downloadActivity means the download screen is showing, and it handles
			// resume itself; otherwise the game path pauses music and restarts ads.
			if (downloadActivity != null) {
				if (glSurfaceView!=null) {
					glSurfaceView.onResume();
					}
				downloadActivity.onResume();
			}
			else {				
				// Ask the music service to pause playback
	            Intent i = new Intent("com.android.music.musicservicecommand");
	            i.putExtra("command", "pause");
	            this.sendBroadcast(i);
				if (SHS09AdManager.adView != null) {
					SHS09AdManager.adView.onShowActivity();
				}
				if (SHS09AdManager.mInterstitialView != null) {
					SHS09AdManager.mInterstitialView.onShowActivity();
				}
				
				//Call to load InterstitialAdView
				SHS09AdManager.mAdPrecached = false;
				if(SHS09AdManager.mInterstitialView != null) {
					SHS09AdManager.mInterstitialView.precacheAd();
				}
			}
		} catch (Exception e) {}
	}

    public void onPause() {
        super.onPause();
        // The screen need not stay on while the game is in the background.
        disableBackLight();
        
        if(downloadActivity != null) {
        	if(glSurfaceView != null)
        		glSurfaceView.onPause();
        }    	
        
		if (SHS09AdManager.adView != null) {
			SHS09AdManager.adView.onHideActivity();
		}
		if (SHS09AdManager.mInterstitialView != null) {
			SHS09AdManager.mInterstitialView.onHideActivity();
		}
    }

	/**
	 * Ends the whole process, so native and static state start fresh on the next launch.
	 */
	public void onBackKeyPressed() {
		//To exit the application
		instance.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);     	
		if(easpHandler != null) {
			easpHandler.onActivityResult(requestCode, resultCode, data);
		}
    }

    /* native methods */
    public native String getVersionNoJNI(String versionString);	

	private void getC2DMRegistrationId() {
		Log.i("SHS09Activity", "getC2DMRegistrationId()...");
		// Register the app with the C2DM server
		Intent registrationIntent = new Intent(
				"com.google.android.c2dm.intent.REGISTER");
		// The PendingIntent identifies this app to the C2DM service; "sender" names the account
		// allowed to send messages.
		registrationIntent.putExtra("app",
				PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", "push.sender@mail.example");
		startService(registrationIntent);
	}
	
	
	public void onResult(String assetPath, int result) {
        Log.i("SHS09", "On Result Called with Asset Path:" + assetPath + " Result Code: " + result);
		
		// Only RESULT_OK continues into the game; any other result ends the process.
		if (result == RESULT_OK) {
			Runnable r = new Runnable() {
				public void run() {
					try {
						// A view that still has a parent cannot be set as content again, so the
						// download surface and the game frame are first detached from whatever
						// holds them.
						ViewGroup vg = (ViewGroup) (glSurfaceView.getParent());
						vg.removeAllViews();
					} catch (Exception e) {}
					try {
						ViewGroup vg = (ViewGroup) (instance.mFrameLayout.getParent());
						vg.removeAllViews();
					} catch (Exception e) {}
					setContentView(instance.mFrameLayout);
					try {
						instance.mFrameLayout.requestFocus();
					} catch (Exception e) {}
					
					initGame();

					// Teardown of the download screen is posted as a further message, so it runs
					// only after the game frame is the content view and initGame has run.
					Runnable run = new Runnable() {
						public void run() {
							renderer = null;
							glSurfaceView = null;
							if (downloadActivity != null) {
								downloadActivity.destroyDownloadActvity();
								downloadActivity = null;
							}
						}
					};
					handler.postDelayed(run, 20);
				}
			};
			// Posted to the handler made in onCreate, so the view swap and initGame run as a later
			// message on that handler's thread.
			handler.postDelayed(r, 20);

		} else {			
			// The process exits right after, so onDestroy cleanup may not run.
			instance.finish();
			instance = null;
			System.exit(0);
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The download screen is resumed again whenever the window regains focus, not only in
		// onResume.
		if (hasFocus && downloadActivity != null) {
			downloadActivity.onResume();
		}
	}

	/**
	 * Ends the process without finishing the activity.
	 */
	public static void exitApp() {				
		Log.i("SHS09", "Force Quitting SHS09...");			
	    System.exit(0);			
	}

	public void startDownloadActivity(GL10 gl) {		
		Log.i("SHS09", "startDownloadActivity");
		// This activity fills three parameters, as it both extends MainActivity and implements
		// IDownloadActivity.
		if (downloadActivity == null) {
			downloadActivity = new DownloadActivity();
		}
		downloadActivity.init(this, this, this, gl);
	}

	static {
		// Loads the native library when the class loads, before getVersionNoJNI can be called.
		System.loadLibrary("shs09");
	}
	
}
