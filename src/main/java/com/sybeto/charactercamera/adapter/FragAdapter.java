/*
 * Base pager adapter that serves fragments straight from a list given at construction; the page
 * count is the list size and a position indexes the list directly.
 */
package com.sybeto.charactercamera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over the given fragments, in list order.
 */
public class FragAdapter extends FragmentPagerAdapter {
	/**
	 * The wildcard lets subclasses pass lists of a Fragment subtype, such as SquarePhotoFragment.
	 */
	private List<? extends Fragment> fragments;

	public FragAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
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
