/*
 * Shows one series: the series id arrives in the fragment arguments, `onCreateView` builds the
 * widgets and helpers, then posts a request carrying that id with this fragment as the callback.
 * `onSuccess` parses the JSON into a `SeriesDetail`, then fills the title, name, description,
 * banner image and a three-column character grid. The order `initViews`, `initDatas`, `initLoad`
 * matters, because the request needs the map and request helper made in `initDatas`, and the
 * response handler writes into the views found in `initViews`. The button opens the camera only
 * when a token is stored, and a grid click opens a character page only when the series allows it.
 */
package com.sybeto.charactercamera.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.SeriesCharacterDetailActivity;
import com.sybeto.charactercamera.adapter.SeriesDetailAdapter;
import com.sybeto.charactercamera.entity.SeriesDetail;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.StringUtils;
import com.sybeto.charactercamera.view.WrapContentGridLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class SeriesDetailFragment extends DisBaseFragment implements View.OnClickListener,
		AsyncRequestUtil.RequestPostResult, SeriesDetailAdapter.OnItemViewClick {

	/**
	 * Bundle key that `newInstance` writes the id under and `onCreate` reads it back from.
	 */
	public static final String SERIES_ID = "series_id";

	/**
	 * Stays null when the fragment is created without arguments; `initLoad` then sends null as the
	 * id.
	 */
	String seriesId;

	ImageView iv_series_detail;

	Button btn_series_detail;

	TextView tv_top, tv_series_name, tv_series_desc;

	RecyclerView rc_series_detail;

	SeriesDetailAdapter adapter;
	/**
	 * Assigned only in `setUpData`; `onItemClick` reads it and indexes its character list.
	 */
	SeriesDetail seriesDetail;

	AsyncRequestUtil asyncRequestUtil;
	Gson gson;
	HashMap<String, String> paramsMap;

	View view;

	String desc = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments bundle is kept by the system when the fragment is recreated, so the id
		// survives where a plain field set from outside would not.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			seriesId = bundle.getString(SERIES_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across `onCreateView` calls. When it is reused, it is first
		// removed from its previous parent, because a View with a parent cannot be added to a new
		// container.
		if (view == null) {
			view = inflater.inflate(R.layout.series_detail_frag, container,
					false);
		} else {
			ViewGroup viewGroup = (ViewGroup) view.getParent();
			if(viewGroup != null){
				viewGroup.removeView(view);
			}
		}

		// Runs every time the view is created, so the helpers are rebuilt and the series request
		// is sent again each time.
		initViews();
		initDatas();
		initLoad();

		return view;

	}

	private void initLoad() {
		String url = "http://www.camera-api.example/index.php/Api_new/Index/get_series_info.html";
		// The server expects the key spelled "serie_id".
		paramsMap.put("serie_id", seriesId);
		// This fragment is the callback, so the response arrives in `onSuccess` and failures in
		// `onFail`.
		asyncRequestUtil.requestPost(url, paramsMap, this);

	}

	private void initDatas() {
		asyncRequestUtil = new AsyncRequestUtil();
		paramsMap = new HashMap<String, String>();
		gson = new Gson();

	}

	private void initViews() {
		iv_series_detail = (ImageView) view
				.findViewById(R.id.iv_series_detail);
		btn_series_detail = (Button) view
				.findViewById(R.id.btn_series_detail);
		tv_top = (TextView) view.findViewById(R.id.top_titel);
		tv_top.setVisibility(View.VISIBLE);
		tv_series_name = (TextView) view.findViewById(R.id.tv_series_name);
		tv_series_desc = (TextView) view.findViewById(R.id.tv_series_desc);
		rc_series_detail = (RecyclerView) view
				.findViewById(R.id.rc_series_detail);

		ViewGroup.LayoutParams iv_series_detail_params = iv_series_detail
				.getLayoutParams();
		// The banner is a quarter of the screen height. For example, a 1920 px tall screen gives a
		// 480 px banner.
		iv_series_detail_params.height = DensityUtil
				.getScreenHeight(getActivity()) / 4;
		iv_series_detail.setLayoutParams(iv_series_detail_params);

		rc_series_detail.setLayoutManager(new WrapContentGridLayoutManager(
				getActivity(), 3));

		// Only this button is routed to `onClick`; grid item clicks come through `onItemClick`
		// instead.
		btn_series_detail.setOnClickListener(this);

	}

	/**
	 * 传递数据
	 */
	public static SeriesDetailFragment newInstance(String seriesId) {
		// The id is passed through arguments rather than a constructor so that the system can
		// recreate the fragment with the same id.
		Bundle bundle = new Bundle();
		bundle.putString(SERIES_ID, seriesId);

		SeriesDetailFragment sdf = new SeriesDetailFragment();
		sdf.setArguments(bundle);

		return sdf;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_series_detail:
				// With a stored token, the camera is opened for this series and both this activity
				// and the main page activity are finished. Without one, a login dialog is shown
				// instead.
				if(preferenceUtil.containsToken()){
					opencamera.openCamera(seriesId);
					getActivity().finish();
					MainPageActivity.instance.finish();
				}else{
					showLoginDialog();
				}
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccess(String response) {
		// A null response skips all view updates but is still printed below.
		if (response != null) {
			setUpData(response);

		}
		System.out.println("Series info:"+response);

	}

	private void setUpData(String response) {
		// Gson maps the response JSON fields onto `SeriesDetail`; the top title then shows the
		// series name.
		seriesDetail = gson.fromJson(response, SeriesDetail.class);
		tv_top.setText(seriesDetail.getSerie_name_zh());
		desc = seriesDetail.getDescription();
		
		// An empty or null description hides both the name and description views. Otherwise both
		// are shown with the name repeated under the banner.
		if(!StringUtils.isNull(desc)){
			tv_series_name.setVisibility(View.VISIBLE);
			tv_series_desc.setVisibility(View.VISIBLE);
			tv_series_name.setText(seriesDetail.getSerie_name_zh());
			// the description may contain escaped "\n" sequences instead of real line breaks
			if(desc.contains("\\n")){
				System.out.println(desc);
				// A literal backslash followed by n is turned into a real newline. For example,
				// the text Line1\nLine2 (with the two characters) displays on two lines.
				tv_series_desc.setText(desc.replace("\\n", "\n"));
			}else{
				System.out.println("series_desc_2");
				tv_series_desc.setText(seriesDetail.getDescription());
			}
			
			System.out.println("series_desc:"+seriesDetail.getDescription());
		}else{
			tv_series_name.setVisibility(View.GONE);
			tv_series_desc.setVisibility(View.GONE);
		}
		// `ImageLoader` fetches the banner image into the view asynchronously.
		ImageLoader.getInstance().displayImage(
				seriesDetail.getSerie_inner_image_url(), iv_series_detail);
		// A new adapter is built for each response from the character list, and this fragment
		// receives its item clicks.
		adapter = new SeriesDetailAdapter(getActivity(), seriesDetail.getCharacter());
		adapter.setOnItemViewClick(this);
		rc_series_detail.setAdapter(adapter);

	}

	@Override
	public void onFail(String error) {

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onItemClick(View v, int pos) {
		// Character pages open only when `detail_page` is the string "1". The position indexes the
		// same character list that was given to the adapter.
		if(seriesDetail.getDetail_page().equals("1")){
			Intent intent = new Intent(getActivity(),SeriesCharacterDetailActivity.class);
			intent.putExtra("cur_chara_url",
					seriesDetail.getCharacter().get(pos).getUrl());
			// The detail screen receives the character's URL and a fixed title string.
			intent.putExtra("cur_chara_title", "角色详情");
			startActivity(intent);
		}
		
	}

}
