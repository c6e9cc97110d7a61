package com.sybeto.charactercamera.entity;

/**
 * Unlock result: "1" means unlocked.
 */
public class LockData {
	private String result;

	public String getResult() {
		return result;
	}
}
