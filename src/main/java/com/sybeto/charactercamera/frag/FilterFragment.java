/*
 * Shows a grid of filters and a strength slider, and passes the user's choices to a Unity object
 * through UnityPlayer.UnitySendMessage. onCreate builds the helpers and opens the "filterData"
 * preferences before any view exists. onViewCreated binds the views and resets the slider, then
 * initLoad takes the filter JSON from preferences, or fetches it over the network if none is
 * stored. setAdapter parses that JSON, lays the grid out as a single row, and stores the raw
 * string so later views load from preferences.
 */
package com.sybeto.charactercamera.frag;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.FilterAdapter;
import com.sybeto.charactercamera.entity.FilterInfo;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.GsonUtil;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class FilterFragment extends Fragment {
	ConnectionDetector conn;
	AsyncRequestUtil asyncRequestUtil;
	GsonUtil gsonUtil;
	FilterAdapter adapter;
	GridView filter_grid;
	SeekBar filter_seekbar;
	List<FilterInfo> filterInfos;
	SharedPreferences filterSp;
	private static final String FILTER_NAME = "filterData";
	ViewGroup.LayoutParams params = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs here rather than in onViewCreated so that filterSp and conn exist before initLoad
		// uses them; getActivity() is already attached at this point.
		initDatas();
	}
	
	private void initDatas() {
		asyncRequestUtil = new AsyncRequestUtil();
		gsonUtil = new GsonUtil();
		conn = new ConnectionDetector(getActivity());
		filterSp = getActivity().getSharedPreferences(FILTER_NAME, Activity.MODE_PRIVATE);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.filter_frag, container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		filter_seekbar = (SeekBar) view.findViewById(R.id.filter_seekbar);
		filter_seekbar.setProgress(50);
		filter_grid = (GridView) view.findViewById(R.id.filter_grid);
		params = null;// a new grid is sized again
		filter_grid.setOnItemClickListener(clickListener);
		filter_seekbar.setOnSeekBarChangeListener(barChangeListener);
		// The listener is attached after setProgress(50), so that change sends nothing; this call
		// sends the matching 0.5 to Unity.
		SendMsg("FilterSeekbar", String.valueOf(0.5f));
		initLoad();
	}

	private void initLoad() {
		// Stored data always wins, and the network is asked only when the key is absent. A key
		// holding an empty string loads nothing and makes no request.
		if (filterSp.contains(FILTER_NAME)) {
			if (!filterSp.getString(FILTER_NAME, "").isEmpty()) {
				setAdapter(filterSp.getString(FILTER_NAME, ""));
			}
		}else {
			if (conn.isConnectingToInternet()) {
				asyncRequestUtil.requestGet(Constant.fliter_url, new RequestResult());
			}else {
				Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sizing happens only on the first successful parse for each view. A later list of another
	 * length keeps the first width and column count. Each item gets 81dp, so 6 filters make one
	 * row 486dp wide.
	 */
	private void setAdapter(String str) {
		filterInfos = gsonUtil.getFilterDatas(str);
		if (filterInfos != null) {
			if (params == null) {
				params = filter_grid.getLayoutParams();
				params.width = DensityUtil.dip2px(getActivity(), 81.0f)*filterInfos.size();
				filter_grid.setLayoutParams(params);
				filter_grid.setNumColumns(filterInfos.size());
			}
			adapter = new FilterAdapter(filterInfos, getActivity());
			filter_grid.setAdapter(adapter);
			
			// The string is saved only after it parses to a non-null list, so JSON that fails to
			// parse is never cached.
			filterSp.edit().putString(FILTER_NAME, str).commit();
		}else {
			Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The grid's tag holds the last highlighted cell, which is reset to white before the
			// tapped cell is marked and becomes the new tag.
			if (((GridView) parent).getTag() != null) {
				((View) ((GridView) parent).getTag()).setBackgroundColor(getResources().getColor(R.color.white));
			}
			((GridView) parent).setTag(view);
			view.setBackgroundColor(getResources().getColor(R.color.title_bar));
			// On a CPU for which isSpecialCPU returns true, the tap only highlights the cell and
			// logs; no filter is sent to Unity.
			if (DensityUtil.isSpecialCPU()) {
				System.out.println("special cup");
			}else if (!DensityUtil.isSpecialCPU()) {
				System.out.println("is not special cup");
				SendMsg("SelectFilter", filterInfos.get(position).getFilter_file_name());
			}
		}
		
	};
	
	SeekBar.OnSeekBarChangeListener barChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress is scaled by 100, so progress 37 is sent as "0.37" and 50 as "0.5".
			SendMsg("FilterSeekbar", String.valueOf(progress/100.0f));
		}
	};
	
	class RequestResult implements AsyncRequestUtil.RequestGetResult {

		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(String result) {
			// A null body is dropped with no message; any other body goes to setAdapter, which
			// shows the data error toast if it does not parse.
			if (result != null) {
				setAdapter(result);
			}
		}

		@Override
		public void onFail(String msg) {
			Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void SendMsg(String method_name, String message) {
		// Every message targets the Unity object "_plantFormInteractions", naming the method to
		// call and passing one string argument.
		UnityPlayer.UnitySendMessage("_plantFormInteractions", method_name, message);
	}
}
