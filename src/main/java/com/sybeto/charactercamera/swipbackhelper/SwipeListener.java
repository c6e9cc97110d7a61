package com.sybeto.charactercamera.swipbackhelper;

/**
 *滑动一个页面的接口回调
 */
public interface SwipeListener {
	/**
	 * 触摸到边缘的时候
	 */
	public void onEdgeTouch();

	/**
	 * 滑动到指定的位置
	 */
	public void onScroll(float percentScroll, int scrollPixels);

	/**
	 * 关闭
	 */
	public void onScrollToClose();
}
