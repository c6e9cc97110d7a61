/*
 * Shows one member's page. onCreate reads "member_id" from the launching intent's extras, which
 * must be present because getExtras() is used directly. It then adds a MemberFragment built for
 * that id, with false as its second argument, to frame_member_center.
 */
package com.sybeto.charactercamera;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sybeto.charactercamera.frag.MemberFragment;

public class MemberCenterActivity extends BaseActivity {
	FragmentManager fm;
	String lastid = null;
	String member_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center_layout);
		member_id = getIntent().getExtras().getString("member_id");
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		MemberFragment memberFragment = MemberFragment.newInstance(member_id,
				false);
		ft.add(R.id.frame_member_center, memberFragment)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("MemberCenterActivity onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
