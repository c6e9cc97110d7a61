/*
 * Fades a view in or out by animating its alpha property over 500 ms inside a one-animator
 * AnimatorSet. Each call replaces the animatorSet field with a new set, so the field refers only
 * to the latest animation. Earlier animations are not cancelled.
 */
package com.sybeto.charactercamera.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ImageShowAnimator {
	AnimatorSet animatorSet;
	public void AnimFeadIn(View view){
		// The fade always starts from fully transparent, whatever the view's current alpha, so a
		// half-visible view first jumps to invisible.
		ObjectAnimator objAnimFeadIn = ObjectAnimator.ofFloat(view, "alpha", 0f,1f);
	    animatorSet = new AnimatorSet();
	    animatorSet.play(objAnimFeadIn);
	    animatorSet.setDuration(500);
	    animatorSet.start();
	}
	
	public void AnimFeadOut(View view){
		ObjectAnimator objAnimFeadOut = ObjectAnimator.ofFloat(view, "alpha", 1f,0f);
	    animatorSet = new AnimatorSet();
	    animatorSet.play(objAnimFeadOut);
	    animatorSet.setDuration(500);
	    animatorSet.start();
	}
}
