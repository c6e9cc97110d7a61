/*
 * Collects a phone number and a feedback message and posts them with the stored login token to a
 * feedback endpoint. onCreate binds the views and then creates the token store, the request
 * helper, the loading dialog and the parameter map. A button tap runs commitMessage, which
 * validates the input and either calls sendMsg or opens a login dialog when no token is stored.
 * PostResult receives the request callbacks, showing the loading dialog on start and hiding it on
 * every outcome.
 */
package com.sybeto.charactercamera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.newlogin.LoginDialogFragment;
import com.sybeto.charactercamera.newlogin.LoginDialogManager;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity {
	TextView tv_title;
	Button btn_feedback;

	EditText et_feedback_phone,et_feedback_content;
	SharePreferenceUtil tokenUtil;
	AsyncRequestUtil requestUtil;
	private static final String feedUrl = "http://www.photoapp.example/index.php/Api_new/Index/send_suggest.html";
	LoadDialog loadDialog;
	HashMap<String, String> paramsMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		// The click listener set here reads tokenUtil and paramsMap, which only exist after
		// initData; this works because a tap cannot happen until onCreate has returned.
		initView();
		initData();
	}
	private void commitMessage(){
		String phoneNumber = et_feedback_phone.getText().toString().trim();
		String message = et_feedback_content.getText().toString().trim();
		// Checks run in a fixed order: a bad phone number is reported first, an empty message
		// next, and only then is the login token checked.
		if(!isMobileNO(phoneNumber)){
			Toast.makeText(this, "电话号码不正确", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(message)){
			Toast.makeText(this, "请填写反馈", Toast.LENGTH_SHORT).show();
		}else if(tokenUtil.containsToken()){
			sendMsg(tokenUtil.getToken(), phoneNumber, message);
		}else{
			// Without a token the feedback is not queued; after logging in, the user must tap the
			// button again to send it.
			LoginDialogFragment dialogFragment = LoginDialogManager.GetInstance().getDialogFragment();
			dialogFragment.setStyle(R.style.Translucent_NoTitle, R.style.Translucent_NoTitle);
			dialogFragment.show(getSupportFragmentManager(), "login");
		}
		
	}
	public void sendMsg(String token,String phoneNumber,String message){
		// One map is reused for every submission, and each call overwrites the same three keys, so
		// no values from an earlier attempt are left behind.
		paramsMap.put("token", token);
		paramsMap.put("contact", phoneNumber);
		paramsMap.put("message", message);
		requestUtil.requestPost(feedUrl, paramsMap, new PostResult());
	}
	private void initData() {
		tokenUtil = new SharePreferenceUtil(this, Constant.PREFERENCE_NAME);
		requestUtil = new AsyncRequestUtil();
		loadDialog = new LoadDialog(this);
		paramsMap = new HashMap<>();
	}

	private void initView() {
		et_feedback_content = (EditText)findViewById(R.id.et_feedback_content);
		et_feedback_phone = (EditText)findViewById(R.id.et_feedback_phone);
		tv_title = (TextView) findViewById(R.id.top_titel);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("反馈");
		btn_feedback = (Button) findViewById(R.id.btn_feedback);
		btn_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitMessage();
			}
		});
	}
	public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。  
        // TextUtils.isEmpty returns true for both null and "", so neither reaches matches.
        // String.matches has to match the whole string: "13812345678" passes, while "12812345678"
        // fails on the second digit and a 10-digit number fails on length.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
	}
	class PostResult implements AsyncRequestUtil.RequestPostResult{

		@Override
		public void onStart() {
			loadDialog.initDialog(true);
		}

		@Override
		public void onSuccess(String str) {
			if(!TextUtils.isEmpty(str)){
				// Only a response body of exactly "1" counts as success; an empty body or any
				// other text falls through to the failure toast below.
				if(str.equals("1")){
					loadDialog.initDialog(false);
					Toast.makeText(FeedBackActivity.this, "提交反馈成功", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			loadDialog.initDialog(false);
			Toast.makeText(FeedBackActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFail(String str) {
			// A failed request only hides the loading dialog; unlike onSuccess, it shows no
			// message to the user.
			loadDialog.initDialog(false);
		}
		
	}
}
