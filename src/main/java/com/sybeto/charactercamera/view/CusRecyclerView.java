/*
 * Checks the position on every scroll: a downward scroll that shows the last item fully asks for
 * more, and crossing the top edge toggles the back-to-top button once per change. Each behavior is
 * skipped while its flag is off or its listener is unset.
 */
package com.sybeto.charactercamera.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that reports reaching its end (load more) and leaving or regaining its top (the
 * back-to-top button).
 */
public class CusRecyclerView extends RecyclerView {

	public interface OnBottomListener {
		void onButtom();
	}

	public interface OnHiddenOrShowListener {
		void onShow();

		void onHide();
	}

	private OnBottomListener onBottomListener;
	private OnHiddenOrShowListener onHiddenOrShowListener;
	private boolean isLoadMore = true; // 是否加载更多
	private boolean isToTop = true; // 是否显示回到头部
	private boolean shown = false; // 回到头部按钮是否显示

	public CusRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBottomListener(OnBottomListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	public void setOnHiddenOrShowListener(OnHiddenOrShowListener onHiddenOrShowListener) {
		this.onHiddenOrShowListener = onHiddenOrShowListener;
	}

	public void setIsLoadMore(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
	}

	public void setIsToTop(boolean isToTop) {
		this.isToTop = isToTop;
	}

	/** 列表是否在顶部 */
	public boolean isOnTop() {
		return !canScrollVertically(-1);
	}

	/** 最后一项已完全显示（瀑布流里canScrollVertically按估算的高度判断，有页脚时到底了仍为true） */
	private boolean isOnBottom() {
		View last = getLayoutManager().findViewByPosition(getAdapter().getItemCount() - 1);
		// The last item must be laid out and end at or above the bottom padding edge; while it is
		// off-screen, findViewByPosition gives null and this is false.
		return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		// 滑到底部：加载更多
		if (isLoadMore && onBottomListener != null && dy > 0 && isOnBottom()) {
			onBottomListener.onButtom();
		}
		// 离开顶部显示回到头部按钮，回到顶部时隐藏
		if (isToTop && onHiddenOrShowListener != null) {
			boolean top = isOnTop();
			// shown makes each callback fire only on a change: many scrolls away from the top give
			// one onShow, and coming back gives one onHide.
			if (!top && !shown) {
				shown = true;
				onHiddenOrShowListener.onShow();
			} else if (top && shown) {
				shown = false;
				onHiddenOrShowListener.onHide();
			}
		}
	}
}
