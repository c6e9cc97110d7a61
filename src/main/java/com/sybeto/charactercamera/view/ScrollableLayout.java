package com.sybeto.charactercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away above the rest (tab strip and
 * pager), which fill the layout's own height. A drag up first hides the header; a drag down
 * shows it again once the current page's list is at its top.
 */
public class ScrollableLayout extends LinearLayout {

	private final ScrollableHelper helper = new ScrollableHelper();
	private final int touchSlop;
	private int maxY = 0; // 头部高度
	private float downX, lastY;

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ScrollableHelper getHelper() {
		return helper;
	}

	/** 头部完全展开且列表在顶部时才可以下拉刷新 */
	public boolean canPtr() {
		return getScrollY() == 0 && helper.isTop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View header = getChildAt(0);
		measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
		maxY = header.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				// 上滑收起头部，或列表在顶部时下滑展开头部
				if ((dy < 0 && getScrollY() < maxY) || (dy > 0 && getScrollY() > 0 && helper.isTop())) {
					lastY = ev.getY();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int y = (int) (getScrollY() + lastY - ev.getY());
			scrollTo(0, Math.max(0, Math.min(maxY, y)));
			lastY = ev.getY();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
