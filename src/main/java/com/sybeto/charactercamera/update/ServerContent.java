package com.sybeto.charactercamera.update;

/**
 * Latest app version and its download URL (keys version, url).
 */
public class ServerContent {
	private String serverVersion;
	private String serverUrl;

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
