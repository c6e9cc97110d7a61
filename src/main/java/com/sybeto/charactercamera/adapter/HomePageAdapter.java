package com.sybeto.charactercamera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Home page ViewPager adapter (subscribe page, discover page) over the given fragments.
 */
public class HomePageAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public HomePageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
