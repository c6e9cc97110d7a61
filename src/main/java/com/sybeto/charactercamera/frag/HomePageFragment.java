/*
 * Home page with two tabs, "订阅" and "广场", each backed by a child fragment in a ViewPager that is
 * tied to a custom tab indicator. A message button opens MessageActivity when a token is stored,
 * and otherwise shows the login dialog inherited from DisBaseFragment.
 */
package com.sybeto.charactercamera.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybeto.charactercamera.MessageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.HomePageAdapter;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.view.CusViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomePageFragment extends DisBaseFragment implements View.OnClickListener {
	private RelativeLayout rl_msg;
	private View view;
	/**
	 * 上部标签指示器
	 */
	private CusViewPagerIndicator indicator_parent;
	/**
	 * 上部ViewPager
	 */
	private ViewPager vp_parent;
	/**
	 * 上部标签标题
	 */
	private List<String> titles = Arrays.asList("订阅", "广场");
	/**
	 * 主要内容部分
	 */
	private List<Fragment> mContents = new ArrayList<Fragment>();
	
	private HomePageAdapter homePageAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_page_frag_layout, container, false);
		// initViews reads from the view field, so inflation must happen first; both setup steps
		// must finish before the indicator and pager are configured below.
		initViews();
		initDatas();
		// 设置指示器宽度为150dp
		indicator_parent.setViewGroupWidth(DensityUtil.dip2px(getActivity(), 150));
		indicator_parent.setVisibleTabCount(2);
		indicator_parent.setTabItemTitles(titles);
		vp_parent.setAdapter(homePageAdapter);
		// The indicator drives the pager and starts on page 0, the subscribe tab.
		indicator_parent.setViewPager(vp_parent, 0);
		return view;
	}

	private void initDatas() {
		// The list is cleared because onCreateView can run again on the same instance; without
		// this the pages would be added twice. Page order must match the order of titles.
		mContents.clear();
		mContents.add(SubscribeFragment.newInstance(true, true, 1, ""));
		mContents.add(DisMainFragment.newInstance());
		// The child fragment manager makes the two pages belong to this fragment rather than to
		// the activity.
		homePageAdapter = new HomePageAdapter(getChildFragmentManager(), mContents);
	}

	private void initViews() {
		vp_parent = (ViewPager) view.findViewById(R.id.vp_parent);
		indicator_parent = (CusViewPagerIndicator) view.findViewById(R.id.indicator_parent);
		rl_msg = (RelativeLayout) view.findViewById(R.id.rl_msg);
        rl_msg.setOnClickListener(this);
	}
	
	public static HomePageFragment newInstance() {
		HomePageFragment homePageFragment = new HomePageFragment();
		return homePageFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_msg:
           showMeg();
			break;

		default:
			break;
		}
	}
	private void showMeg(){
    	// preferenceUtil is inherited, and a stored token counts as being logged in.
    	if(preferenceUtil.containsToken()){//判断登录
    		
    		startActivity(new Intent(getActivity(), MessageActivity.class));
    	}else{
    		
    		showLoginDialog();
    	}
    }
}
