/*
 * Gives the footer position a whole row of spanCount columns and every other position one column.
 * It asks the wrapping adapter which position is the footer, so the answer changes as soon as a
 * footer is added.
 */
package com.sybeto.charactercamera.recyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * FooterView占满一行
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	private HeaderAndFooterRecyclerViewAdapter adapter;
	private int spanCount;

	public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanCount) {
		this.adapter = adapter;
		this.spanCount = spanCount;
	}

	@Override
	public int getSpanSize(int position) {
		return adapter.isFooter(position) ? spanCount : 1;
	}
}
