package com.sybeto.charactercamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab titles over the home pager, in a row of the given width holding the given number of tabs,
 * with a line under the current tab; a tap on a title shows its page.
 */
public class CusViewPagerIndicator extends LinearLayout {

	private static final int COLOR_NORMAL = Color.GRAY;
	private static final int COLOR_HIGHLIGHT = Color.parseColor("#FF4040");
	private ViewPager mViewPager;
	private int viewGroupWidth;
	private int visibleTabCount = 4;
	private final Paint paint = new Paint();
	private final float lineHeight;
	private float scrollPosition = 0; // 当前页加偏移

	public CusViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		lineHeight = 2 * getResources().getDisplayMetrics().density;
		paint.setColor(COLOR_HIGHLIGHT);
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

	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(COLOR_NORMAL);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			addView(tv, new LayoutParams(viewGroupWidth / visibleTabCount, LayoutParams.MATCH_PARENT));
		}
	}

	public void setViewPager(ViewPager viewPager, int pos) {
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scrollPosition = position + positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				highLightTextView(position);
			}
		});
		mViewPager.setCurrentItem(pos);
		highLightTextView(pos);
		scrollPosition = pos;
	}

	private void highLightTextView(int pos) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == pos ? COLOR_HIGHLIGHT : COLOR_NORMAL);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() > 0) {
			float tabWidth = viewGroupWidth / (float) visibleTabCount;
			float left = scrollPosition * tabWidth;
			canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), paint);
		}
	}
}
