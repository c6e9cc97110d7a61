/*
 * Serves as the object a WebView page calls into: each @JavascriptInterface method opens an app
 * screen, shows the share window or login dialog, or forwards the event to a registered OPJSEvent
 * listener. Login state comes from the token kept in the "tokenInfo" preferences. Actions that
 * need a member, such as the member page and the camera, show the login dialog when there is no
 * token. Opening a photo builds a page URL with dealUrl, stores it in Constant.eve_web_item_url
 * and starts ShowPhotoActivity. Starting the camera writes the series id to the "sp_serId"
 * preferences that OpenCamera also uses, then hands off to the Unity player.
 */
package com.sybeto.charactercamera.bottommenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.MemberCenterActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.cusview.ChooseUpLoadWindow;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.LoginDialogFragment;
import com.sybeto.charactercamera.newlogin.LoginDialogManager;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.share.CharacterCameraShare;
import com.sybeto.charactercamera.utils.CommonUtils;
import com.unity3d.player.UnityPlayer;

public class OnclickPhotoJavaScriptInterface {
    private static String TAG = "OnclickPhotoJavaScriptInterface";
    Context context;
    View view;
    FragmentManager fragmentManager;
    ConnectionDetector connectionDetector;
    CharacterCameraShare characterCameraShare;
    ShareWindow shareWindow;
    SharePreferenceUtil preferenceUtil;
    SharedPreferences sp_serId;
    OpenCamera openCamera;

    ChooseUpLoadWindow chooseUpLoadWindow;
    OPJSEvent opjsEvent;
    /**
     * Passes a null view and a null FragmentManager, so a caller using this constructor must call
     * setFragmentManager before any path reaches showLoginDialogFragment.
     */
    public OnclickPhotoJavaScriptInterface(Context context) {
        this(context, null, null);
    }

    public void setOPJSEvent(OPJSEvent opjsEvent) {
        this.opjsEvent = opjsEvent;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public OnclickPhotoJavaScriptInterface(Context context,View view,FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.view = view;
        connectionDetector = new ConnectionDetector(context);
        characterCameraShare = new CharacterCameraShare(context);
        shareWindow = new ShareWindow(context,view);
        openCamera = new OpenCamera(context);
        preferenceUtil = new SharePreferenceUtil(context,"tokenInfo");
        // Uses the same file and key name as OpenCamera.PREFERENCE_SERID, so both classes see the
        // series id written by start_camera.
        sp_serId = context.getSharedPreferences("sp_serId", Context.MODE_PRIVATE);
    }



    // 打开照片详情页
    //url:照片的链接 name:系列的名字
    @JavascriptInterface
    public void open_url(String url,String name) {
        System.out.println(TAG + "open_url:" + "url:" + url + "name:" + name);
        showPhoto(url,name);
    }

    // 调用分享
    //url:分享的url，	content:内容,	title 标题,	photourl 图片地址
    @JavascriptInterface
    public void call_share(String url,String content,String title,String photourl,String urlimage,String type) {
        // Only url, content, title and photourl reach the share window; urlimage and type are
        // accepted from the page but not passed on.
        shareWindow.showShareWindow(ShareWindow.SHARE_PHOTO,url,content,title,photourl);
    }

    // 打印分享参数
    //url:分享的url，	content:内容,	title 标题,	photourl 图片地址
    @JavascriptInterface
    public void share_photo(String url,String content,String title,String photourl) {
        System.out.println("share_photo");
        System.out.println("url:" + url + "\ncontent:" + content + "\ntitle:" + title + "\nphoto:" + photourl );
    }

    // 提示调用系统相册
    @JavascriptInterface
    public void call_album(String cid,String sid) {
        Toast.makeText(context,"调用系统相册",Toast.LENGTH_SHORT).show();
    }

    // 点击拍照按钮，通知监听者
    //sid:系列的id
    @JavascriptInterface
    public void scan_camera(String sid) {
        // With no listener registered through setOPJSEvent the event is dropped; the same holds
        // for close_window and send_unlock_sid.
        if(opjsEvent != null)
        opjsEvent.onScan_camera(sid);
    }

    // 关闭窗口，通知监听者
    @JavascriptInterface
    public void close_window() {
        if(opjsEvent != null)
        opjsEvent.onClose_window();
    }

    // 通知监听者解锁的系列id
    //seriesid:系列的id
    @JavascriptInterface
    public void send_unlock_sid(String seriesid) {
        if(opjsEvent != null)
        opjsEvent.onSend_unlocl_sid(seriesid);
    }

    // 需要登录
    @JavascriptInterface
    public void call_login() {
        System.out.println("call_login");
        System.out.println("++" + preferenceUtil.containsToken());
        // Shows the login dialog only when no token is stored; an already logged-in user gets no
        // response.
        if(!preferenceUtil.containsToken()) showLoginDialogFragment();

    }

    // 点击分享人的头像跳转到用户中心
    @JavascriptInterface
    public void call_member(String memberid) {
        System.out.println("UploadCompleteActivity call_member:" + memberid);
        // The member id travels to MemberCenterActivity under the extra key "member_id"; without a
        // token the login dialog opens instead.
        if(preferenceUtil.containsToken()) {
            Intent intent = new Intent(context, MemberCenterActivity.class);
            intent.putExtra("member_id", memberid);
            context.startActivity(intent);
        } else if(!preferenceUtil.containsToken()) showLoginDialogFragment();
    }

    // 已登录时保存系列id并打开相机，否则弹出登录框
    //sid：系列的id
    @JavascriptInterface
    public void start_camera(String cid,String sid) {
        System.out.println("start_camera");
        if(preferenceUtil.containsToken()) {
            // commit() writes synchronously, so the series id is stored before the camera is
            // opened and both activities finish.
            sp_serId.edit().putString("sp_serId",sid).commit();
            openCamera.openCamera();
            ((Activity)context).finish();
            // Closes the main page through its static instance as well as the hosting activity;
            // the cast on the line above requires the context passed in to be an Activity.
            MainPageActivity.instance.finish();
        }
        else showLoginDialogFragment();
    }

    public void showLoginDialogFragment() {
        LoginDialogFragment loginDialogFragment = LoginDialogManager.GetInstance().getDialogFragment();
        loginDialogFragment.setStyle(R.style.Translucent_NoTitle,R.style.Translucent_NoTitle);
        loginDialogFragment.show(fragmentManager, "login");
    }

    public void showPhoto(String photo_url,String photo_name) {
        // Repeated taps within the double-click window are ignored; offline, only the no-network
        // toast is shown.
        if (!CommonUtils.isFastDoubleClick()) {
            if (connectionDetector.isConnectingToInternet()) {
                // dealUrl runs twice, once for the shared global and once for the extra; both give
                // the same string while the stored token is unchanged.
                Constant.eve_web_item_url = dealUrl(photo_url);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("url", dealUrl(photo_url));
                bundle.putString("name", photo_name);
                intent.putExtras(bundle);
                intent.setClass(context, ShowPhotoActivity.class);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, StateData.no_netWork_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String dealUrl(String photo_url) {
        // Cuts the extension and appends the page path, e.g. "x/p1.jpg" becomes "x/p1/app/1.html";
        // a url without any dot makes lastIndexOf return -1 and substring throw.
        String temp = photo_url.substring(0,photo_url.lastIndexOf("."));
        temp = temp + "/app/1.html";

        // The token goes only to the app's own pages.
        if(preferenceUtil.containsToken() && Uri.parse(Constant.domain_name).getHost().equalsIgnoreCase(Uri.parse(temp).getHost()))
            temp = temp + "?token=" +preferenceUtil.getToken();
        return temp;
    }

    public void openCamera() {
        // Sends the same Unity message as OpenCamera.openCamera, but without fetching series data
        // or closing the member fragment.
        UnityPlayer.UnitySendMessage("LslLight", "openCamera", "1");
    }

    public void Tos(String msg) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Listener for page events this bridge does not handle itself; set with setOPJSEvent.
     */
    public interface OPJSEvent {
        void onScan_camera(String series_id);
        void onSend_unlocl_sid(String series_id);
        void onClose_window();
    }
}
