package com.renmelor.download;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ea.blast.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fetches the game's content archive from the URL in the manifest's "content_url" meta-data and unpacks
 * it into the content folder on a background thread, then reports the result to its IDownloadActivity.
 */
public class DownloadActivity implements Runnable {

	private Context					context;
	private MainActivity			activity;
	private IDownloadActivity		listener;
	private volatile Thread			thread;

	public static File contentFolder(Context context) {
		return new File(context.getFilesDir(), "content");
	}

	/**
	 * Written once an archive has been unpacked whole: the content is complete.
	 */
	private static File completeMarker(Context context) {
		return new File(context.getFilesDir(), "content.complete");
	}

	public static boolean isContentComplete(Context context) {
		return completeMarker(context).exists();
	}

	public void init(Context context, MainActivity activity, IDownloadActivity listener, GL10 gl) {
		this.context = context;
		this.activity = activity;
		this.listener = listener;
		if (isContentComplete(context)) {
			report(Activity.RESULT_OK);
		} else {
			onResume();
		}
	}

	/**
	 * Starts the download unless one is running or the content is complete.
	 */
	public synchronized void onResume() {
		if (listener != null && thread == null && !isContentComplete(context)) {
			thread = new Thread(this, "ContentDownload");
			thread.start();
		}
	}

	/**
	 * Stops the download: the download thread leaves the rest of the archive once it sees this.
	 */
	public synchronized void destroyDownloadActvity() {
		thread = null;
	}

	public void run() {
		try {
			String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("content_url");
			Log.i("DownloadActivity", "Downloading " + url);
			File folder = contentFolder(context);
			byte[] buffer = new byte[Constants.DEFAULT_BUFFER_SIZE];
			try (ZipInputStream zip = new ZipInputStream(new URL(url).openStream())) {
				ZipEntry entry;
				while (thread != null && (entry = zip.getNextEntry()) != null) {
					File file = new File(folder, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					file.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(file)) {
						for (int n; (n = zip.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
					}
				}
			}
			if (thread == null) {
				return; // stopped by destroyDownloadActvity
			}
			completeMarker(context).createNewFile();
			report(Activity.RESULT_OK);
		} catch (PackageManager.NameNotFoundException | IOException e) {
			Log.e("DownloadActivity", "Download failed", e);
			report(Activity.RESULT_CANCELED);
		}
	}

	private void report(final int result) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.onResult(contentFolder(context).getPath(), result);
			}
		});
	}
}
