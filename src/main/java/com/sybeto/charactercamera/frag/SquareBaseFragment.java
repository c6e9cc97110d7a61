/*
 * Base for the square screen. `initFragmentPager` creates three `SquarePhotoFragment` pages
 * (selected, hot, newest) with their tab titles and binds them to the given ViewPager and tab
 * strip. It keeps `currentItem`, `currentFragment` and the `ScrollableLayout`'s scroll container
 * in step with the selected page, and forwards drag and idle pager states to an optional listener.
 * Subclasses call `initFragmentPager` with their own views; the listener may be set before or
 * after, because it is checked at each event.
 */
package com.sybeto.charactercamera.frag;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sybeto.charactercamera.adapter.SquarePhotoFragmentPagerAdapter;
import com.sybeto.charactercamera.view.PagerSlidingTabStrip;
import com.sybeto.charactercamera.view.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class SquareBaseFragment extends DisBaseFragment {

	/**
	 * May be null; every pager state event checks it before calling.
	 */
	private OnVpStateChangedListener onVpStateChangedListener;

	/**
	 * 广场viewpager另一种状态改变的接口
	 * 
	 */
	public interface OnVpStateChangedListener {
		void onDragging();
		void onIdle();
	}

	public void setOnVpStateChangedListener(OnVpStateChangedListener onVpStateChangedListener){
		this.onVpStateChangedListener = onVpStateChangedListener;
	}
	
	public SquarePhotoFragmentPagerAdapter fragmentPagerAdapter;
	/**
	 * Static, so one value is shared by all instances. It is updated on each page selection.
	 */
	public static int currentItem = 0;
	/**
	 * The page fragment matching the selected tab, starting with page 0.
	 */
	public Fragment currentFragment;

	public void initFragmentPager(ViewPager viewPager,
			PagerSlidingTabStrip pagerSlidingTabStrip,
			final ScrollableLayout mScrollLayout) {
		final ArrayList<SquarePhotoFragment> fragmentList = new ArrayList<>();
		fragmentList.add(SquarePhotoFragment.newInstance(SquarePhotoFragment.PHTOT_SELECTED));
		fragmentList.add(SquarePhotoFragment.newInstance(SquarePhotoFragment.PHTOT_HOT));
		fragmentList.add(SquarePhotoFragment.newInstance(SquarePhotoFragment.PHTOT_NEWEST));
		List<String> titleList = new ArrayList<String>();
		// Titles follow the page order above, one per page.
		titleList.add("精选");
		titleList.add("热门");
		titleList.add("最新");
		
		// The child fragment manager nests the pages inside this fragment.
		fragmentPagerAdapter = new SquarePhotoFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
		// 获取当前选中的fragment
		currentFragment = fragmentPagerAdapter.getItem(0);
		viewPager.setAdapter(fragmentPagerAdapter);
		// Page 0 starts as the scroll container, matching the initial selection set below.
		mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
		pagerSlidingTabStrip.setViewPager(viewPager);
		pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				System.out.println("SquareBaseFragment:\t+currentItem:"+currentItem);
				// 获取当前选中的fragment
				currentFragment = fragmentPagerAdapter.getItem(position);
				// The position indexes `fragmentList` and the adapter's list alike, so the scroll
				// container always follows the visible page.
				mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Only dragging and idle are forwarded; the settling state is ignored.
				if(state == ViewPager.SCROLL_STATE_DRAGGING){
					if(onVpStateChangedListener != null){
						onVpStateChangedListener.onDragging();
					}
				}else if(state == ViewPager.SCROLL_STATE_IDLE){
					if(onVpStateChangedListener != null){
						onVpStateChangedListener.onIdle();
					}
				}
			}
		});
		viewPager.setCurrentItem(0);
	}

}
