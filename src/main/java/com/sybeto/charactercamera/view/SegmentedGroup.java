/*
 * A RadioGroup with only the constructor that XML inflation needs; it adds no behaviour of its
 * own.
 */
package com.sybeto.charactercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** RadioGroup of segment buttons (wipe sizes). */
public class SegmentedGroup extends RadioGroup {

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
