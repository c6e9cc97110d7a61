/*
 * Writes JPEG data under the external storage root, creating the folder first; one method takes
 * encoded bytes and only prints write errors, the other encodes a bitmap at full quality and
 * throws them.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * 把图片数据保存到 外部存储/folder/fileName.jpg（fileName为空时用当前时间），toAlbum为true时通知相册扫描
	 */
	public static void saveAndUploadToAlbum(Context context, String folder, byte[] data, String fileName, boolean toAlbum) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		// A null fileName throws here; an empty one uses the current millisecond count, and a file
		// with the same name is overwritten.
		File file = new File(dir, (fileName.isEmpty() ? String.valueOf(System.currentTimeMillis()) : fileName) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Returns early, so no scan is requested for a file that was not written.
			return;
		}
		if (toAlbum) {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}
	}

	/** 把截图保存为 外部存储/saveDir/fileName.jpg */
	public static void saveCroppedImage(Bitmap bitmap, String saveDir, String fileName) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName + ".jpg"));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}
}
