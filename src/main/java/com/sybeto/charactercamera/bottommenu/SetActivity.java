/*
 * Runs the settings screen: a two-row list that opens the feedback and about pages, and a logout
 * button shown only when a token is stored. Logging out goes through a confirmation dialog whose
 * buttons report to this activity's onClick. Confirming clears the stored series data and token,
 * broadcasts a member-data refresh action and hides the button. Umeng analytics is tied to the
 * resume and pause callbacks, and push is started in onCreate.
 */
package com.sybeto.charactercamera.bottommenu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.AboutUsActivity;
import com.sybeto.charactercamera.BaseActivity;
import com.sybeto.charactercamera.FeedBackActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.frag.TextActivity;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.CommonUtils;
import com.sybeto.charactercamera.view.AnimationPop;
import com.sybeto.charactercamera.view.LightShadowPop;
import com.sybeto.charactercamera.view.SLImageDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 设置activity
 */
@SuppressLint("SdCardPath")
public class SetActivity extends BaseActivity implements View.OnClickListener {

	private Context context;

	private ListView listview;

	private SetAdapter setAdapter;

	private List<String> list;

	private TextView title;
	
	private LayoutInflater inflater;
	
	private Button logout_cancelBtn;
	
	private Button logout_okBtn;
	
	private Dialog logoutDialog;
	
	SharePreferenceUtil preferenceUtil;
	
	SharePreferenceUtil seriesData_util;
	
	LinearLayout line_set;
	/**
	 * Public and static, so other code can change the logout button's visibility; initData
	 * reassigns it on each onCreate.
	 */
	public static Button button_loginOut;
	TextView tv_set;
	/**
	 * 用来判断网络是否开启
	 */
	private ConnectionDetector connection;
	LoadDialog loadDialog;
	SLImageDialog slImageDialog;
	AnimationPop anim;// 动画效果
	LightShadowPop lightShadowPop;
	HashMap<String, String> params = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// context must be set before initData, which builds the preference helpers, connection
		// detector and dialog from it.
		context = this;
		initData();
		loadDialog = new LoadDialog(context);
		// Session continuation interval passed to Umeng analytics, in milliseconds: 30000 is 30
		// seconds.
		MobclickAgent.setSessionContinueMillis(30000);
		PushAgent.getInstance(context).onAppStart();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order in which initData added the strings: 0 is contact us,
				// 1 is about us, and any other position does nothing.
				switch (position) {
				case 0:
					// 联系我们
					// 判断网络是否开启;若没开启，则提示，相反，则跳转
					if (!CommonUtils.isFastDoubleClick()) {
						// The feedback page needs the network, so connectivity is checked at tap
						// time; about us opens regardless.
						if (connection.isConnectingToInternet()) {
							startActivity(new Intent(SetActivity.this,
									FeedBackActivity.class));
						} else {
							 Tos(StateData.no_netWork_tips);
						}
					}
				
					break;
				case 1:
					// 关于我们
					if (!CommonUtils.isFastDoubleClick())
					startActivity(new Intent(SetActivity.this,
							AboutUsActivity.class));
					break;

				}
			}
		});
		button_loginOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogoutDialog();
			}
		});
	}

	private void initData() {
		listview = (ListView) findViewById(R.id.setlistview);
		line_set=(LinearLayout) findViewById(R.id.line_set);
		tv_set=(TextView) findViewById(R.id.tv_set);
		button_loginOut=(Button) findViewById(R.id.btn_login_out);
		anim=new AnimationPop(this, line_set);
		lightShadowPop=new LightShadowPop(this,line_set);
		preferenceUtil = new SharePreferenceUtil(context,"tokenInfo");
		seriesData_util = new SharePreferenceUtil(context,"series_data");
		connection = new ConnectionDetector(context);
		logoutDialog = new Dialog(context, R.style.updateInfo_dialog);
		
		Resources resources = getResources();
		inflater = getLayoutInflater();
		inflater = LayoutInflater.from(context);
		title = (TextView) findViewById(R.id.top_titel);
		title.setText(resources.getString(R.string.setting_title));
		title.setVisibility(View.VISIBLE);
		list = new ArrayList<String>();
		list.add(resources.getString(R.string.setting_contact_us));
		list.add(resources.getString(R.string.setting_about_us));
		setAdapter = new SetAdapter(list, this);
		listview.setAdapter(setAdapter);
		
		// Logout is offered only when a token is stored at creation; after that, only the logout
		// handler below, or other code through the static field, changes the button's visibility.
		if(preferenceUtil.containsToken()){
			button_loginOut.setVisibility(View.VISIBLE);
		}else{
			button_loginOut.setVisibility(View.GONE);
		}
	}
	
	private void LogoutDialog() {
		// A fresh layout is inflated on every call and set into the same Dialog, so the button
		// fields and their listeners are rebound each time.
		View view = inflater.inflate(R.layout.logout_dialog, null);
		logoutDialog.setContentView(view);
		logoutDialog.show();
		logout_cancelBtn =  (Button)view.findViewById(R.id.logout_cancel);
		logout_okBtn = (Button)view.findViewById(R.id.logout_ok);
		logout_cancelBtn.setOnClickListener(this);
		logout_okBtn.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.logout_cancel:
			logoutDialog.dismiss();
			break;
		case R.id.logout_ok:
			// Series data is cleared before the token, then the broadcast lets receivers of the
			// refresh action update for the logged-out state.
			seriesData_util.removeSeriesData();
					
			preferenceUtil.removeToken();
			Intent intent = new Intent("com.character.MEMBER_FRAGMENT_DATA_REFRESH_ACTION");
			sendBroadcast(intent);
			logoutDialog.dismiss();
			button_loginOut.setVisibility(View.GONE);
			break;
		}
		
	}

	public void btnSetTest(View view) {
		startActivity(new Intent(this, TextActivity.class));
	}
	
	 public void Tos(String content)
	    {
	    	Toast.makeText(context,content, Toast.LENGTH_SHORT).show();
	    }

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause are paired with the activity lifecycle calls.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
