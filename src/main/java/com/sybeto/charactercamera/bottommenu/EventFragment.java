package com.sybeto.charactercamera.bottommenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.EventAdapter;
import com.sybeto.charactercamera.entity.EventData;
import com.sybeto.charactercamera.frag.DisBaseFragment;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.CommonUtils;
import com.sybeto.charactercamera.utils.DisRequestData;
import com.sybeto.charactercamera.utils.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventFragment extends DisBaseFragment {
	RecyclerView mRecyclerView;
	SwipeRefreshLayout mSwipeRefreshLayout;
	LinearLayoutManager linearLayoutManager;
	AsyncRequestUtil asyncRequestUtil;
	List<EventData> eventDatas;
	EventAdapter eventAdapter;
	GsonUtil gsonUtil;
	ConnectionDetector connectionDetector;
	DisRequestData requestData;
	File jsonDataFile;
	SharedPreferences jsonPreference;
	SharedPreferences.Editor jsonEditor;
	File tokenFile;
	TextView tv_top_title;
	Context context;
	View view;
	LayoutInflater inflater;
	HashMap<String, String> eventHash;
	String url = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		initDatas();

	}

	private void initDatas() {
		eventDatas = new ArrayList<>();
		asyncRequestUtil = new AsyncRequestUtil();
		eventHash = new HashMap<>();
		gsonUtil = new GsonUtil();
		requestData = new DisRequestData();
		connectionDetector = new ConnectionDetector(context);
		inflater = LayoutInflater.from(context);
		jsonPreference = context.getSharedPreferences("activityJsonData", Context.MODE_PRIVATE);
		jsonEditor = jsonPreference.edit();
		url = Constant.activityJson_path;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.event_layout, container, false);
		initViews();
		if (connectionDetector.isConnectingToInternet()) {
			mSwipeRefreshLayout.post(new Runnable() {

				@Override
				public void run() {
					mSwipeRefreshLayout.setRefreshing(true);
					initDataTask();

				}
			});
		} else if (!connectionDetector.isConnectingToInternet()) {
			mSwipeRefreshLayout.setRefreshing(false);
			// Offline: fall back to the last cached event list
			jsonDataFile = new File("/data/data/com.sybeto.charactercamera/shared_prefs/activityJsonData.xml");
			if (!jsonDataFile.exists() || !jsonPreference.contains("jsonData") || jsonPreference.getString("jsonData", "") == null) {
				whenInternetFailed();
			} else {
				String jsonStr = jsonPreference.getString("jsonData", "");
				setAdapter(jsonStr);
			}

		}
		return view;
	}

	public void initDataTask() {
		if (preferenceUtil.containsToken()) {
			eventHash.put("token", preferenceUtil.getToken());
		} else {
			eventHash.put("token", "");
		}
		if (connectionDetector.isConnectingToInternet()) {
			asyncRequestUtil.requestPost(Constant.event_new_url, eventHash, new AsyncRequestUtil.RequestPostResult() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String jsonStr) {
					if (jsonStr != null) {
						setAdapter(jsonStr);
						jsonEditor.putString("jsonData", jsonStr);
						jsonEditor.commit();
						mSwipeRefreshLayout.setRefreshing(false);
					}
				}

				@Override
				public void onFail(String errorStr) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			});
		} else if (!connectionDetector.isConnectingToInternet() && mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	public void setAdapter(String jsonStr) {
		eventDatas = gsonUtil.getEventData(jsonStr);
		eventAdapter = new EventAdapter(eventDatas, context);
		mRecyclerView.setAdapter(eventAdapter);
		eventAdapter.setOnItemClickListener(new EventAdapter.OnItemClickListener() {

			@Override
			public void OnItemClick(View v, int position) {
				if (connectionDetector.isConnectingToInternet()) {
					if (!CommonUtils.isFastDoubleClick()) {
						Intent intent = new Intent();
						Bundle b = new Bundle();

						if (preferenceUtil.containsToken()) {
							b.putString("eventurl", eventDatas.get(position).getUrl()+"?token="+preferenceUtil.getToken());
						} else if (!preferenceUtil.containsToken()) {
							b.putString("eventurl", eventDatas.get(position).getUrl());
						}
						intent.putExtras(b);
						intent.setClass(context, UploadCompleteActivity.class);
						startActivity(intent);
					}
				} else {
					Toast.makeText(context, StateData.no_netWork_tips, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void initViews() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.event_swipe);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.big_red);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.event_recycleview);
		tv_top_title = (TextView) view.findViewById(R.id.top_titel);
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText(getResources().getString(R.string.event));

		linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// Block list touches while a refresh is in progress
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mSwipeRefreshLayout.isRefreshing();
			}
		});

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (connectionDetector.isConnectingToInternet()) {
					initDataTask();
				} else if (!connectionDetector.isConnectingToInternet()) {
					whenInternetFailed();
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

}
