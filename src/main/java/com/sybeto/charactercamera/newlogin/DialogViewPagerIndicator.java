package com.sybeto.charactercamera.newlogin;

import android.content.Context;
import android.util.AttributeSet;

import com.sybeto.charactercamera.bottommenu.ViewPagerIndicator;

/** Tab titles (login / register) over the dialog's pager; a tap on a title shows its page. */
public class DialogViewPagerIndicator extends ViewPagerIndicator {

	public DialogViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
