/*
 * Scroll listener whose three hooks do nothing until a subclass overrides them.
 */
package com.sybeto.charactercamera.utils;

import android.support.v7.widget.RecyclerView;

/**
 * 上滑时onHide，下滑时onShow，停在列表底部时onButtom
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// A zero dy calls neither hook.
		if (dy > 0) {
			onHide();
		} else if (dy < 0) {
			onShow();
		}
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// Fires on a stop only when the list cannot scroll any further down.
		if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
			onButtom();
		}
	}

	public void onShow() {
	}

	public void onHide() {
	}

	@Override
	public void onButtom() {
	}
}
