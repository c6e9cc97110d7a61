// Replacement for the download library (no registry serves it): fetches the request's uri over HTTP on a worker
// thread into folder/title and reports each step to the CallBack on the main thread.
package com.aspsine.multithreaddownload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
	private static final DownloadManager instance = new DownloadManager();

	public static DownloadManager getInstance() {
		return instance;
	}

	/**
	 * The tag is ignored here and each call is one plain GET on one thread, so onDownloadPaused
	 * and onDownloadCanceled are never reported. The library keys its downloads by tag for pause
	 * and cancel.
	 */
	public void download(final DownloadRequest request, String tag, final CallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() { public void run() { callBack.onStarted(); } });
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				main.post(new Runnable() { public void run() { callBack.onConnecting(); } });
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(request.uri).openConnection();
					int code = conn.getResponseCode();
					if (code / 100 != 2)
						throw new java.io.IOException("HTTP " + code);
					final long total = conn.getContentLengthLong();
					final boolean range = "bytes".equals(conn.getHeaderField("Accept-Ranges"));
					main.post(new Runnable() { public void run() { callBack.onConnected(total, range); } });
					request.folder.mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(new File(request.folder, request.title.toString()));
					try {
						byte[] buf = new byte[8192];
						long finished = 0;
						int last = -1, n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							finished += n;
							final long done = finished;
							final int progress = total > 0 ? (int) (done * 100 / total) : 0;
							if (progress != last) {
								last = progress;
								main.post(new Runnable() { public void run() { callBack.onProgress(done, total, progress); } });
							}
						}
					} finally {
						out.close();
						in.close();
					}
					main.post(new Runnable() { public void run() { callBack.onCompleted(); } });
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() { callBack.onFailed(new DownloadException(e.toString(), e)); }
					});
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
