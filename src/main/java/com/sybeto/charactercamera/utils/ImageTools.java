/*
 * Decodes a whole byte array into one bitmap; the array must not be null.
 */
package com.sybeto.charactercamera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageTools {

	/** byte[]转Bitmap */
	public static Bitmap Bytes2Bimap(byte[] b) {
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
