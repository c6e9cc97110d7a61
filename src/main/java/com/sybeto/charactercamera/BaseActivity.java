package com.sybeto.charactercamera;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.view.CusRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.LocalDisplay;

/**
 * 所有页面的基类 (support FragmentActivity; the activity twin of DisBaseFragment)
 */
public class BaseActivity extends FragmentActivity {
    private PtrRefreshListener ptrRefreshListener;

    // 下拉刷新回调
    public interface PtrRefreshListener {
        void onPtrRefreshListener();
    }

    public void setPtrRefreshListener(PtrRefreshListener ptrRefreshListener) {
        this.ptrRefreshListener = ptrRefreshListener;
    }

    /**
     * Sets up the material pull-to-refresh header on ptr and starts the first refresh 100 ms later.
     * view decides when a pull may start: a CusRecyclerView at its top or a WebView scrolled to its top.
     */
    public void setupPullToRefresh(final PtrFrameLayout ptr, final View view) {
        final int[] colors = getResources().getIntArray(R.array.refresh_colors);  //设置圆圈样式颜色
        ptr.disableWhenHorizontalMove(true);
        final MaterialHeader header = new MaterialHeader(this);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dip2px(this, 15), 0, LocalDisplay.dip2px(this, 10));
        header.setPtrFrameLayout(ptr);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (ptrRefreshListener != null) {
                    ptrRefreshListener.onPtrRefreshListener();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (view instanceof CusRecyclerView) {
                    return ((CusRecyclerView) view).isOnTop();
                } else if (view instanceof WebView) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
                }
                return false;
            }
        });
        ptr.setResistance(1.7f);//拖动距离比列控制
        ptr.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr.setDurationToClose(200);
        ptr.setDurationToCloseHeader(1000);
        ptr.setPullToRefresh(false);
        ptr.setKeepHeaderWhenRefresh(true);  //刷新时，保持头部
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh();
            }
        }, 100);
    }

    /**
     * 设置弹出的CG AR背景显示尺寸: the background spans the screen width at half of it in height,
     * and each of the two buttons is a square of a quarter of the screen width.
     */
    public void setCreateModeParams(ImageView bg, RelativeLayout cg, RelativeLayout ar) {
        int sw = DensityUtil.getScreenWidth(this);
        ViewGroup.LayoutParams bgParams = bg.getLayoutParams();
        bgParams.width = sw;
        bgParams.height = sw / 2;
        bg.setLayoutParams(bgParams);
        for (RelativeLayout button : new RelativeLayout[]{cg, ar}) {
            ViewGroup.LayoutParams params = button.getLayoutParams();
            params.width = sw / 4;
            params.height = sw / 4;
            button.setLayoutParams(params);
        }
    }
}
