/*
 * Shows a full-width bottom popup built from the choose_upload_image layout, with three choice
 * rows, a cancel row and a translucent backdrop. Clicks on the description, album and create rows
 * go straight to the caller's listener. The cancel row and any tap released above the description
 * row close the popup inside this class. All setup happens in the constructor, and the caller only
 * has to show the window.
 */
package com.sybeto.charactercamera.cusview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sybeto.charactercamera.R;

public class ChooseUpLoadWindow extends PopupWindow{
	private RelativeLayout rela_uploadImageDesc,rela_uploadImageByAlbum,rela_uploadImageByCreate,rela_uploadImageCancel;
	private View mView;
	/**
	 * itemsOnClick gets clicks from three rows and must tell them apart by view id; it is never
	 * told about the cancel row.
	 */
	public ChooseUpLoadWindow(Context context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.choose_upload_image, null);
		rela_uploadImageByAlbum = (RelativeLayout) mView
				.findViewById(R.id.rela_uploadImageByAlbum);
		rela_uploadImageByCreate = (RelativeLayout) mView
				.findViewById(R.id.rela_uploadImageByCreate);
		rela_uploadImageCancel = (RelativeLayout) mView
				.findViewById(R.id.rela_uploadImageCancel);
		rela_uploadImageDesc = (RelativeLayout) mView
				.findViewById(R.id.rela_uploadImageDesc);
		rela_uploadImageDesc.setOnClickListener(itemsOnClick);
		rela_uploadImageByAlbum.setOnClickListener(itemsOnClick);
		rela_uploadImageByCreate.setOnClickListener(itemsOnClick);
		// Cancel is handled here, so callers never need to dismiss the popup themselves.
		rela_uploadImageCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// The description row's top edge, in mView's coordinates, marks where the choices
				// begin. For example, with that top at 600, lifting the finger at y=250 dismisses
				// the popup, and lifting it at y=700 does nothing.
				int height = mView.findViewById(R.id.rela_uploadImageDesc).getTop();
				int y = (int) event.getY();
				// Only ACTION_UP is checked, so a gesture is judged by where it ends, not where it
				// started.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on mView is consumed, whether it dismissed the popup or not.
				return true;
			}
		});
	}

}
