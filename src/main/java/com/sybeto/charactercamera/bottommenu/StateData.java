package com.sybeto.charactercamera.bottommenu;

/**
 * Process-wide state shared between screens; kept only while the process lives.
 */
public class StateData {
	public static String token;
	// 本次进程是否已检查过更新
	public static boolean hascheckupdate;
	public static String no_netWork_tips;
	public static int message_count;
	public static String userIconPath;
	// "1" 男, "2" 女
	public static String userSex_mobile;
	public static String userName_mobile;
	public static String shortUrl;
	public static String save_imagePath;
	public static boolean isUpload;
	// 上传作品所属活动的id (contestid)
	public static String sid;
}
