package com.sybeto.charactercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sybeto.charactercamera.bottommenu.ViewPagerIndicator;

/**
 * Tab titles over the home pager, in a row of the given width holding the given number of tabs,
 * with a line under the current tab; a tap on a title shows its page.
 */
public class CusViewPagerIndicator extends ViewPagerIndicator {

	private int viewGroupWidth;
	private int visibleTabCount = 4;

	public CusViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewGroupWidth(int width) {
		viewGroupWidth = width;
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		setLayoutParams(lp);
	}

	public void setVisibleTabCount(int count) {
		visibleTabCount = count;
	}

	@Override
	protected LayoutParams tabLayoutParams() {
		return new LayoutParams(viewGroupWidth / visibleTabCount, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected float tabWidth() {
		return viewGroupWidth / (float) visibleTabCount;
	}
}
