/*
 * A GridLayoutManager subclass that only forwards its two constructors to the superclass: span
 * count alone, or span count with orientation and reverse order.
 */
package com.sybeto.charactercamera.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** GridLayoutManager with the constructors the fragments use. */
public class WrapContentGridLayoutManager extends GridLayoutManager {

	public WrapContentGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}
}
