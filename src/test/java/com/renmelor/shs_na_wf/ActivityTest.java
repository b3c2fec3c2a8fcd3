/*
 * Robolectric tests that drive SHS09Activity through launch, pause, resume, back key and destroy,
 * and check what each step is expected to leave behind. The checks cover the window, the wake
 * lock, the content view, broadcasts, the C2DM receiver and analytics, EASP and Burstly calls.
 * Each test extends GameCase, whose startGame or contentDownloaded writes the content.complete
 * marker before the activity is created, so the activity goes straight to the game frame instead
 * of the download surface. Most results are read from the log, because BurstlyView and the other
 * helpers report their calls as log lines.
 */
package com.renmelor.shs_na_wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ea.easp.EASPHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

public class ActivityTest extends GameCase {

    @Test
    public void launchShowsTheGameFrameAndRunsInitGame() throws Exception {
        SHS09Activity activity = startGame();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("SHS09", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The first child of the content root must be the game frame, which shows that no download
        // surface was put in its place.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(activity.mFrameLayout, content);

        assertEquals("1.0", SHS09Activity.appVersionName);
        assertTrue(logged("Analytics", "page /launch"));
        assertTrue(logged("Analytics", "dispatch"));
        assertTrue(logged("Fiksu", "launch com.renmelor.shs_na_wf"));
        // Index 0 is the first broadcast sent during launch; the lifecycle test reads index 1 for
        // the music pause, so it relies on this order.
        assertEquals("com.android.vending.INSTALL_REFERRER",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertSame(activity, SHS09AdManager.shsInstance);
        assertTrue(logged("EASP", "onCreate"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
                new Intent("com.renmelor.shs_na_wf.MESSAGE")));
        assertEquals("com.google.android.c2dm.intent.REGISTER",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        assertSame(SHS09SoundEngine._engine, SHS09Activity.soundEngine);
    }

    @Test
    public void lifecycleReachesAdsEaspAndWakeLock() throws Exception {
        // The controller is built before the marker is written, but the marker only has to exist
        // before setup, when the activity checks it.
        ActivityController<SHS09Activity> controller = Robolectric.buildActivity(SHS09Activity.class);
        contentDownloaded();
        SHS09Activity activity = controller.setup().get();
        // Clearing the log here means the Burstly checks below can only match lines written by
        // pause and resume, not by launch.
        ShadowLog.clear();
        controller.pause();
        assertTrue(logged("Burstly", "hide"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent pause = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals("com.android.music.musicservicecommand", pause.getAction());
        assertEquals("pause", pause.getStringExtra("command"));
        assertTrue(logged("Burstly", "show"));
        assertTrue(logged("Burstly", "precache"));
        // The flag stays false after resume's precache until the ad listener's didPrecacheAd
        // answers it, as AdsTest shows.
        assertFalse(SHS09AdManager.mAdPrecached);

        activity.onActivityResult(7, 1, null);
        assertTrue(logged("EASP", "onActivityResult 7 1"));

        // Registering the close-button decorator before destroy lets the last assertion show that
        // destroy removes it again.
        SampleDecorator.init(activity);
        controller.pause().stop().destroy();
        assertTrue(logged("EASP", "onDestroy"));
        assertTrue(logged("Burstly", "destroy"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(closeButtonShown());
    }

    /**
     * FailingEASPHandler makes the EASP constructor throw inside initGame, and the test expects
     * destroy to still reach Burstly.
     */
    @Test
    @Config(shadows = FailingEASPHandler.class)
    public void aFailedEaspSetupStillLetsTheActivityBeDestroyed() throws Exception {
        contentDownloaded();
        Robolectric.buildActivity(SHS09Activity.class).setup().pause().stop().destroy();
        assertTrue(logged("Burstly", "destroy"));
    }

    /** An EASP setup that throws during initGame. */
    @Implements(EASPHandler.class)
    public static class FailingEASPHandler {
        @Implementation
        protected void __constructor__(Activity activity, FrameLayout frameLayout, GLSurfaceView glView) {
            throw new IllegalStateException("EASP setup failed");
        }
    }

    @Test
    public void backKeyAndExitAppEndTheProcess() throws Exception {
        SHS09Activity activity = startGame();
        // assertExits turns System.exit into a SecurityException, so this passes only if the back
        // key finishes the activity and then exits.
        assertExits(activity::onBackKeyPressed);
        assertTrue(activity.isFinishing());
        assertExits(SHS09Activity::exitApp);
    }

    @Test
    public void analyticsTracksPagesAndUploadsPurchases() throws Exception {
        startGame();
        SHS09GoogleAnalytics.trackPage("/menu");
        assertTrue(logged("Analytics", "page /menu"));
        SHS09GoogleAnalytics.setPrice(0.99);
        SHS09GoogleAnalytics.setCurreny("USD");
        // The Fiksu line is expected to combine the price and currency set just before.
        new SHS09GoogleAnalytics().jniUploadPurchaseEvent();
        assertTrue(logged("Fiksu", "purchase demo 0.99 USD"));
    }

    @Test
    public void pushEventsReachTheGlThreadWithTheirPayload() throws Exception {
        SHS09Activity activity = startGame();
        activity.sendBroadcast(new Intent("com.renmelor.shs_na_wf.MESSAGE").putExtra("message", "hello"));
        activity.sendBroadcast(new Intent("com.renmelor.shs_na_wf.REGISTER").putExtra("registration_id", "reg-1"));
        // Receiver logs "C2DM event <action>: <payload>" from a TaskLauncher task on another
        // thread, so awaitLog polls for up to 200 × 25 ms rather than checking once.
        awaitLog("Receiver", "com.renmelor.shs_na_wf.MESSAGE: hello");
        awaitLog("Receiver", "com.renmelor.shs_na_wf.REGISTER: reg-1");
    }
}
