/*
 * Builds one equal-width text tab per title and draws a highlight bar along the bottom, whose left
 * edge is the scroll position times the tab width. setViewPager must run after setTabItemTitles
 * and before any tab is tapped, because taps use mViewPager and the initial colouring uses the
 * children. Pager callbacks move the bar on scroll and recolour the titles on select, and all
 * three events are forwarded to the optional listener.
 */
package com.sybeto.charactercamera.bottommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab titles over a ViewPager with a line under the current tab that follows the page scroll; a
 * tap on a title shows its page.
 */
public class ViewPagerIndicator extends LinearLayout {

	public interface PageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private static final int COLOR_NORMAL = Color.GRAY;
	private static final int COLOR_HIGHLIGHT = Color.parseColor("#FF4040");
	private ViewPager mViewPager;
	private PageChangeListener onPageChangeListener;
	private final Paint paint = new Paint();
	/**
	 * 2 dp converted to pixels; for example, density 3 gives a 6 px bar.
	 */
	private final float lineHeight;
	private float scrollPosition = 0; // 当前页加偏移

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		lineHeight = 2 * getResources().getDisplayMetrics().density;
		paint.setColor(COLOR_HIGHLIGHT);
	}

	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			// A final copy lets each click listener capture its own tab index.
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
			addView(tv, tabLayoutParams());
		}
	}

	/** A tab's place in the row (here: equal shares); tabWidth() is the width of the line under it. */
	protected LayoutParams tabLayoutParams() {
		// Width 0 with weight 1 splits the row evenly among the tabs.
		return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
	}

	protected float tabWidth() {
		// Float division keeps fractions; for example, 1080 px over 4 tabs gives 270.
		return getWidth() / (float) getChildCount();
	}

	public void setOnPageChangeListener(PageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	public void setViewPager(ViewPager viewPager, int pos) {
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scroll(position, positionOffset);
				// The external listener is optional, so each forward checks it for null.
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				highLightTextView(position);
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Sets the starting page, its colour and its bar position directly, without waiting for a
		// pager callback.
		mViewPager.setCurrentItem(pos);
		highLightTextView(pos);
		scroll(pos, 0);
	}

	/** 指示线跟随页面滑动 */
	public void scroll(int position, float offset) {
		// For example, position 1 with offset 0.5 gives 1.5, placing the bar halfway between tabs
		// 1 and 2.
		scrollPosition = position + offset;
		// invalidate schedules a redraw, and dispatchDraw paints the bar at the new position.
		invalidate();
	}

	private void highLightTextView(int pos) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == pos ? COLOR_HIGHLIGHT : COLOR_NORMAL);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The bar is painted after the children, so it sits on top of the titles.
		super.dispatchDraw(canvas);
		// With no tabs nothing is drawn, since tabWidth would divide by a zero child count.
		if (getChildCount() > 0) {
			float tabWidth = tabWidth();
			// For example, at 1.5 with 270 px tabs the bar spans 405 to 675 px across, in the
			// bottom lineHeight pixels.
			float left = scrollPosition * tabWidth;
			canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), paint);
		}
	}
}
