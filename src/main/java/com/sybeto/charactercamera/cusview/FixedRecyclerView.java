/*
 * A RecyclerView that still reports it can scroll upward while its first attached child is partly
 * above the top edge, even when the base check says it cannot.
 */
package com.sybeto.charactercamera.cusview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FixedRecyclerView extends RecyclerView{

	public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//向上方向时，第一个子视图顶部超出列表时仍视为可以滚动
	@Override
	public boolean canScrollVertically(int direction) {
	    boolean original = super.canScrollVertically(direction);
	    // Any direction below 1, including 0, takes this branch. For example, a first child with
	    // top -20 makes the result true even if the base result is false.
	    if (direction < 1)
	        return original || ((getChildAt(0) != null) && (getChildAt(0).getTop() < 0));
	    else
	        return original;
	}
}
