package com.sybeto.charactercamera.view;

import android.support.v7.widget.StaggeredGridLayoutManager;

/** StaggeredGridLayoutManager with the constructor the fragments use. */
public class WrapContentStaggerLayoutManager extends StaggeredGridLayoutManager {

	public WrapContentStaggerLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}
}
