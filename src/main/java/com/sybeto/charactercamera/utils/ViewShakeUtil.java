/*
 * Builds a horizontal shake animator, which the caller must start.
 */
package com.sybeto.charactercamera.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewShakeUtil {

	/** 左右晃动的动画 */
	public static ObjectAnimator nope(View view) {
		int delta = DensityUtil.dip2px(view.getContext(), 8);
		// At density 2 the offsets are 0, -16, 16, -16, 16, 0 px, played over 200 ms.
		return ObjectAnimator.ofFloat(view, "translationX", 0, -delta, delta, -delta, delta, 0).setDuration(200);
	}
}
