/*
 * setViewPager builds one equal-width TextView per adapter page and wraps the pager's page events:
 * scroll offsets move the indicator, selection recolors the tab text, and every event is passed on
 * to the listener set by setOnPageChangeListener. The indicator is drawn after the children, one
 * tab wide, along the bottom edge.
 */
package com.sybeto.charactercamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs named by the pager adapter's page titles, with an indicator line under the current
 * one; a tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends LinearLayout {

	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegateListener;
	private final Paint paint = new Paint();
	private int indicatorHeight;
	private int textColor = Color.GRAY;
	private int textHighColor = Color.BLACK;
	/**
	 * A fractional page index: page 1 scrolled a quarter of the way toward page 2 is 1.25.
	 */
	private float scrollPosition = 0; // 当前页加偏移

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// The indicator defaults to 2 dp tall; a height of 0 draws none.
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.parseColor("#FF4040"));
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabColors();
	}

	public void setTextHighColor(int textHighColor) {
		this.textHighColor = textHighColor;
		updateTabColors();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Read on each event, so it may be set before or after setViewPager.
		this.delegateListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		removeAllViews();
		// The pager must have its adapter before this call; tabs are made once here and are not
		// rebuilt when the page count changes.
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scrollPosition = position + positionOffset;
				invalidate();
				if (delegateListener != null) {
					delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				updateTabColors();
				if (delegateListener != null) {
					delegateListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegateListener != null) {
					delegateListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Starts the indicator at the current page, since no scroll event has arrived yet.
		scrollPosition = pager.getCurrentItem();
		updateTabColors();
	}

	private void updateTabColors() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? textHighColor : textColor);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (indicatorHeight > 0 && getChildCount() > 0) {
			// Matches the equal weights of the tabs: 4 tabs on a 400 px strip are 100 px each, and
			// a scrollPosition of 1.25 draws the line from 125 to 225.
			float tabWidth = getWidth() / (float) getChildCount();
			float left = scrollPosition * tabWidth;
			canvas.drawRect(left, getHeight() - indicatorHeight, left + tabWidth, getHeight(), paint);
		}
	}
}
