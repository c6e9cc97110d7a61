/*
 * A LinearLayoutManager subclass that adds no behaviour and only forwards the orientation and
 * reverse-layout constructor.
 */
package com.sybeto.charactercamera.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** LinearLayoutManager with the constructor the fragments use. */
public class WrapContentLineLayoutManager extends LinearLayoutManager {

	public WrapContentLineLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
}
