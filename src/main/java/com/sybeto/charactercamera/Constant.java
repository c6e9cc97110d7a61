/*
 * Holds the app's shared static values: preference file names and the paths of the XML files
 * behind them, share-type keys, language codes, a broadcast action, and the server endpoint
 * strings, many of them formed by appending a path to domain_name. Fields declared without final,
 * such as the endpoint strings, isNative, resultPhotoPath and the two null item URLs, act as
 * process-wide mutable state, so any code can overwrite them at runtime and every later reader
 * sees the new value. Several endpoints end in an open query parameter and are only complete once
 * a caller appends a value.
 */
package com.sybeto.charactercamera;

import android.annotation.SuppressLint;
import android.os.Environment;

/**
 * 放属性的类
 */
@SuppressLint("SdCardPath")
public class Constant {
	/**
	 * FeedBackActivity opens its SharePreferenceUtil with this name and reads the login token from
	 * it, so renaming it makes existing tokens unreachable.
	 */
	public static final String PREFERENCE_NAME = "tokenInfo";// SharedPreferences的name
	public static final String JSONDATA_PREFERENCE_NAME = "activityJsonData";// activity界面数据的name
	public static final String SERIES_DATA = "series_data";
	public static final String ANIM_PREFERENCE_NAME = "anim_data";// SharedPreferences的name
	/**
	 * Mutable flag that starts false; it is shared by every reader in the process rather than
	 * being a per-screen setting.
	 */
	public static boolean isNative = false; // web端判断
	
	public static final String series_preference_name= "seriesJsonData";
	/**
	 * Android stores a SharedPreferences file under the app's data directory at
	 * shared_prefs/<name>.xml, so this path follows series_preference_name automatically; the
	 * package directory is fixed text and must match the installed package for the file to be
	 * found.
	 */
	public static final String series_jsonData_file_path = "/data/data/com.sybeto.charactercamera/shared_prefs/" + series_preference_name + ".xml";
	/**
	 * Built the same way as series_jsonData_file_path, but from JSONDATA_PREFERENCE_NAME.
	 */
	public static final String jsonData_file_path = "/data/data/com.sybeto.charactercamera/shared_prefs/" + JSONDATA_PREFERENCE_NAME + ".xml";
	
	public static final String FIRST_RUNNING = "first_running"; // 是否是第一次启动程序
	// ---------------
	public final static int[] colors = { R.color.c_0, R.color.c_1, R.color.c_2, R.color.c_3, R.color.c_4 };
	//---接口环境---
	public final static String domain_name = "http://www.photoapp.example/";
	/**
	 * Holds the same text as domain_name, and none of the concatenated endpoints in this class use
	 * it; pointing requests at another host means changing domain_name.
	 */
	public final static String test_domain_name = "http://www.photoapp.example/";

	/**
	 * Not final, so this URL and refreshUrl can be reassigned at runtime and every later reader
	 * gets the new value.
	 */
	public static String loadMoreUrl = "http://www.photoapp.example/index.php/Api_new/Index/load_more_member_photo.html";
	public static String refreshUrl = "http://www.photoapp.example/index.php/Api_new/Member/member_home.html";

	public static final String EN = "EN";
	public static final String HK = "HK";
	public static final String ZH = "ZH";
	/**
	 * The three series-list URLs differ only in the order value: like, new and selection.
	 */
	public static final String hot_series_Url = domain_name + "index.php/Api/Index/get_series_list.html?order=like";
	public static final String newest_series_Url = domain_name + "index.php/Api/Index/get_series_list.html?order=new";
	public static final String selected_series_Url = domain_name + "index.php/Api/Index/get_series_list.html?order=selection";

	/**
	 * Each discover page URL carries the no_head=1 and native=1 query flags; the three differ only
	 * in the order path segment.
	 */
	public static final String discover_hot = domain_name + "index.php/First/Discover/index/order/like.html?no_head=1&native=1";
	public static final String discover_newest = domain_name + "index.php/First/Discover/index/order/lastst.html?no_head=1&native=1";
	public static final String discover_selection = domain_name + "index.php/First/Discover/index/order/selection.html?no_head=1&native=1";

	/**
	 * Ends with an empty token parameter, so callers must append the token before the URL is
	 * complete.
	 */
	public static String activity_path = "http://www.photoapp.example/index.php/Api/Login/set_get_session_native.html?token=";
	public static String index_path = "http://www.photoapp.example/index.php/First";

	public static final String about_us_url = "http://www.baidu.com";

	/**
	 * Share_key and EventId (declared further down) hold the same text, so code reading either
	 * name gets the same key.
	 */
	public static final String Share_key = "ShareType";
	public static final String UMENG_SHAREBYSINAWEIBO = "shareByWeibo";
	public static final String UMENG_SHAREBYWECHAT = "shareByWechat";
	public static final String UMENG_SHAREBYFACEBOOK = "shareByFacebook";
	public static final String UMENG_SHAREBYWECHATMOMENTS = "shareByWechatMoments";
	public static final String UMENG_SHAREBYQQ = "shareByQQ";
	public static final String PAGE_NAME = "page";
	
	// 获取短链地址
	public static String makeShortUrl = "http://dwz.cn/create.php";
	// 保存数据的sharepreference-name
	public static final String receData = "ReceiveData";


	// 压缩的照片存放地址
	public static final String Compressimagepath = Environment.getExternalStorageDirectory() + "/.CharacterCamera/compress.jpg";

	/**
	 * Range limits are kept as strings rather than numbers, so callers must parse them; for
	 * example environmentMax "1" and mainLigthMax "0.5" become 1.0 and 0.5 once parsed as floats.
	 */
	public static String environmentMin = "0";
	public static String environmentMax = "1";
	public static String mainLightMin = "0";
	public static String mainLigthMax = "0.5";

	// 最后生成的文件路径
	public static String resultPhotoPath = null;

	/**
	 * From here the endpoints are appended to domain_name, so one change to domain_name moves all
	 * of them together.
	 */
	public static final String check_phontunmber = domain_name+"index.php/Api/Login/check_number";
	public static final String upload_image = domain_name+"index.php/Api/Uploadphoto/upload.html";	 
	public static final String unBound = domain_name+"index.php/Api/Unbind/unbind.html";
	
	public static final String getInfofromserver = domain_name+"index.php/Api/Register/get_info.html";//获取用户信息

	public static final String loginSuccess_uploadUrl = domain_name+"index.php/Api/Login/login.html";
	 
	public static final String uploadDeviceToken_path = domain_name+"index.php/Api/Login/update_device_token.html";

	public static final String cleanMessagePath =domain_name+"index.php/Api/Index/change_unread.html";
	
	public static final String getMessagePath = domain_name+"index.php/Api/Index/get_message_num.html";
	public static final String EventId="ShareType";
	public static final String device_preference = "device_token";
	/**
	 * 手机架型号
	 */
	public static final String SPECIAL_CPU = "mt6795";
	
	
	/**
	 * Ends with an empty token parameter that callers fill in.
	 */
	public static String activityJson_path = "http://www.photoapp.example/index.php/Api/Index/get_index.html?token=";

	public static String web_language_path = "http://www.photoapp.example/index.php/First/Work/setlangcookie.html?lang=";

	public static String startpage_image_path = "http://www.photoapp.example/index.php/Api/Index/get_first_img.html";

	public static String request_series_url = "http://www.photoapp.example/index.php/Api_new/Getmemberxml/get_series_json.html";
	public static String request_animation_url = "http://www.photoapp.example/index.php/Api_new/Index/get_animations_json.html";
	public static String request_sticker_url = "http://www.photoapp.example/index.php/Api_new/Getsticker/get_sticker_json.html";
	////////////////////////////////////////////////////////////////////////////////////////
	//活动
	public static String event_new_url = "http://www.photoapp.example/index.php/Api_new/Index/get_index.html";

	/**
	 * 消息
	 */
	public static String message_new_url = "http://www.photoapp.example/index.php/Api_new/Member/member_message.html";//消息主时候加载
	public static String message_load_more_url = "http://www.photoapp.example/index.php/Api_new/Member/load_more_message.html";//消息加载跟多

	//个人中心
	public static String attentioner_list_url = "http://www.photoapp.example/index.php/Api_new/Member/get_fans_members.html";//粉丝列表
	public static String attention_list_url = "http://www.photoapp.example/index.php/Api_new/Member/get_follow_members.html";//关注列表
	public static String attention_url = "http://www.photoapp.example/index.php/Api_new/Member/follow.html";//关注
	public static String attention_cancel_url = "http://www.photoapp.example/index.php/Api_new/Member/delete_follow.html";//取消关注

	public final static String update_usericon = "http://www.photoapp.example/index.php/Api_new/Member/head_img.html";//头像修改

	/**
	 * Intent action string; a sender and a receiver must both use this exact text to match.
	 */
	public final static String MEMBER_FRAGMENT_DATA_REFRESH_ACTION = "com.character.MEMBER_FRAGMENT_DATA_REFRESH_ACTION";

	public static String no_read_msg_url = "http://www.photoapp.example/index.php/Api_new/Member/no_read_message_count.html";//查询消息和通知的未读数量

	//筛选图链接
	public static String fliter_url = "http://www.photoapp.example/index.php/Api_new/Index/get_filter.html";
	//广告图解锁
	public static String unlock_url = "http://www.photoapp.example/index.php/Api_new/Index/unlock_series.html";

	/**
	 * 修改用户信息
	 */
	public static String updateUserInfo= "https://www.photoapp.example/index.php/Api/Register/change_info.html";
	/**
	 * Starts as null and stays null until some code assigns it, so readers must handle the null
	 * case.
	 */
	public static String dis_item_url = null;               //发现主页	
	/**
	 * Also null until assigned, under the same condition as dis_item_url.
	 */
	public static String eve_web_item_url = null;			//活动h5部分，进入活动h5部分，点击的item链接　        
	
	/**
	 * Refresh URLs end in token= and load URLs end in lastid=, so the caller appends the token for
	 * a first page or the id of the last item shown to fetch the next page.
	 */
	public static String dis_selected_refresh_url = "http://www.photoapp.example/index.php/Api_new/Discover/index.html?order=selection&token=";//最佳
	public static String dis_selected_load_url = "http://www.photoapp.example/index.php/Api_new/Discover/load_work.html?order=selection&lastid=";
	public static String dis_like_refresh_url = "http://www.photoapp.example/index.php/Api_new/Discover/index.html?order=like&token=";
	public static String dis_like_load_url = "http://www.photoapp.example/index.php/Api_new/Discover/load_work.html?order=like&lastid=";
	/**
	 * The newest variants send an empty order value, whereas the selected and like variants send
	 * selection and like.
	 */
	public static String dis_new_refresh_url = "http://www.photoapp.example/index.php/Api_new/Discover/index.html?order=&token=";
	public static String dis_new_load_url = "http://www.photoapp.example/index.php/Api_new/Discover/load_work.html?order=&lastid=";

	/**
	 * 原生地址
	 */
	public static String dis_url = domain_name + "index.php/First/Discover/index.html";
	public static String user_articles = domain_name + "page/useragreement.html";
	public static String contact_us = domain_name + "page/contactus.html";
	// 检测版本更新
	public static String updatePath = domain_name+"page/update/android-update.php";
	/**
	 * The two contest URLs differ only in the contest_id path value, 1 or 2.
	 */
	public static String kitty_path = domain_name + "index.php/First/Index/contest_detail/contest_id/1.html";
	public static String huba_path = domain_name + "index.php/First/Index/contest_detail/contest_id/2.html";
	public static final String perinfo_path = domain_name + "index.php/Api/Login/set_name_sex.html";
	/**
	 * Like personal_url below, it ends in token= and needs the token appended.
	 */
	public static String msg_url = domain_name + "index.php/Api/Login/set_get_session_message_native.html?token="; // 推送消息跳转结构
	public static String personal_url = domain_name + "index.php/Api/Login/set_get_session_central_native.html?native=1&token="; // 个人中心
		/**
		 * Built from domain_name like the other derived endpoints.
		 */
		public static final String logout_path = domain_name + "index.php/First/Member/logout.html";

}
