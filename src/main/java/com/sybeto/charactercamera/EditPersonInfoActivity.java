/*
 * Shows the personal-info editing screen; all of its behaviour lives in what the inflated layout
 * holds.
 */
package com.sybeto.charactercamera;

import android.os.Bundle;

/**
 * 编辑个人资料: personal_edit_layout carries frag.EditPersonInfoFragment.
 */
public class EditPersonInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_edit_layout);
	}
}
