/*
 * Checks a server for a newer app version and offers to open its download page. serverVersion runs
 * getServerVersion on a pool thread, which fetches JSON from Constant.updatePath into the shared
 * jsonStr field and, if the reply looks usable, signals handler with message 0. handler runs on
 * the Looper of the thread that built this object. It parses jsonStr through getData into content
 * and calls dialogMsg when the server version is newer than the installed versionName. The
 * dialog's OK button then opens content's URL with an ACTION_VIEW intent.
 */
package com.sybeto.charactercamera.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.utils.ThreadPoolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdate {
	private Context context;
	private ConnectionDetector connectionDetector;
	private ServerContent content;
	
	public static boolean showUpdate = true;
	private PackageInfo packageInfo;
	private String localVersion;
	private String jsonStr;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
 				if(jsonStr != null){
 					getData(jsonStr);
 					if(content == null)
 						return;
 					// Versions are compared part by part as numbers, so "1.10" is newer than "1.9".
 					if(compareVersion(content.getServerVersion(), getLocalVersion()) > 0){
 						dialogMsg(true);
 					}
 				}
				break;

			default:
				break;
			}
		}
	};
	
	public CheckUpdate(Context context){
		this.context = context;
		connectionDetector = new ConnectionDetector(context);
	}
	//获取服务器版本信息
	public void serverVersion(){
		System.out.println("serverVersion");
		ThreadPoolUtil.getInstance().execute(new getServerVersion());
	}
	//获取本地版本信息
	public String getLocalVersion(){
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			localVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}
	// Compares dotted versions part by part as numbers; a missing part counts as 0.
	static int compareVersion(String a, String b){
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}
	//弹出确认对话框方法
	public void dialogMsg(boolean flag){
		final Dialog updateDialog = new Dialog(context, R.style.updateInfo_dialog);
		View updateView = LayoutInflater.from(context).inflate(R.layout.check_update_dialog, null);
		updateDialog.setContentView(updateView);
		Button update_okBtn = (Button) updateView.findViewById(R.id.check_update_ok);
		Button update_cancelBtn = (Button) updateView.findViewById(R.id.check_update_cancel);
		//确定更新事件监听函数
		update_okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateDialog.dismiss();
				openUrl();
			}
		});
		//取消更新事件监听函数
		update_cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateDialog.dismiss();
			}
		});
		if(flag)
			updateDialog.show();
	}
	//进入下载更新页面
	public void openUrl(){
		// content must have been filled by getData before the OK button calls this.
		String storeUrl = content.getServerUrl();
		Uri uri = Uri.parse(storeUrl);
		Intent it = new Intent();
		it.setAction(Intent.ACTION_VIEW);
		it.setData(uri);
		context.startActivity(it);
	}
	//解析服务器返回的jsonStr中的值,封装到对象
	public ServerContent getData(String jsonstr){
		// content is replaced on every call, and is null after a JSON error.
		content = new ServerContent();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			// Both keys must be present as strings; otherwise the JSONException makes the result
			// null.
			content.setServerUrl(jsonObject.getString("url"));
			content.setServerVersion(jsonObject.getString("version"));
		} catch (JSONException e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}
	
	class getServerVersion implements Runnable{
		@Override
		public void run() {
			// Without a connection nothing is fetched and no message is sent.
			if(connectionDetector.isConnectingToInternet()){
				jsonStr = HttpTools.doGet(Constant.updatePath);
				System.out.println("jsonstr:" + jsonStr);
				// The substring checks only filter out replies that are plainly unusable; invalid
				// JSON is still caught by the handler's null check on content.
				if(jsonStr == null  || !jsonStr.contains("version") || !jsonStr.contains("url"))
					return;
				handler.sendEmptyMessage(0);
			}
			
		}
		
	}
}
