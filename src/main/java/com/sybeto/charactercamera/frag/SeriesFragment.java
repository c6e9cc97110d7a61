/*
 * Hosts three `SeriesCommonFragment` pages (selected, hot, newest) in a ViewPager linked to a tab
 * indicator. `onCreateView` inflates the layout, finds the views, then `initDatas` builds the page
 * list, adapter and titles before they are bound. Binding must come after `initDatas`, since
 * `mAdapter` and `mTitles` are created there. The shared flag `Constant.isNative` is set to true
 * each time the view is built.
 */
package com.sybeto.charactercamera.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.FragAdapter;
import com.sybeto.charactercamera.bottommenu.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SeriesFragment extends Fragment {
	private ViewPagerIndicator mIndicator;
	private ViewPager mViewPager;
	private FragAdapter mAdapter;
	private List<String> mTitles;
	private TextView tv_top_title;

	/**
	 * Cleared at the start of `initDatas` so that rebuilding the view does not add a second set of
	 * pages.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	 
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_series_fragment_page, container, false);
		
		initViews();
		initDatas();
		// 设置Tab上的标题
		mIndicator.setTabItemTitles(mTitles);
		mViewPager.setAdapter(mAdapter);
		// A limit of 2 keeps all three pages alive whichever one is selected.
		mViewPager.setOffscreenPageLimit(2);
		// 设置关联的ViewPager
		mIndicator.setViewPager(mViewPager, 0);
		return view;
	}

	private void initDatas() {

		Constant.isNative = true;

		fragments.clear();
		fragments.add(SeriesCommonFragment.newInstance(SeriesCommonFragment.SERIES_SELECTED));
		fragments.add(SeriesCommonFragment.newInstance(SeriesCommonFragment.SERIES_HOT));
		fragments.add(SeriesCommonFragment.newInstance(SeriesCommonFragment.SERIES_NEWEST));

		// The adapter uses the activity's fragment manager, not this fragment's child manager.
		mAdapter = new FragAdapter(getActivity().getSupportFragmentManager(), fragments);

		// 初始化ViewPager的标题
		String seleted = getActivity().getResources().getString(R.string.discover_best);
		String hot = getActivity().getResources().getString(R.string.discover_hot);
		String newlest = getActivity().getResources().getString(R.string.discover_new);

		// Titles follow the same order as the pages, so title i labels page i.
		mTitles = Arrays.asList(seleted, hot, newlest);
	}

	private void initViews() {
		mIndicator = (ViewPagerIndicator) view.findViewById(R.id.activity_series_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.activity_series_viewPager);
		tv_top_title = (TextView) view.findViewById(R.id.top_titel);
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText(getResources().getString(R.string.series));
	}

}
