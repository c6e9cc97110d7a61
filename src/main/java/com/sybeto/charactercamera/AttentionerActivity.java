/*
 * Picks a follow-list URL from the extra "type" and adds an AttentionFragment built for it to the
 * frame. The extras "name" and "memberId" are passed through to the fragment.
 */
package com.sybeto.charactercamera;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sybeto.charactercamera.frag.AttentionFragment;

/**
 * 粉丝列表 (type "attentioner") or 关注列表 (type "attention") of the member "memberId", titled
 * with the extra "name".
 */
public class AttentionerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attentioner_layout);
		Bundle extras = getIntent().getExtras();
		// Any type other than "attention", including a missing one, falls back to the fans list
		// URL.
		String url = "attention".equals(extras.getString("type")) ? Constant.attention_list_url
				: Constant.attentioner_list_url;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// commitAllowingStateLoss lets the add go through even after state has been saved, at the
		// cost of possibly losing it on restore.
		ft.add(R.id.frame_attintioner, AttentionFragment.newInstance(url,
				extras.getString("name"), extras.getString("memberId")))
				.commitAllowingStateLoss();
	}
}
