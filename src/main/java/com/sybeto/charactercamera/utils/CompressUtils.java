/*
 * Shrinks images in two passes: a bounds-only decode reads the size, sampleSize picks a
 * power-of-two divisor, and a second decode loads the reduced bitmap; the encoders write JPEG to
 * the fixed path or to an in-memory stream.
 */
package com.sybeto.charactercamera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sybeto.charactercamera.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩
 */
public class CompressUtils {
	private static final int MAX_SIZE = 720;

	/** 按720x720以内的尺寸读取图片 */
	public Bitmap getimage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inSampleSize = sampleSize(options, MAX_SIZE, MAX_SIZE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(srcPath, options);
	}

	/** 保存压缩的图片到Constant.Compressimagepath */
	public void saveCroppedImage(Bitmap bitmap) {
		File file = new File(Constant.Compressimagepath);
		// Creates any missing folders on the path; if they still do not exist, the write below
		// fails into the catch.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 以JPEG质量quality编码 */
	public static InputStream Bitmap2InputStream(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/** 按宽高缩小读取 */
	public static Bitmap compressBySize(InputStream is, int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		// The whole stream is buffered because the bounds pass and the real decode each need the
		// data from its start.
		byte[] data = out.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int size = 1;
		// Doubles while both halved sides still reach the target, so neither side drops below it:
		// a 3000x2000 image with target 720 gets 2 (1500x1000), since halving again gives height
		// 500; sizes left at -1 keep 1.
		while (options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
			size *= 2;
		}
		return size;
	}
}
