/*
 * Registration screen for a phone account: the user picks a dialing code, types a number and a
 * password, requests an SMS code and then submits it. Asking for a code first checks with the
 * server whether the full number is new. A "1" reply starts a 60-second countdown; its start sends
 * the SMS and its end re-enables the button. Submitting saves the number, a hashed password and
 * isLogin "false" to the savePhoneInfo preferences, which is the map LoginSuccess.setPhoneMap
 * reads, and then hands the code to SMSSDK. The clear icons beside the two fields show only while
 * the field has text.
 */
package com.sybeto.charactercamera.newlogin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterFragment extends Fragment implements View.OnClickListener {
	LinearLayout line_register_number;
	/**
	 * Holds the chosen dialing code, which is put in front of the number for the server check and
	 * passed separately to SMSSDK.
	 */
	TextView tv_register_region;//地区列表
	EditText et_register_name;//用户名
	EditText et_register_pass;//密码
	EditText et_register_verify;//验证码
	ImageView iv_register_name_cancel;
	ImageView iv_register_pass_cancel;
	Button btn_register;//注册
	Button btn_getverify;//获取验证码
	private static final String NAME = "name";
	private static final String PASS = "pass";
	
	public static final String isNewNumber = "https://api.example/index.php/Api_new/Login/is_new_number.html";
	
	/**
	 * Becomes true once a countdown reaches zero; while it is still false when the view is
	 * created, the button gets its initial label.
	 */
	boolean isClick = false;
	
	/**
	 * Read once when the view is created, so it holds the field's text at that moment, not what
	 * the user types later.
	 */
	String verifyNumber = null;
	
	List<RoginInfo> list;
	RoginPopWindow popWindow;
	AsyncRequestUtil asyncRequestUtil;
	/**
	 * Reused across clicks; each check overwrites its single "phone" entry.
	 */
	HashMap<String, String> checkNumberMap = new HashMap<String, String>();
	
	SharePreferenceUtil su;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Builds the request helper, the preference store and the region list before any listener
		// that uses them is attached.
		initDatas();
		line_register_number = (LinearLayout) view.findViewById(R.id.line_register_number);
		tv_register_region = (TextView) view.findViewById(R.id.tv_register_region);
		et_register_name = (EditText) view.findViewById(R.id.et_register_name);
		et_register_pass = (EditText) view.findViewById(R.id.et_register_pass);
		et_register_verify = (EditText) view.findViewById(R.id.et_register_verify);
		iv_register_name_cancel = (ImageView) view.findViewById(R.id.iv_register_name_cancel);
		iv_register_pass_cancel = (ImageView) view.findViewById(R.id.iv_register_pass_cancel);
		
		btn_register = (Button) view.findViewById(R.id.btn_register);
		
		btn_getverify = (Button) view.findViewById(R.id.btn_getverify);
		
		verifyNumber = et_register_verify.getText().toString().trim();
		
		et_register_name.addTextChangedListener(new EditListener(NAME));
		et_register_pass.addTextChangedListener(new EditListener(PASS));
		
		tv_register_region.setOnClickListener(this);
		iv_register_name_cancel.setOnClickListener(this);
		iv_register_pass_cancel.setOnClickListener(this);
		btn_getverify.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		
		if(isClick == false) {
			btn_getverify.setText("获取验证码");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.register_fragment_layout, container, false);
	}
	
	/**
	 * Seven fixed regions, in the order the popup lists them; itemClickListener looks them up by
	 * these positions.
	 */
	public void initDatas() {
		asyncRequestUtil = new AsyncRequestUtil();
		su = new SharePreferenceUtil(getActivity(), SharePreferenceUtil.SAVEPHONEINFO);
		list = new ArrayList<RoginInfo>();
		RoginInfo info = new RoginInfo("+86", "中国大陆");
		RoginInfo info1 = new RoginInfo("+852", "中国香港");
		RoginInfo info2 = new RoginInfo("+853", "中国澳门");
		RoginInfo info3 = new RoginInfo("+886", "中国台湾");
		RoginInfo info4 = new RoginInfo("+1", "美国");
		RoginInfo info5 = new RoginInfo("+81", "日本");
		RoginInfo info6 = new RoginInfo("+82", "韩国");
		list.add(info);
		list.add(info1);
		list.add(info2);
		list.add(info3);
		list.add(info4);
		list.add(info5);
		list.add(info6);
	}
	@Override
	public void onClick(View v) {
		if(v == tv_register_region) {
			showRoginPop();
		}else if(v == iv_register_name_cancel) {
			et_register_name.setText("");
			iv_register_name_cancel.setVisibility(View.GONE);
		}else if(v == iv_register_pass_cancel) {
			et_register_pass.setText("");
			iv_register_pass_cancel.setVisibility(View.GONE);
		}else if(v == btn_getverify) {
		    // Both fields must be non-blank after trimming, so a password is required here even
		    // though only the number is sent.
		    if(!et_register_name.getText().toString().trim().isEmpty() && !et_register_pass.getText().toString().trim().isEmpty()
		            ) {
                String rogin = tv_register_region.getText().toString().trim();
                // For example, region "+86" and number "13800000000" give "+8613800000000" as the
                // value checked.
                String dealNumber = rogin + et_register_name.getText().toString().trim();
                System.out.println("dp" + dealNumber);
                checkNumberMap.put("phone", dealNumber);
                asyncRequestUtil.requestPost(isNewNumber, checkNumberMap, new CheckNumber());
                
            }else {
                Toast.makeText(getActivity(), "用户名或密码发为空", Toast.LENGTH_SHORT).show();
            }
			
		}else if(v == btn_register) {
			String rogin = tv_register_region.getText().toString().trim();
			String phone = et_register_name.getText().toString().trim();
			String pass = et_register_pass.getText().toString().trim();
			String dealNumber = rogin + phone;
			// Only an empty code is refused; nothing else about the code is checked before SMSSDK
			// receives it.
			if(et_register_verify.getText().toString().isEmpty())
				Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
			else {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("isLogin", "false");
				hashMap.put("phone", dealNumber);
				// The password is stored only as DensityUtil.hashKeyForDisk of the trimmed text,
				// and the phone with its dialing code, so the map has the shape setPhoneMap reads.
				hashMap.put("password", DensityUtil.hashKeyForDisk(pass));
				su.saveInfo(hashMap);
				// SMSSDK gets the dialing code and the bare number separately, unlike the combined
				// value saved above.
				SMSSDK.submitVerificationCode(rogin, et_register_name.getText().toString().trim(), 
						et_register_verify.getText().toString().trim());
			}
		}
	}

	/**
	 * One watcher per field; mark chooses which clear icon to show or hide.
	 */
	class EditListener implements TextWatcher {
		String mark;
		public EditListener(String mark) {
			this.mark = mark;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(s.length() != 0) {
				// Compared by reference, which works because onViewCreated passes the NAME
				// constant itself; any other mark toggles the password icon.
				if(mark == NAME) {
					iv_register_name_cancel.setVisibility(View.VISIBLE);
				}else {
					iv_register_pass_cancel.setVisibility(View.VISIBLE);
				}
			}else {
				if(mark == NAME) {
					iv_register_name_cancel.setVisibility(View.GONE);
				}else {
					iv_register_pass_cancel.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	
	public void startAnimator() {
		// Counts down from 60 to 0 over 60000 ms with a linear interpolator, so the value drops by
		// about one each second; after 45 s the button reads "15s".
		ValueAnimator mAnimator = ValueAnimator.ofInt(60, 0);
		mAnimator.setDuration(60000);
		mAnimator.setInterpolator(new TimeInterpolator() {
			@Override
			public float getInterpolation(float input) {
				return input;
			}
		});
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				// At zero the label switches to the resend text and isClick is set.
				if(value == 0) {
					btn_getverify.setText("重发");
					isClick = true;
				}else {
					btn_getverify.setText(value+"s");
				}
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter(){

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// The SMS request goes out when the countdown starts, using the same dialing code
				// and bare number that the later submission uses.
				String rogin = tv_register_region.getText().toString().trim();
				//发送验证码
				SMSSDK.getVerificationCode(rogin, et_register_name.getText().toString().trim());
				// The button stays disabled for the whole countdown, so it can't be pressed again
				// until onAnimationEnd re-enables it.
				btn_getverify.setEnabled(false);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				btn_getverify.setEnabled(true);
			}
			
		});
		mAnimator.start();
	}
	
	public void showRoginPop() {
		// A new popup is built on every tap, anchored just below the number row.
		popWindow = new RoginPopWindow(getActivity(), new itemClickListener(), list);
		popWindow.showAsDropDown(line_register_number, 0, 0);
		popWindow.update();
	}
	
	class itemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int posion,
				long id) {
			// Shows only the dialing code; for example, position 4 sets "+1".
			tv_register_region.setText(list.get(posion).getRogin_number());
			if(popWindow != null && popWindow.isShowing()) {
				popWindow.dismiss();
			}
		}
		
	}
	
	class CheckNumber implements AsyncRequestUtil.RequestPostResult {

		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(String result) {
			System.out.println("check str:"+result);
		    // The check endpoint answers "1" for a new number and "0" for one already registered;
		    // any other reply, or a failed request, does nothing.
		    if(result.equals("1")){
				startAnimator();
			}else if(result.equals("0")){
				Toast.makeText(getActivity(), "号码重复", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFail(String result) {
			
		}
		
	}
	
}
