/*
 * Static fields, shared across the whole process, for the user id, name and icon last stored for
 * each social login platform. The QZone entry has only a name and an icon.
 */
package com.sybeto.charactercamera.login;

public class UserInfo {

    // 判断平台，最近一次授权登录的平台
    public static String CurrentPlatform;

    public static String QQ_userId;
    public static String QQ_userName;
    public static String QQ_userIcon;

    public static String Facebook_userId;
    public static String Facebook_userName;
    public static String Facebook_userIcon;

    public static String Wechat_userId;
    public static String Wechat_userName;
    public static String Wechat_userIcon;

    public static String QZone_userName;
    public static String QZone_userIcon;

    public static String SinaWeibo_userId;
    public static String SinaWeibo_userName;
    public static String SinaWeibo_userIcon;

}
