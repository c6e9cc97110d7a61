// Replacement for the download library (no registry serves it): what to fetch (uri) and where to put it
// (folder/title).
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadRequest {
	final CharSequence title;
	final String uri;
	final File folder;

	private DownloadRequest(Builder b) {
		title = b.title;
		uri = b.uri;
		folder = b.folder;
	}

	public static class Builder {
		private CharSequence title;
		private String uri;
		private File folder;

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setUri(String uri) {
			this.uri = uri;
			return this;
		}

		public Builder setFolder(File folder) {
			this.folder = folder;
			return this;
		}

		public DownloadRequest build() {
			return new DownloadRequest(this);
		}
	}
}
