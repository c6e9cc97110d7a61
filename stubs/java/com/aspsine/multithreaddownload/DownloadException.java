// Replacement for the download library (no registry serves it): why a download failed.
package com.aspsine.multithreaddownload;

public class DownloadException extends Exception {
	public DownloadException(String message, Throwable cause) {
		super(message, cause);
	}
}
