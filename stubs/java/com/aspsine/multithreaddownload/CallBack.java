// Replacement for the download library (no registry serves it): what DownloadManager reports, on the main thread.
package com.aspsine.multithreaddownload;

public interface CallBack {
	void onStarted();

	void onConnecting();

	void onConnected(long total, boolean isRangeSupport);

	void onProgress(long finished, long total, int progress);

	void onCompleted();

	void onDownloadPaused();

	void onDownloadCanceled();

	void onFailed(DownloadException e);
}
