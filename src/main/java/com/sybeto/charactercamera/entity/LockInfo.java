package com.sybeto.charactercamera.entity;

/**
 * Reply of the unlock request: {"data":{"result":...}}.
 */
public class LockInfo {
	private LockData data;

	public LockData getData() {
		return data;
	}
}
