/*
 * Declares one no-argument callback, onButtom, that implementations run when notified; it carries
 * no data.
 */
package com.sybeto.charactercamera.utils;

/**上拉底部监听
 *
 */
public interface OnBottomListener {
	void onButtom();
}
