package com.sybeto.charactercamera.mode;

/**
 * Path of the last screenshot, kept for its upload.
 */
public class ImageInfo {
	public static String imagePath;
}
