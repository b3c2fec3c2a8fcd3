/*
 * Tests for SHS09AdManager, covering which banner layout joins the game frame when online or
 * offline, and how the ad boxes depend on screen height. They also check the interstitial gating
 * around precache and failure, throttled precaching and SampleDecorator's close button. Display
 * calls are followed by idle() so that work posted to the main looper runs before the checks.
 * BurstlyView logs each request as "request publisher/zone/view", which is how the tests tell
 * which zone was asked for.
 */
package com.renmelor.shs_na_wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.burstly.lib.component.networkcomponent.burstly.BurstlyFullscreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class AdsTest extends GameCase {

    /**
     * With no active network info, any connectivity check sees the device as offline.
     */
    private static void goOffline(SHS09Activity activity) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void onlineBannersAreBurstlyViewsInTheGameFrame() throws Exception {
        SHS09Activity activity = startGame();
        SHS09AdManager ads = SHS09AdManager.adManager;
        SHS09AdManager.displayMenuBannerAd();
        idle();
        assertSame(activity.mFrameLayout, ads.dynamicAdLayout.getParent());
        assertTrue(logged("Burstly", "request YOUR_PUBLISHER_ID/YOUR_MENU_BANNER_ZONE_ID/menubanner"));

        SHS09AdManager.displayInGameBannerAd();
        idle();
        assertSame(activity.mFrameLayout, ads.dynamicAdLayout.getParent());
        assertTrue(logged("Burstly", "request YOUR_PUBLISHER_ID/YOUR_INGAME_BANNER_ZONE_ID/ingamebanner"));

        // Removing the ad detaches the dynamic layout from the frame.
        SHS09AdManager.removeLevelMenuAd();
        idle();
        assertNull(ads.dynamicAdLayout.getParent());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void offlineBannerIsTheStaticAdWhoseTapExplainsTheNetwork() throws Exception {
        SHS09Activity activity = startGame();
        goOffline(activity);
        SHS09AdManager.displayMenuBannerAd();
        idle();
        assertSame(activity.mFrameLayout, SHS09AdManager.adManager.staticAdLayout.getParent());
        assertNull(SHS09AdManager.adManager.dynamicAdLayout.getParent());

        // The static ad's tap is expected to open a dialog carrying R.string.wifi_string, and its
        // positive button must dismiss it.
        SHS09AdManager.adButtonImage.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wifi_string),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adLayoutsFollowTheScreenHeight() throws Exception {
        // Each height pairs with the box at the same index; null means a short screen. For
        // example, h800dp expects a 480 × 80 dynamic box, centred gravity, one child in the static
        // layout and a vertically centred banner. h480dp and h600dp expect top gravity, no layout
        // params, an empty static layout and a banner aligned to the top.
        int[] heights = {480, 800, 854, 960, 600};
        int[][] boxes = {null, {480, 80}, {480, 134}, {540, 150}, null};
        for (int i = 0; i < heights.length; i++) {
            // Qualifiers are set before each startGame so the new activity and its freshly built
            // adManager see that height.
            RuntimeEnvironment.setQualifiers("w320dp-h" + heights[i] + "dp");
            startGame();
            SHS09AdManager ads = SHS09AdManager.adManager;
            boolean large = boxes[i] != null;
            int gravity = large ? Gravity.CENTER : Gravity.TOP;
            // Masking with the expected gravity ignores any other gravity bits, so CENTER requires
            // both of its centre bits and TOP requires only the top bit.
            assertEquals(gravity, ads.dynamicAdLayout.getGravity() & gravity);
            assertEquals(gravity, ads.staticAdLayout.getGravity() & gravity);
            ViewGroup.LayoutParams box = ads.dynamicAdLayout.getLayoutParams();
            if (large) {
                assertEquals(boxes[i][0], box.width);
                assertEquals(boxes[i][1], box.height);
            } else {
                assertNull(box);
            }
            assertEquals(large ? 1 : 0, ads.staticAdLayout.getChildCount());
            RelativeLayout.LayoutParams banner = (RelativeLayout.LayoutParams) SHS09AdManager.adView.getLayoutParams();
            assertEquals(large ? 0 : RelativeLayout.TRUE, banner.getRule(RelativeLayout.ALIGN_PARENT_TOP));
            assertEquals(large ? RelativeLayout.TRUE : 0, banner.getRule(RelativeLayout.CENTER_VERTICAL));
        }
    }

    @Test
    public void networkCheckReportsAnyConnection() throws Exception {
        SHS09Activity activity = startGame();
        // The default Robolectric network counts as connected, so the check is expected to return
        // 1 before going offline.
        assertEquals(1, SHS09AdManager.shsIsWifiOn());
        goOffline(activity);
        assertEquals(0, SHS09AdManager.shsIsWifiOn());
    }

    @Test
    public void interstitialsAreRequestedWithTheCloseButtonAndListenerCallbacksRespond() throws Exception {
        startGame();
        SHS09AdManager ads = SHS09AdManager.adManager;
        // Without this answer the interstitial requests below would not be sent, as the next test
        // shows after a failure.
        ads.didPrecacheAd("network"); // the SDK's answer to onResume's precache
        SHS09AdManager.displayLaunchIntertitialAd();
        idle();
        assertTrue(logged("Burstly", "request YOUR_PUBLISHER_ID/YOUR_LAUNCH_INTERSTITIAL_ZONE_ID/launchinterstitial"));
        SHS09AdManager.displayInGameIntertitialAd();
        idle();
        assertTrue(logged("Burstly", "request YOUR_PUBLISHER_ID/YOUR_INGAME_INTERSTITIAL_ZONE_ID/ingameinterstitial"));
        assertTrue(closeButtonShown());

        ads.didLoad("network", true);
        // The interstitial state follows the last didLoad flag: true gives 1 and false gives 0.
        assertEquals(1, SHS09AdManager.checkInterstitialAdState());
        ads.didLoad("network", false);
        assertEquals(0, SHS09AdManager.checkInterstitialAdState());
        ads.adNetworkWasClicked("network");
        assertEquals("network", ads.add_Clicked);

        ShadowLog.clear();
        // The precache must not run at 4999 ms of looper time and must have run at exactly 5000
        // ms.
        ads.requestThrottled(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertFalse(logged("Burstly", "precache"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(logged("Burstly", "precache"));
    }

    @Test
    public void interstitialsWaitForAPrecacheAfterAFailure() throws Exception {
        startGame();
        SHS09AdManager.adManager.didPrecacheAd("network");
        ShadowLog.clear();
        // A failed display is expected to precache again at once and to block interstitial
        // requests until didPrecacheAd arrives.
        SHS09AdManager.adManager.failedToDisplayAds();
        assertTrue(logged("Burstly", "precache"));
        SHS09AdManager.displayInGameIntertitialAd();
        idle();
        assertFalse(logged("Burstly", "request"));
        SHS09AdManager.adManager.didPrecacheAd("network");
        SHS09AdManager.displayInGameIntertitialAd();
        idle();
        assertTrue(logged("Burstly", "request"));
    }

    @Test
    public void closeButtonFinishesTheInterstitialAndIsGoneAfterDeinit() throws Exception {
        SHS09Activity activity = startGame();
        SampleDecorator.init(activity);
        BurstlyFullscreenActivity interstitial = Robolectric.buildActivity(BurstlyFullscreenActivity.class).setup().get();
        // The decorator wraps the ad view in a RelativeLayout, with the ad at index 0 and the
        // close ImageView at index 1.
        RelativeLayout decorated = (RelativeLayout) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0);
        ImageView close = (ImageView) decorated.getChildAt(1);
        assertEquals(R.drawable.closebutton, shadowOf(close.getDrawable()).getCreatedFromResId());
        close.performClick();
        assertTrue(interstitial.isFinishing());

        SampleDecorator.deinit();
        // After deinit a newly shown interstitial's content is no longer a RelativeLayout.
        assertFalse(closeButtonShown());
    }
}
