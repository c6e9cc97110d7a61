/*
 * Shows the message screen by inflating its layout; everything else comes from what that layout
 * holds.
 */
package com.sybeto.charactercamera;

import android.os.Bundle;

/**
 * 消息页面: message_main_layout carries frag.MessageFragment.
 */
public class MessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main_layout);
	}
}
