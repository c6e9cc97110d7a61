package com.sybeto.charactercamera.frag;

import android.os.Bundle;

import com.sybeto.charactercamera.BaseActivity;
import com.sybeto.charactercamera.R;

public class TextActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity_layout);
		
	}
}
