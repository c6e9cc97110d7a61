package com.sybeto.charactercamera.entity;

import java.util.List;

/**
 * Animation list of one character (CharaAnimUtil reply, cached in prefs anim_data).
 */
public class AnimationInfo {
	private List<Animations> animations;

	public List<Animations> getAnimations() {
		return animations;
	}
}
