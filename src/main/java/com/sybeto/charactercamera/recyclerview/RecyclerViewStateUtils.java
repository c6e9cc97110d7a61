/*
 * Sets the state of the loading footer under a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter. The first overload adds the footer when the list holds at
 * least a page, then scrolls to it. The second overload only updates a footer that already exists.
 */
package com.sybeto.charactercamera.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置列表底部FooterView的状态
 */
public class RecyclerViewStateUtils {

	/**
	 * 设置FooterView的状态，需要时加上FooterView并滚到底部；列表不满一页（少于pageSize条）时不加FooterView。
	 * NetWorkError状态下点击FooterView执行errorListener。列表还没有设置Adapter时（第一次加载失败）什么都不做
	 */
	public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
			LoadingFooter.State state, View.OnClickListener errorListener) {
		// instanceof is also false for a null adapter, so a list with no adapter returns here.
		if (!(recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
			return;
		}
		HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
		LoadingFooter footer = (LoadingFooter) adapter.getFooterView();
		if (footer == null) {
			// For example, with pageSize 10 and 6 inner items, no footer is added and nothing is
			// shown.
			if (adapter.getInnerAdapter().getItemCount() < pageSize) {
				return;
			}
			footer = new LoadingFooter(instance);
			adapter.addFooterView(footer);
		}
		footer.setState(state);
		// The error listener is attached only in the NetWorkError state. In every other state it
		// is cleared, so a tap does nothing.
		footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
		// The last position is the footer, so the list scrolls until it is in view.
		recyclerView.scrollToPosition(adapter.getItemCount() - 1);
	}

	/** 已有FooterView时设置它的状态 */
	public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
		if (!(recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
			return;
		}
		LoadingFooter footer = (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
		// With no footer yet, nothing is created and nothing happens.
		if (footer != null) {
			footer.setState(state);
		}
	}
}
