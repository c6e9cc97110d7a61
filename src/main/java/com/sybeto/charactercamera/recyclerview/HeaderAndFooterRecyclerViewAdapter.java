/*
 * Wraps an inner adapter and appends at most one footer after its items. Positions below the inner
 * item count go to the inner adapter unchanged, and the footer sits at the position equal to that
 * count. The constructor registers an observer that forwards the inner adapter's changes with the
 * same positions, so the RecyclerView stays in sync without offsets.
 */
package com.sybeto.charactercamera.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装列表的Adapter，在末尾加一个FooterView；内部Adapter的数据变化会转发出来
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The footer's view type. The inner adapter's view types must all differ from
	 * Integer.MIN_VALUE, or its items would be built as footers.
	 */
	private static final int TYPE_FOOTER = Integer.MIN_VALUE;
	private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
	private View mFooterView;

	@SuppressWarnings("unchecked")
	public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
		mInnerAdapter = innerAdapter;
		mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart, itemCount);
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
				notifyItemRangeChanged(positionStart, itemCount, payload);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart, itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart, itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				// A moved range is sent as a full refresh, not as a move.
				notifyDataSetChanged();
			}
		});
	}

	public RecyclerView.Adapter getInnerAdapter() {
		return mInnerAdapter;
	}

	public View getFooterView() {
		return mFooterView;
	}

	public void addFooterView(View footer) {
		// The footer goes at the end. For example, with 10 inner items it is inserted at position
		// 10 and getItemCount becomes 11.
		mFooterView = footer;
		notifyItemInserted(mInnerAdapter.getItemCount());
	}

	public boolean isFooter(int position) {
		// With 10 inner items, only position 10 is the footer, and only once a footer view has
		// been set.
		return mFooterView != null && position == mInnerAdapter.getItemCount();
	}

	@Override
	public int getItemCount() {
		return mInnerAdapter.getItemCount() + (mFooterView == null ? 0 : 1);
	}

	@Override
	public int getItemViewType(int position) {
		return isFooter(position) ? TYPE_FOOTER : mInnerAdapter.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			// Each footer holder wraps the same stored view instance.
			return new RecyclerView.ViewHolder(mFooterView) {
			};
		}
		return mInnerAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The footer has nothing to bind, so only inner positions are passed through.
		if (!isFooter(position)) {
			mInnerAdapter.onBindViewHolder(holder, position);
		}
	}
}
