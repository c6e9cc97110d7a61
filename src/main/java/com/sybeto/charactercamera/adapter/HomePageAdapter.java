package com.sybeto.charactercamera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Home page ViewPager adapter (subscribe page, discover page) over the given fragments.
 */
public class HomePageAdapter extends FragAdapter {

	public HomePageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
