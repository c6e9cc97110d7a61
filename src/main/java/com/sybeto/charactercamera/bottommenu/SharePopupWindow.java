/*
 * Builds a full-width share panel over a dimmed background. The five platform icons all report to
 * the click listener the caller supplies, while the cancel button and touches above the panel
 * dismiss it. The layout is inflated once in the constructor, then wired by initView and installed
 * as the popup content by initPop.
 */
package com.sybeto.charactercamera.bottommenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sybeto.charactercamera.R;

public class SharePopupWindow extends PopupWindow {

	private View mMenuView;
	private Button share_btn_cancel;
	private ImageView share_qq, share_wechat, share_wechat_friends,
			share_weibo, share_facebook;

	@SuppressWarnings("deprecation")
	public SharePopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_plantfrom_layout, null);
		// mMenuView must be inflated before both calls, since initView looks up the icons in it
		// and initPop installs it.
		initView(itemsOnClick);
		initPop();
	}

	private void initPop() {
		// 设置分享弹出窗体的View
		this.setContentView(mMenuView);
		// 设置分享弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置分享弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置分享弹出窗体可点击
		this.setFocusable(true);
		// 设置分享弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置分享弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// Only ACTION_UP dismisses, and only when it lands above the top edge of the
				// line_share_plant panel; e.g. with the panel top at 900 px, lifting at y=400
				// dismisses and lifting at y=950 does not.
				int height = mMenuView.findViewById(R.id.line_share_plant)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including those that do
				// not dismiss.
				return true;
			}
		});
	}

	/**
	 * Every platform icon gets the same listener, which must tell them apart by the clicked view.
	 */
	private void initView(View.OnClickListener itemsOnClick) {
		share_qq = (ImageView) mMenuView
				.findViewById(R.id.share_qq);
		share_wechat = (ImageView) mMenuView
				.findViewById(R.id.share_wechat);
		share_wechat_friends = (ImageView) mMenuView
				.findViewById(R.id.share_wechat_friends);
		share_weibo = (ImageView) mMenuView
				.findViewById(R.id.share_weibo);
		share_facebook = (ImageView) mMenuView
				.findViewById(R.id.share_facebook);
		share_btn_cancel = (Button) mMenuView
				.findViewById(R.id.share_btn_cancel);
		// 设置按钮监听
		share_qq.setOnClickListener(itemsOnClick);
		share_wechat.setOnClickListener(itemsOnClick);
		share_wechat_friends.setOnClickListener(itemsOnClick);
		share_weibo.setOnClickListener(itemsOnClick);
		share_facebook.setOnClickListener(itemsOnClick);
		// 取消按钮
		share_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
	}

}
