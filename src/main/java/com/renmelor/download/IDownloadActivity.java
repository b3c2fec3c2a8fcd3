package com.renmelor.download;

/**
 * Told by DownloadActivity how the content download ended: Activity.RESULT_OK when the content is
 * in place at assetPath, any other result when it failed.
 */
public interface IDownloadActivity {
	public void onResult(String assetPath, int result);
}
