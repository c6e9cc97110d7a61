package com.sybeto.charactercamera.view;

import android.view.View;

/** Knows the scrollable view of the page now shown under a ScrollableLayout. */
public class ScrollableHelper {

	public interface ScrollableContainer {
		View getScrollableView();
	}

	private ScrollableContainer currentContainer;

	public void setCurrentScrollableContainer(ScrollableContainer container) {
		this.currentContainer = container;
	}

	/** 当前页的列表是否在顶部 */
	boolean isTop() {
		View view = currentContainer == null ? null : currentContainer.getScrollableView();
		return view == null || !view.canScrollVertically(-1);
	}
}
