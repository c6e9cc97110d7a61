/*
 * Utility singleton that a Unity-hosted Android activity calls to write image bytes to external
 * storage, re-encode them, refresh the gallery, share them and show dialogs or toasts. Most save
 * methods build a path under the external storage root, create one directory level with mkdir,
 * write the file and, where a Unity object name is given, report the resulting path back through
 * UnityPlayer.UnitySendMessage. The instance keeps the last saved path, the last compressed path
 * and the current progress dialog as fields, so every caller of the singleton shares that state.
 * SaveImage depends on the CompressUtils object that getInstance creates alongside the instance.
 */
package com.sybeto.charactercamera.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.sybeto.charactercamera.bottommenu.StateData;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Random;

public class Tools {

	/**
	 * Sole instance, created lazily on the first getInstance call.
	 */
	private static Tools tools = null;
	/**
	 * Used by SaveImage; it is static but assigned only in getInstance, in the same step that
	 * creates the instance.
	 */
	static CompressUtils compressUtils;
	/**
	 * Dialog most recently created by showDia, kept so a later call with flag false can dismiss
	 * it.
	 */
	private ProgressDialog pd;
	/** 压缩之后生成的图片路径 */
	private String compressImagePath;

	/** 保存图片的路径 */
	private String imagePath;

	/**
	 * 构造函数
	 */
	private Tools() {
	}

	/**
	 * 创建单例模式
	 */
	public static Tools getInstance() {
		// The instance and compressUtils are created together in this branch, so any Tools object
		// obtained here has compressUtils set.
		if (null == tools) {
			tools = new Tools();
			compressUtils = new CompressUtils();
		}
		return tools;
	}

	/**
	 * 打开其它界面
	 * 
	 * @param url
	 * @param activityName
	 *            要打开的界面
	 */
	public void OpenView(String url, Activity activityName) {
		// Only the runtime class of the passed activity is used as the target; the current Unity
		// activity is the launching context.
		Intent intent = new Intent(UnityPlayer.currentActivity,
				activityName.getClass());
		intent.putExtra("url", url);
		UnityPlayer.currentActivity.startActivity(intent);
	}

	/**
	 * 保存图片
	 * 
	 * @param imgData
	 *            图片数据
	 * @param appDirectory
	 *            图片存储的目录名
	 * @param imagename
	 */
	public String saveImage(byte[] imgData, String appDirectory, String imagename) {
		BufferedOutputStream bos = null;
		String pPath = null;
		// When storage is not mounted, nothing is written, a toast is shown and null is returned.
		if (CheckSdcard()) {
			File file = new File(Environment.getExternalStorageDirectory(), appDirectory);
			if (!file.exists())
				file.mkdir();

			// An empty name falls back to the generated date_random name; a null name throws here,
			// because isEmpty is called on it.
			if (imagename.isEmpty()) {
				pPath = Environment.getExternalStorageDirectory() + "/"
						+ file.getName() + "/" + setImageName() + ".jpg";
			} else {
				pPath = Environment.getExternalStorageDirectory() + "/"
						+ file.getName() + "/" + imagename + ".jpg";
			}
			try {
				File f = new File(pPath);
				// FileOutputStream truncates an existing file with the same name, so reusing an
				// imagename replaces the earlier picture.
				bos = new BufferedOutputStream(new FileOutputStream(f));
				bos.write(imgData);
			} catch (Exception e) {
				Log.i("catch", e.toString());
				// Null tells the caller that the write failed; the stream is still closed in
				// finally.
				pPath = null;
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} else {
			// SDcard is not found
			toastMsg("SDcard is not fount!");
		}
		return pPath;
	}

	/***
	 * 保存图片
	 * 
	 * @param imageData
	 *            图片信息
	 * @param directory
	 *            文件夹名
	 * @param objectname
	 *            unity游戏对象名称
	 */
	public void SaveImage(byte[] imageData, String directory, String objectname) {
		BufferedOutputStream bos = null;
		if (CheckSdcard()) {
			// 保存完整的图片到directory文件夹目录下
			File file = new File(Environment.getExternalStorageDirectory(),
					directory);
			if (!file.exists())
				file.mkdir();

			// 保存图片
			imagePath = Environment.getExternalStorageDirectory() + "/"
					+ file.getName() + "/" + setImageName() + ".png";
			System.out.println("----imagepath::" + imagePath);
			try {
				File f = new File(imagePath);
				bos = new BufferedOutputStream(new FileOutputStream(f));
				bos.write(imageData);
				// Published to StateData only after the bytes were written without an exception.
				StateData.save_imagePath=imagePath;
			} catch (Exception e) {
				Log.i("catch", e.toString());
				imagePath = null;
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			// Compression and the Unity callback run only after a successful write; the callback
			// goes to "lslMessage" on the named object and carries the full-size path, not the
			// compressed one.
			if (imagePath != null) {
				Bitmap compressedImage = compressUtils.getimage(imagePath);
				/** 保存压缩的图片 */
				compressUtils.saveCroppedImage(compressedImage);
				// 把图片路径发送给unity
				UnityPlayer.UnitySendMessage(objectname, "lslMessage", imagePath);
			}
		} else {
			// SDcard is not found
			toastMsg("SDcard is not fount!");

		}



	}

	/***
	 * 保存JPG图片
	 * 
	 * @param imageData
	 *            图片信息
	 * @param directory
	 *            文件夹名
	 * @param objectname
	 *            unity游戏对象名
	 */
	public void saveJPGImage(byte[] imageData, String directory,
			String objectname) {
		// The bytes are decoded and re-encoded as JPEG at quality 100, so the input can be any
		// format BitmapFactory decodes; storage state is not checked here.
		Bitmap photo = ImageTools.Bytes2Bimap(imageData);
		File file = new File(Environment.getExternalStorageDirectory(),
				directory);
		if (!file.exists())
			file.mkdir();
		/* 保存图片 */
		String JpgImagePath = Environment.getExternalStorageDirectory() + "/"
				+ file.getName() + "/01" + ".jpg";
		File imagefile = new File(JpgImagePath);
		try {

			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(imagefile));
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			// Sent only when compress, flush and close all complete; on an exception the trace is
			// printed and Unity gets no message.
			UnityPlayer.UnitySendMessage(objectname, "compresslslMessage",
					JpgImagePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存jpg截图到指定目录下
	 * 
	 * @param jpgpath
	 *            要保存的图片路径
	 * @param directory
	 *            存放图片的文件夹名
	 * @param objectname
	 *            unity游戏对象名
	 */
	public void saveMyBitmap(String jpgpath, String directory,
			String objectname){
		FileOutputStream fout = null;
		Bitmap photo = getBitmap(jpgpath);
		// The directory name is dot-prefixed, the usual convention for a hidden directory, and the
		// file name screenshot.jpg is fixed, so each call overwrites the last screenshot.
		final String mypath = Environment.getExternalStorageDirectory() + "/"
				+ "." + directory + "/screenshot" + ".jpg";
		File imagefile = new File(mypath);
		// The parent is the dotted directory; mkdir creates only that one level under the storage
		// root.
		imagefile.getParentFile().mkdir();
		try {
			fout = new FileOutputStream(imagefile);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		photo.compress(Bitmap.CompressFormat.JPEG, 100, fout);
		// Unity is notified through "compresslslMessage", the same method that saveJPGImage calls.
		UnityPlayer.UnitySendMessage(objectname, "compresslslMessage", mypath);

		System.out.println("myPath::" + mypath);
		try {
			fout.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存压缩之后的图片
	 * 
	 * @param imagePath
	 *            压缩前的图片路径
	 * @param directory
	 *            自定义目录
	 */
	public void saveCompressedImage(String imagePath, String directory) {
		BufferedOutputStream bos = null;
		// 把图片转换成bitmap类型
		Bitmap bitmap = getBitmap(imagePath);
		// 把 bitmap转换成byte类型
		byte[] imagedata = Bitmap2Bytes(bitmap);

		File file = new File(Environment.getExternalStorageDirectory(),
				directory);
		if (!file.exists())
			file.mkdir();
		// The name compressed_picture.png is fixed and overwritten on each call; the path stays in
		// compressImagePath even if the write below fails.
		compressImagePath = Environment.getExternalStorageDirectory() + "/"
				+ file.getName() + "/" + "compressed_picture" + ".png";
		try {
			File f = new File(compressImagePath);
			bos = new BufferedOutputStream(new FileOutputStream(f));
			bos.write(imagedata);

			System.out.println("----compressImagePath::" + compressImagePath);
		} catch (Exception e) {
			Log.i("catch", e.toString());
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 图片路径转换成bitmap
	 * 
	 * @param path
	 *            成像路径
	 * @return 返回可用的bitmap
	 */
	public Bitmap getBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// BitmapFactory treats a sample size of 1 or less as no downsampling, so the
		// full-resolution image is decoded; null comes back when the file cannot be decoded.
		options.inSampleSize = 0;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}

	/**
	 * 计算BitmapFactory.Options对象
	 * 
	 * @param options
	 *            the options that we're curious about
	 * @param getWidth
	 *            图片要显示的宽度
	 * @param getHeight
	 *            图片要显示的高度
	 * @return
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int getWidth, int getHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		// Reads outWidth and outHeight, so options must already hold the image size from an
		// earlier decode.
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 4000x3000 image with a 1000x1000 target gives heightRatio 3 and widthRatio 4,
		// so 4 is returned; if neither side exceeds its target, the result stays 1.
		if (height > getHeight || width > getWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) getHeight);
			// Math.round rounds half up, so a 1500-wide image with a 1000-wide target gives a
			// ratio of 2 rather than 1.
			final int widthRatio = Math.round((float) width / (float) getWidth);

			// Choose the larger ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}

		return inSampleSize;
	}

	/**
	 * 转换格式
	 * 
	 * @param bm
	 *            图片
	 * @return 返回转换后的数据
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect and the bytes hold the full
		// bitmap.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 在相册里更新保存后图片
	 * 
	 * @param saveImagePath
	 *            图片路径
	 */
	public void UpdateAlbum(final String saveImagePath) {

		/** 在相册里更新保存后图片 */
		if (Build.VERSION.SDK_INT >= 19) {
			MediaScannerConnection.scanFile(UnityPlayer.currentActivity,
					new String[] { saveImagePath }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {

				}
			});
		} else {
			// 发送广播，通知刷新图库的显示
			UnityPlayer.currentActivity
			.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.parse("file://" + saveImagePath)));
		}

	}

	/**
	 * 在相册里更新保存后图片
	 * 
	 * @param saveImagePath
	 *            图片路径
	 */
	public void UpdateAlbum(Context context, final String saveImagePath) {

		/** 在相册里更新保存后图片 */
		if (Build.VERSION.SDK_INT >= 19) {
			// Same logic as the other overload, but it takes the context from the caller rather
			// than from UnityPlayer.
			MediaScannerConnection.scanFile(context, new String[] { saveImagePath },
					null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
				}
			});
		} else {
			// 发送广播，通知刷新图库的显示
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.parse("file://" + saveImagePath)));
		}

	}

	/**
	 * 分享信息
	 * 
	 * @param activityTitle
	 *            Message title
	 * @param msgTitle
	 *            Message subject
	 * @param msgText
	 *            Message content
	 * @param imgPath
	 *            Image path,can be null
	 */
	@SuppressLint("NewApi")
	public void shareMsg(String activityTitle, String msgTitle, String msgText,
			String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// A null or empty path shares text only.
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath); // 加载拍屏截图
			// If the file is missing or is a directory, neither a type nor a stream is set, and
			// only subject and text are added.
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/jpg");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}

		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		 // Set on the inner send intent before createChooser wraps it.
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent,
				activityTitle));

	}

	/**
	 * 显示ProgressDialog
	 * 
	 * @param content
	 * @param flag
	 */
	public void showDia(String content, final boolean flag) {
		// 关闭当前显示的对话框
		if (!flag && pd != null) {
			// With flag false, only an existing dialog is dismissed and the method returns, and pd
			// keeps pointing at that dialog.
			pd.dismiss();
			return;
		}
		// With flag true, each call builds a new dialog and replaces the pd reference; with flag
		// false and no earlier dialog, one is built and dismissed without ever being shown.
		pd = new ProgressDialog(UnityPlayer.currentActivity);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(content);
		pd.setIndeterminate(true); // 设置ProgressDialog 的进度条是否不明确
		// Not cancelable, so the spinner stays up until showDia is called with flag false.
		pd.setCancelable(false);

		if (flag) {
			pd.show();
		} else if (flag == false) {
			pd.dismiss();
		}

	}

	/**
	 * 显示Toast
	 * 
	 * @param str
	 */
	public void toastMsg(final String str) {
		// A toast has to be shown on the UI thread, so the call is posted to the Unity activity,
		// and callers on other threads can use this method.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityPlayer.currentActivity, str,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 检测当前系统是否有内存卡
	 * 
	 * @return true :有可用的内存卡 , false:内存卡不存在
	 */
	public boolean CheckSdcard() {
		String state = Environment.getExternalStorageState();
		// Only mounted read-write storage counts; a read-only mount returns false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 拼接存储图片目录
	 * 
	 * @param directoryName
	 *            产品名称
	 */
	public String saveImagePath(String directoryName) {
		/* 拼接文件路径 */
		String path = Environment.getExternalStorageDirectory() + "/"
				+ directoryName;
		/* 检测该目录是否存在 */
		File AlbumFile = new File(path);
		// mkdir creates only the last level, and the path is returned whether or not creation
		// succeeded.
		if (!AlbumFile.exists())
			AlbumFile.mkdir();
		return path;
	}

	/**
	 * 定义图片的名称
	 * 
	 * @return 返回当前日期_6位随机数 格式是:yyyyMMdd_六位随机数
	 */
	public String setImageName() {
		// Six digits from 0 to 9 come from a fresh Random; together with the date this gives names
		// like yyyyMMdd_407219, so two names from the same day match only when all six digits
		// match.
		Random rand = new Random();
		StringBuffer stringBuffer = new StringBuffer();
		// 循环6次,获取0-9随机数
		for (int i = 0; i < 6; i++) {
			int randNum = rand.nextInt(10);
			stringBuffer.append(randNum);
			if (stringBuffer.length() > 5) {
				break;
			}
		}
		CharSequence currentTime = DateFormat.format(
				"yyyyMMdd", new Date());
		String randomStr = stringBuffer.toString();
		String nameStr = currentTime + "_" + randomStr;
		return nameStr;
	}

	/**
	 * 保存截图的任务
	 */
	class saveMy implements Runnable{
		private String imagePath;
		private String fileName;
		private String gameobject;


		public saveMy(String imagePath,String fileName,String gameobject){
			this.imagePath=imagePath;
			this.fileName=fileName;
			this.gameobject=gameobject;
		}
		@Override
		public void run() {
			// Calls saveMyBitmap on whichever thread runs this task; as an inner class, the task
			// acts on its enclosing Tools instance.
			saveMyBitmap(imagePath, fileName, gameobject);
		}

	}
}
