/*
 * Shows a vertical, pull-to-refresh list of attention entries fetched from a server address passed
 * in when the fragment is created. newInstance stores the address, a title and a member id as
 * arguments. onCreate builds the request helpers and the two lists. onCreateView reads the
 * arguments, and onViewCreated wires the views and then sends a POST with the saved token and
 * member id. A success reply that starts with "[" is parsed into AttentionInfo objects, which
 * replace the contents of the list shown by the adapter. A pull gesture calls initLoad again
 * through onPtrRefreshListener.
 */
package com.sybeto.charactercamera.frag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.AttentionAdapter;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.entity.AttentionInfo;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.GsonUtil;
import com.sybeto.charactercamera.view.CusRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttentionFragment extends DisBaseFragment implements DisBaseFragment.PtrRefreshListener {

	private static final int REFRESH = 0;
	private static final int LOADMORE = 1;
	private static final String TAG = "AttentionFragment";

	View view;
	CusRecyclerView attention_recyclerView;
	PtrFrameLayout ptr;
	LinearLayout line_foot;

	AsyncRequestUtil asycnUtil;
	HashMap<String, String> paramsMap;
	HashMap<String, String> attentionMap;
	List<AttentionInfo> list;
	List<AttentionInfo> datasList;
	GsonUtil gsonUtil;
	SharePreferenceUtil tokenUtil;
	LoadDialog loadDialog;
	AttentionAdapter attentionAdapter;
	TextView tv_top_title;

	String url = null;
	String title = null;
	String memberId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDatas();
	}

	/**
	 * Arguments go into a Bundle rather than constructor fields so they survive the fragment being
	 * recreated by the system; onCreateView reads them back under the same three keys.
	 */
	public static AttentionFragment newInstance(String url, String title,
			String memberId) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putString("memberId", memberId);
		AttentionFragment attentionFragment = new AttentionFragment();
		attentionFragment.setArguments(bundle);
		return attentionFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.attention_frag_layout, container,
				false);
		// 根据传入的参数获取不同的数据
		Bundle bundle = getArguments();
		// Without arguments url, title and memberId stay null, so the title is blank and initLoad
		// posts to a null address.
		if (bundle != null) {
			url = bundle.getString("url");
			title = bundle.getString("title");
			memberId = bundle.getString("memberId");
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		initLoad();
	}

	private void initViews() {
		// Depends on the view field set in onCreateView, so this must run after it; onViewCreated
		// guarantees that order.
		tv_top_title = (TextView) view.findViewById(R.id.top_titel);
		tv_top_title.setText(title);
		tv_top_title.setVisibility(View.VISIBLE);
		ptr = (PtrFrameLayout) view.findViewById(R.id.ptr);
		attention_recyclerView = (CusRecyclerView) view
				.findViewById(R.id.attention_recycleview);
		line_foot = (LinearLayout) view.findViewById(R.id.line_dis_foot);
		attention_recyclerView.setLayoutManager(new LinearLayoutManager(
				getActivity(), LinearLayoutManager.VERTICAL, false));
		setupPullToRefresh(ptr, attention_recyclerView);
		setPtrRefreshListener(this);
		// Block list touches while a refresh is running
		attention_recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return ptr.isRefreshing();
			}
		});
	}

	private void initDatas() {
		asycnUtil = new AsyncRequestUtil();
		tokenUtil = new SharePreferenceUtil(getActivity(), "tokenInfo");
		paramsMap = new HashMap<String, String>();
		attentionMap = new HashMap<String, String>();
		list = new ArrayList<AttentionInfo>();
		datasList = new ArrayList<AttentionInfo>();
		gsonUtil = new GsonUtil();
		loadDialog = new LoadDialog(getActivity());
	}

	private void initLoad() {
		// paramsMap is reused on every refresh, so put simply overwrites the same two keys and
		// each request carries exactly token and memberid.
		paramsMap.put("token", tokenUtil.getToken());
		paramsMap.put("memberid", memberId);
		asycnUtil.requestPost(url, paramsMap, new RequestResult());
	}

	class RequestResult implements AsyncRequestUtil.RequestPostResult {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String str) {
			System.out.println("AttentionFragmentstr:" + str);
			ptr.refreshComplete();
			// String.valueOf turns a null reply into "null", which avoids a NullPointerException
			// here; the null check on the next branch then skips parsing.
			if (String.valueOf(str).equals("false")) {
				Toast.makeText(getActivity(), "数据错误，请刷新重试",
						Toast.LENGTH_SHORT).show();
			} else if (str != null && str.startsWith("[")) {
				setAdapter(str);
			}
		}

		@Override
		public void onFail(String str) {
			ptr.refreshComplete();
		}
	}

	/**
	 * The adapter keeps a reference to datasList, so this method clears and refills that same list
	 * rather than replacing it. The first successful reply creates and attaches the adapter, and
	 * later replies only call notifyDataSetChanged. For example, a refresh returning 3 items after
	 * 5 leaves datasList with exactly those 3.
	 */
	private void setAdapter(String attentionStr) {
		if (list != null)
			list.clear();
		list = gsonUtil.getAttentionInfo(attentionStr);
		if (datasList != null)
			datasList.clear();
		datasList.addAll(list);
		if (attentionAdapter == null) {
			if (datasList == null) {
				asycnUtil.requestPost(url, paramsMap, new RequestResult());
			} else {
				attentionAdapter = new AttentionAdapter(datasList, getActivity());
				attention_recyclerView.setAdapter(attentionAdapter);
			}
		} else {
			attentionAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPtrRefreshListener() {
		initLoad();
	}
}
