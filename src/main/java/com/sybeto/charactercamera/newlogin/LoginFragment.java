/*
 * Login page of the login dialog: the user enters a number and a password, may pick a region code
 * from a popup list, and then submits. Each text field shows its clear icon only while it holds
 * text, and tapping that icon empties the field. On submit, empty input stops with a toast.
 * Otherwise the region code, the number and the hashed password go to LoginSuccess.UploadUserInfo
 * while the shared load dialog is shown.
 */
package com.sybeto.charactercamera.newlogin;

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

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginFragment extends Fragment implements View.OnClickListener{
	
	
	private static final String PASS = "pass";
	private static final String NAME = "name";
	EditText et_name,et_pass;
	ImageView iv_name_cancel,iv_pass_cancel;
	LinearLayout line_login,line_number;
	TextView tv_region;
	Button btn_login;
	
	RoginPopWindow popWindow;
	List<RoginInfo> list;
	
	LoginSuccess loginSuccess;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// initDatas runs before the views are looked up; it builds LoginSuccess and the region
		// list that both the popup and itemClickListener index into.
		initDatas();
		line_login = (LinearLayout) view.findViewById(R.id.line_login);
		line_number = (LinearLayout) view.findViewById(R.id.line_number);
		tv_region = (TextView) view.findViewById(R.id.tv_login_region);
		et_name = (EditText) view.findViewById(R.id.et_login_name);
		et_pass = (EditText) view.findViewById(R.id.et_login_pass);
		iv_name_cancel = (ImageView) view.findViewById(R.id.iv_login_name_cancel);
		iv_pass_cancel = (ImageView) view.findViewById(R.id.iv_login_pass_cancel);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		
		et_name.addTextChangedListener(new EditListener(NAME));
		et_pass.addTextChangedListener(new EditListener(PASS));
		iv_name_cancel.setOnClickListener(this);
		iv_pass_cancel.setOnClickListener(this);
		
		tv_region.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}
	

	public void initDatas() {
		loginSuccess = new LoginSuccess(getActivity());
		list = new ArrayList<RoginInfo>();
		// List order sets the popup positions, and itemClickListener reads the same list by
		// position, e.g. position 1 gives "+852".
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.login_fragment_layout, container, false);
	}
	@Override
	public void onClick(View v) {
		if(v==iv_name_cancel){
			et_name.setText("");
			iv_name_cancel.setVisibility(View.GONE);
		}else if(v==iv_pass_cancel){
			et_pass.setText("");
			iv_pass_cancel.setVisibility(View.GONE);
		}else if(v==tv_region){//选择地区
			showRoginPop();
		}else if(v==btn_login){
			// Both values are trimmed, so input made only of spaces counts as empty.
			String number = et_name.getText().toString().trim();
			String pass = et_pass.getText().toString().trim();
			if(number.isEmpty()||pass.isEmpty()){
				Toast.makeText(getActivity(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				loginByPhone(number,pass);
			}
		}
		
	}
	
	public void loginByPhone(String number, String pass) {
		LoginDialogManager.GetInstance().getLoadDialog(getActivity()).initDialog(true);
		// The region text is prefixed directly to the number with no separator, e.g. "+852" and
		// "12345" give "+85212345".
		String rogin = tv_region.getText().toString().trim();
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// isLogin is sent as the string "true", and the password is sent only as the result of
		// DensityUtil.hashKeyForDisk.
		hashMap.put("isLogin", "true");
		hashMap.put("phone", rogin+number);
		hashMap.put("password", DensityUtil.hashKeyForDisk(pass));
		
		loginSuccess.UploadUserInfo(hashMap);
	}


	class EditListener implements TextWatcher{
		
		/**
		 * Only the NAME or PASS constant is passed in, so the == reference checks below pick the
		 * right clear icon.
		 */
		String mark;
		
		public EditListener(String mark) {
			this.mark = mark;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			System.out.println("beforeTextChanged");
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any non-empty text shows the field's clear icon and empty text hides it; this also
			// runs after the clear icon's own setText("").
			if(s.length()!=0){
				if(mark==NAME){
					iv_name_cancel.setVisibility(View.VISIBLE);
				}else{
					iv_pass_cancel.setVisibility(View.VISIBLE);
				}
			}else{
				if(mark==NAME){
					iv_name_cancel.setVisibility(View.GONE);
				}else{
					iv_pass_cancel.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			System.out.println("afterTextChanged");
		}
		
	}

	class itemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			tv_region.setText(list.get(position).getRogin_number());
			// The checks skip dismissing when no popup exists or it is already closed.
			if(popWindow!=null&&popWindow.isShowing()){
				popWindow.dismiss();
			}
			}
		
	}
	public void showRoginPop(){
		// A new popup is built on each tap and replaces the stored one; it is anchored under the
		// number row with no offset.
		popWindow = new RoginPopWindow(getActivity(), new itemClickListener(), list);
		popWindow.showAsDropDown(line_number, 0, 0);
		popWindow.update();
	}
}
