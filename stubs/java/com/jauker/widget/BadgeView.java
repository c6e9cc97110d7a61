// Replacement for the badge library (no registry serves it): a small red TextView laid over a target view,
// showing a count.
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
		float d = getResources().getDisplayMetrics().density;
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (14 * d));
		setPadding((int) (3 * d), 0, (int) (3 * d), 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(7 * d);
		setBackground(bg);
		setVisibility(GONE);
	}

	/** Puts the badge over target: target's place in its parent goes to a FrameLayout holding target and badge. */
	public void setTargetView(View target) {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			parent.addView(this);
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(target, new FrameLayout.LayoutParams(lp.width, lp.height));
		frame.addView(this);
		parent.addView(frame, index, lp);
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.gravity = gravity;
		setLayoutParams(lp);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
	}
}
