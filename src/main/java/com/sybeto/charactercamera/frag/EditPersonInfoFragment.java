/*
 * Shows an editable member profile: on view creation it posts the stored token to the get-info
 * endpoint and fills the form from the JSON reply. Sex, birthday and avatar are changed through
 * dialogs inherited from LoginBaseFragment, which receive the target view. Saving trims the text
 * fields, posts them with the token to the change-info endpoint and, when the server answers
 * exactly "1", finishes the activity and broadcasts a refresh action. ChangeInfo and PostResult
 * are the two callbacks that carry these replies back to the views.
 */
package com.sybeto.charactercamera.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.MemberInfo;
import com.sybeto.charactercamera.login.LoginBaseFragment;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 修改个人信息
 * 
 * @ClassName: EditPersonInfoFragment
 * 
 */
public class EditPersonInfoFragment extends LoginBaseFragment implements
		View.OnClickListener {
	View view;
	ImageView iv_edit;
	Button btn_edit, btn_getInfo;
	EditText et_edit_name, et_edit_desc, et_edit_winnername,
			et_edit_winnerphone, et_edit_winneraddr;
	TextView tv_edit_sex, tv_edit_birth, tv_edit_cancel;
	LinearLayout line_sex, line_bitrh;
	public static final String GETINFOURL = "https://www.api.example/index.php/Api_new/Register/get_info.html";
	public static final String CHANGEINFOURL = "https://www.api.example/index.php/Api_new/Register/change_info.html";
	/**
	 * These maps are fields reused on every request; each call overwrites the same keys rather
	 * than building a new map.
	 */
	HashMap<String, String> get_paramsMap = new HashMap<String, String>();
	HashMap<String, String> change_paramsMap = new HashMap<String, String>();
	AsyncRequestUtil asyncRequestUtil;
	ProgressBar pb_person;
	Gson gson;
	MemberInfo memberInfo;
	String headpath;
	SharePreferenceUtil tokenUtil;

	/**
	 * onCreate初始化请求工具类、SharePreferencesUtil和解析工具Gson
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helpers are created here, before any view exists, because onViewCreated and the
		// click handlers use them right away.
		asyncRequestUtil = new AsyncRequestUtil();
		tokenUtil = new SharePreferenceUtil(getActivity(), "tokenInfo");
		gson = new Gson();
		memberInfo = new MemberInfo();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 初始化数据
		btn_getInfo = (Button) view.findViewById(R.id.btn_getinfo);
		btn_getInfo.setOnClickListener(this);
		et_edit_desc = (EditText) view.findViewById(R.id.et_edit_desc);
		et_edit_name = (EditText) view.findViewById(R.id.et_edit_name);
		et_edit_winnername = (EditText) view
				.findViewById(R.id.et_edit_winnername);
		et_edit_winnerphone = (EditText) view
				.findViewById(R.id.et_edit_winnerphone);
		et_edit_winneraddr = (EditText) view
				.findViewById(R.id.et_edit_winneraddr);
		tv_edit_birth = (TextView) view.findViewById(R.id.tv_edit_birth);
		tv_edit_sex = (TextView) view.findViewById(R.id.tv_edit_sex);
		line_sex = (LinearLayout) view.findViewById(R.id.line_sex);
		line_bitrh = (LinearLayout) view.findViewById(R.id.line_birth);
		btn_edit = (Button) view.findViewById(R.id.btn_edit);
		tv_edit_cancel = (TextView) view.findViewById(R.id.tv_edit_cancel);
		pb_person = (ProgressBar) view.findViewById(R.id.pb_person);
		iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
		// Hands the avatar view to the base class field, so the inherited icon dialog can update
		// this image.
		iv_photo = iv_edit;
		iv_edit.setOnClickListener(this);
		line_sex.setOnClickListener(this);
		line_bitrh.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		tv_edit_cancel.setOnClickListener(this);
		// The token is sent only when one is stored; with no token the info request goes out with
		// an empty map.
		if (tokenUtil.containsToken()) {
			get_paramsMap.put("token", tokenUtil.getToken());
		}
		// The request is fired on every view creation, so the form is refilled from the server
		// each time the fragment is shown.
		asyncRequestUtil.requestPost(GETINFOURL, get_paramsMap,
				new PostResult());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.personal_edit_info, container, false);
		return view;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The sex, icon and birth dialogs come from the base class and write into the view they
		// are given.
		switch (v.getId()) {
		case R.id.btn_edit:
			editInfo();
			break;
		case R.id.line_sex:
			showSexDialog(tv_edit_sex);
			break;
		case R.id.iv_edit:
			showSetIconDialog();
			break;
		case R.id.line_birth:
			showBirth(tv_edit_birth);
			break;
		case R.id.tv_edit_cancel:
			// Closes the screen without sending anything.
			getActivity().finish();
			break;
		}

	}

	/**
	 * 请求更新会员信息
	 */
	public void editInfo() {
		String name = et_edit_name.getText().toString().trim();
		String desc = et_edit_desc.getText().toString().trim();
		String winnerName = et_edit_winnername.getText().toString().trim();
		String winnerPhone = et_edit_winnerphone.getText().toString().trim();
		String winnerAddr = et_edit_winneraddr.getText().toString().trim();

		// Unlike the info request, the token is always put here, whatever tokenUtil returns.
		change_paramsMap.put("token", tokenUtil.getToken());
		// A blank name, for example "   " trimmed to "", only shows a toast and no request is
		// sent; the description may be empty.
		if (name.isEmpty()) {
			Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT).show();

		} else {
			change_paramsMap.put("name", name);
			change_paramsMap.put("description", desc);
			// An empty consignee field is sent as an empty string, so all three consignee keys are
			// always present in the request.
			if (winnerName.isEmpty()) {
				change_paramsMap.put("consignee_name", "");
			} else {
				change_paramsMap.put("consignee_name", winnerName);
			}
			if (winnerPhone.isEmpty()) {
				change_paramsMap.put("consignee_phone", "");
			} else {
				change_paramsMap.put("consignee_phone", winnerPhone);
			}
			if (winnerAddr.isEmpty()) {
				change_paramsMap.put("consignee_local", "");
			} else {
				change_paramsMap.put("consignee_local", winnerAddr);
			}

			System.out.println("desc:" + change_paramsMap.get("description"));
			asyncRequestUtil.requestPost(CHANGEINFOURL, change_paramsMap,
					new ChangeInfo());
		}

	}

	/**
	 * 更新成功后关闭页面，并广播通知会员页面刷新
	 * @ClassName: ChangeInfo 
	 */
	class ChangeInfo implements AsyncRequestUtil.RequestPostResult {

		@Override
		public void onStart() {
			// Hiding the button while the progress bar shows keeps the user from sending a second
			// save during the request.
			btn_edit.setVisibility(View.GONE);
			pb_person.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(String str) {
			System.out.println("str:" + str);
			// Only a body of exactly "1" counts as success. Any other body is a failure.
			if (str.equals("1")) {
				// The button is restored before finishing; the broadcast then asks the member
				// screen to reload its data.
				btn_edit.setVisibility(View.VISIBLE);
				pb_person.setVisibility(View.GONE);
				
				getActivity().finish();
				Intent intent=new Intent("com.character.MEMBER_FRAGMENT_DATA_REFRESH_ACTION");
				getActivity().sendBroadcast(intent);
			} else {
				onFail(str);
			}
		}

		@Override
		public void onFail(String str) {
			btn_edit.setVisibility(View.VISIBLE);
			pb_person.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();

		}

	}

	class PostResult implements AsyncRequestUtil.RequestPostResult {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String infoStr) {
			
			// Only a body starting with "{" is parsed; anything else is logged and the form keeps
			// its empty fields.
			if (infoStr != null && infoStr.startsWith("{")) {
				// 查询成功后,更新view
				setValues(infoStr);
				System.out.println("infoStr:" + infoStr);
			} else {
				System.out.println("info str is null");
			}
		}

		/**
		 * A failed info request leaves the form as it is, with no message shown.
		 */
		@Override
		public void onFail(String str) {

		}
	}
	
	public void setValues(String json) {
		System.out.println("json"+json);
		// Gson maps the JSON fields onto MemberInfo by name.
		memberInfo = gson.fromJson(json, MemberInfo.class);
		if (memberInfo != null) {
			et_edit_name.setText(memberInfo.getName());
			// "1" shows the male label and "2" the female label; any other value leaves
			// tv_edit_sex unchanged.
			if (memberInfo.getSex().equals("1")) {
				tv_edit_sex.setText("男");
			} else if (memberInfo.getSex().equals("2")) {
				tv_edit_sex.setText("女");
			}
			tv_edit_birth.setText(memberInfo.getBirthday());
			et_edit_desc.setText(memberInfo.getDescription());
			et_edit_winneraddr.setText(memberInfo.getConsignee_local());
			// Only the consignee name is trimmed; the other values are shown as received.
			et_edit_winnername.setText(memberInfo.getConsignee_name()
					.trim());
			et_edit_winnerphone.setText(memberInfo.getConsignee_phone());
			// The avatar is loaded asynchronously by the shared ImageLoader, which must already be
			// configured for this call to work.
			ImageLoader.getInstance().displayImage(
					memberInfo.getImage_url(), iv_edit);
		}
	}
}
