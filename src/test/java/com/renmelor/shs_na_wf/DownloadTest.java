/*
 * Tests for the first-run path, in which the marker is absent, so SHS09Activity shows a
 * GLSurfaceView and DownloadActivity unpacks a local zip into the content folder. A good archive
 * is expected to end in "Result Code: -1" (Activity.RESULT_OK) and the game frame, and a missing
 * one in "Result Code: 0" and process exit.
 */
package com.renmelor.shs_na_wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import com.renmelor.download.DownloadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DownloadTest extends GameCase {

    /** Starts the game on first run, with the manifest's content URL pointed at the given file. */
    static SHS09Activity firstRun(File zip) throws Exception {
        // The URL is set after setup because DownloadActivity reads content_url only once its
        // thread runs, which begins with startDownloadActivity.
        SHS09Activity activity = Robolectric.buildActivity(SHS09Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("content_url", zip.toURI().toString());
        return activity;
    }

    /** A content archive of two files. */
    static File contentZip() throws Exception {
        // The archive goes in the cache folder, outside the content folder it is unpacked into.
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "content.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("levels/1.dat"));
            out.write("level one".getBytes());
            out.putNextEntry(new ZipEntry("music/8201.mp3"));
            out.write(new byte[20000]);
        }
        return zip;
    }

    @Test
    public void firstRunDownloadsTheContentThenStartsTheGame() throws Exception {
        SHS09Activity activity = firstRun(contentZip());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof GLSurfaceView);

        ShadowLog.clear();
        activity.startDownloadActivity(null); // the download surface's GL thread does this
        activity.onWindowFocusChanged(true);
        awaitLog("SHS09", "Result Code: -1");
        // The extra 50 ms of looper time lets delayed work after the result swap in the game
        // frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        File folder = DownloadActivity.contentFolder(activity);
        assertEquals("level one", new String(Files.readAllBytes(new File(folder, "levels/1.dat").toPath())));
        assertEquals(20000, new File(folder, "music/8201.mp3").length());
        // Exactly one entry means only the "Downloading" line was logged and no "Download failed".
        assertEquals(1, ShadowLog.getLogsForTag("DownloadActivity").size());
        assertSame(activity.mFrameLayout, content.getChildAt(0));
        assertTrue(logged("SHS09Activity", "register receiver of C2DM events"));
        assertTrue(DownloadActivity.isContentComplete(activity));
    }

    @Test
    public void failedDownloadEndsTheProcess() throws Exception {
        SHS09Activity activity = firstRun(new File("missing.zip"));
        activity.startDownloadActivity(null);
        // The missing file makes the URL stream throw an IOException, so the result is
        // RESULT_CANCELED (0). The exit happens while awaitLog idles the looper, so assertExits
        // wraps the wait.
        assertExits(() -> awaitLog("SHS09", "Result Code: 0"));
        assertTrue(activity.isFinishing());
    }
}
