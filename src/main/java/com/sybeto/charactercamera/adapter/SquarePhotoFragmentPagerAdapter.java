package com.sybeto.charactercamera.adapter;

import android.support.v4.app.FragmentManager;

import com.sybeto.charactercamera.frag.SquarePhotoFragment;

import java.util.List;

/**
 * ViewPager adapter of the square photo pages, with the titles as page titles for the tab strip.
 */
public class SquarePhotoFragmentPagerAdapter extends FragAdapter {
	private List<String> titles;

	public SquarePhotoFragmentPagerAdapter(FragmentManager fm, List<SquarePhotoFragment> fragments,
			List<String> titles) {
		super(fm, fragments);
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
