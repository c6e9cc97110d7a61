package com.sybeto.charactercamera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sybeto.charactercamera.frag.SquarePhotoFragment;

import java.util.List;

/**
 * ViewPager adapter of the square photo pages, with the titles as page titles for the tab strip.
 */
public class SquarePhotoFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<SquarePhotoFragment> fragments;
	private List<String> titles;

	public SquarePhotoFragmentPagerAdapter(FragmentManager fm, List<SquarePhotoFragment> fragments,
			List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
