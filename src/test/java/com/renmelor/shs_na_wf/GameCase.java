package com.renmelor.shs_na_wf;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.burstly.lib.component.networkcomponent.burstly.BurstlyFullscreenActivity;

import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.security.Permission;

/** Helpers shared by the tests: start the game, read the log, run a path that ends the process. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {

    /** Marks the content as downloaded, as DownloadActivity does once the archive is unpacked. */
    static void contentDownloaded() throws IOException {
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "content.complete").createNewFile();
    }

    /** Starts the game as Android does, on a device whose content is already downloaded. */
    static SHS09Activity startGame() throws IOException {
        contentDownloaded();
        return Robolectric.buildActivity(SHS09Activity.class).setup().get();
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until a background or GL thread has logged the text. */
    static void awaitLog(String tag, String text) throws InterruptedException {
        for (int i = 0; i < 200 && !logged(tag, text); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(tag + ": " + text, logged(tag, text));
    }

    /** Whether a newly shown interstitial gets SampleDecorator's close button. */
    static boolean closeButtonShown() {
        ViewGroup content = Robolectric.buildActivity(BurstlyFullscreenActivity.class).setup().get()
                .findViewById(android.R.id.content);
        return content.getChildAt(0) instanceof RelativeLayout;
    }

    /** Asserts that the code ends the process, turning System.exit into an exception. */
    static void assertExits(ThrowingRunnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitBlocker());
        try {
            assertThrows(SecurityException.class, code);
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Turns System.exit into a SecurityException; left uninstrumented, as it sees every permission check. */
    @DoNotInstrument
    static class ExitBlocker extends SecurityManager {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }
}
