package com.sybeto.charactercamera.entity;

/**
 * Square page reply: {"data":{head,contests,classes,photos}}.
 */
public class SquareInfo {
	private SquareData data;

	public SquareData getData() {
		return data;
	}
}
