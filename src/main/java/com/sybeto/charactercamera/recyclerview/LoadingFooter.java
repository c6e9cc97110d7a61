/*
 * A list footer with three ViewStub parts, one each for loading, end and network error. setState
 * records the state and then, for each stub, shows the part that matches the state and hides the
 * others. Normal hides all three. A stub is inflated only the first time its state is shown.
 */
package com.sybeto.charactercamera.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.sybeto.charactercamera.R;

/**
 * 列表底部的加载更多View：Normal不显示内容，Loading显示加载中，TheEnd显示已到底，NetWorkError显示网络错误（点击重试）
 */
public class LoadingFooter extends RelativeLayout {

	public enum State {
		Normal, TheEnd, Loading, NetWorkError
	}

	private State mState = State.Normal;
	private View mLoadingView;
	private View mTheEndView;
	private View mNetworkErrorView;

	public LoadingFooter(Context context) {
		super(context);
		// Inflates the footer layout into this view, so the three stubs are its children.
		inflate(context, R.layout.common_list_footer, this);
	}

	public State getState() {
		return mState;
	}

	public void setState(State state) {
		mState = state;
		// The three calls run in order, and each one shows its part or hides it. Switching from
		// Loading to TheEnd therefore hides the loading view and shows the end view.
		mLoadingView = showStub(mLoadingView, R.id.loading_viewstub, state == State.Loading);
		mTheEndView = showStub(mTheEndView, R.id.end_viewstub, state == State.TheEnd);
		mNetworkErrorView = showStub(mNetworkErrorView, R.id.network_error_viewstub, state == State.NetWorkError);
	}

	/** 第一次显示时才inflate对应的ViewStub */
	private View showStub(View view, int stubId, boolean show) {
		// Once inflated, a ViewStub takes itself out of the layout, so findViewById with the stub
		// id would no longer find it. The returned view is kept in a field and reused instead.
		if (view == null && show) {
			view = ((ViewStub) findViewById(stubId)).inflate();
		}
		if (view != null) {
			view.setVisibility(show ? VISIBLE : GONE);
		}
		return view;
	}
}
