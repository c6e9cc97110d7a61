/*
 * A staggered grid that can take a GridLayoutManager.SpanSizeLookup. As each child is added, it is
 * marked full-span exactly when the lookup gives it the whole span count, and otherwise it is set
 * back to a single column.
 */
package com.sybeto.charactercamera.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 可设置SpanSizeLookup的StaggeredGridLayoutManager：占满全部列的位置按整行排
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
	private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

	public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}

	public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
		mSpanSizeLookup = spanSizeLookup;
	}

	@Override
	public void addView(View child, int index) {
		// Without a lookup, the child's layout params are left as they are.
		if (mSpanSizeLookup != null) {
			((LayoutParams) child.getLayoutParams()).setFullSpan(
					mSpanSizeLookup.getSpanSize(getPosition(child)) == getSpanCount());
		}
		super.addView(child, index);
	}
}
