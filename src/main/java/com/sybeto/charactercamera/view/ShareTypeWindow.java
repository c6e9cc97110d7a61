/*
 * A bottom-sheet PopupWindow listing share, report, download and optional admin actions for a
 * photo. Every action row reports to the one listener the caller passes in, which has to tell them
 * apart by the clicked view. The cancel button and taps above the panel only dismiss the window.
 * The constructor inflates the layout first, then wires the rows in initView and sets up the
 * window in initPop, both of which need the view to exist.
 */
package com.sybeto.charactercamera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sybeto.charactercamera.R;

public class ShareTypeWindow extends PopupWindow {
    private View view;
    private boolean isAdmin;
    private LinearLayout line_share_like;//分享类型
    private LinearLayout line_share_photo;
    private LinearLayout line_report_photo;
    private LinearLayout line_download_photo;
    private LinearLayout line_admin_tool;
    private Button btn_cancel;//取消按钮

    public ShareTypeWindow(Context context, boolean isAdmin, View.OnClickListener itemsListener) {
        view = LayoutInflater.from(context).inflate(R.layout.share_type_window_layout, null);
        initView(isAdmin, itemsListener);
        initPop();
    }

    /**
     * 初始化pop
     */
    private void initPop() {
        //设置布局
        this.setContentView(view);
        //设置宽高
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Full screen width, and only as tall as the layout's content.
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置动画效果
        this.setFocusable(true);
        // The animation style slides the sheet in and out; setting focus above lets the window
        // take key input such as back.
        this.setAnimationStyle(R.style.AnimBottom);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Top of the line_pop panel within the inflated layout; anything above it is the
                // empty area over the sheet.
                int height = view.findViewById(R.id.line_pop).getTop();
                int y = (int) event.getY();
                // Dismisses only on a release above the panel, e.g. y = 100 with the panel top at
                // 400. The listener returns true for every event it receives.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 初始化界面信息
     * @param isAdmin 是否是管理员
     */
    private void initView(boolean isAdmin, View.OnClickListener itemsListener) {
        line_share_like = (LinearLayout) view.findViewById(R.id.share_like);
        line_share_photo = (LinearLayout) view.findViewById(R.id.share_photo);
        line_report_photo = (LinearLayout) view.findViewById(R.id.report_photo);
        line_download_photo = (LinearLayout) view.findViewById(R.id.download_photo);
        line_admin_tool = (LinearLayout) view.findViewById(R.id.admin_tool);
        // GONE hides the admin row without leaving empty space for users who are not admins.
        if (isAdmin) { //管理员工具，是否显示
            line_admin_tool.setVisibility(View.VISIBLE);
        } else {
            line_admin_tool.setVisibility(View.GONE);
        }
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel_share_type);

        // 分享LikeBook的点击事件
        line_share_like.setOnClickListener(itemsListener);
        // 分享照片的点击事件
        line_share_photo.setOnClickListener(itemsListener);
        // 举报照片的点击事件
        line_report_photo.setOnClickListener(itemsListener);
        // 下载照片的点击事件
        line_download_photo.setOnClickListener(itemsListener);
        // 管理员工具的点击事件
        line_admin_tool.setOnClickListener(itemsListener);

        // Cancel only closes the window and never reaches itemsListener.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }
}
