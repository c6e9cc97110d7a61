/*
 * Lists the AR characters of every active series in a single-row grid. When the adapter reports
 * that a character's download is complete, it loads that character's animation JSON and hands a
 * Unity payload to CharaUtils. onCreateView reuses the cached view, recreates the helpers and
 * lists, and loads the series JSON from the "series_data" preferences or, if that is absent, from
 * the server. setSeriesDatal keeps the series that pass the date and lock check and flattens their
 * characters into charaDatasList; callback positions index into that list. Animation responses
 * from the server are saved in "anim_data" under the character id.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.CharaGridAdapter;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.entity.AnimationInfo;
import com.sybeto.charactercamera.entity.Animations;
import com.sybeto.charactercamera.entity.CharacterDatas;
import com.sybeto.charactercamera.entity.SeriesDataInfo;
import com.sybeto.charactercamera.entity.SeriesDatas;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.CharaAnimUtil;
import com.sybeto.charactercamera.utils.CharaUtils;
import com.sybeto.charactercamera.utils.DateUtils;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.GetSeriesDataUtils;
import com.sybeto.charactercamera.utils.MakeJsonUtil;

import java.util.ArrayList;
import java.util.List;

// 直播 AR角色Fragment页面
public class LiveArCharasFragment extends Fragment implements
		CharaGridAdapter.LiveArClickByDownLoadComplete {
	View view;
	SharePreferenceUtil seriesSpUtil;
	GetSeriesDataUtils getSeriesDataUtils;
	DateUtils dateUtils;
	List<SeriesDatas> seriesDatasList;// 系列列表
	List<SeriesDatas> tempSeriesDatasList;// 系列列表（未失效系列）
	List<CharacterDatas> charaDatasList;// 角色列表
	CharaGridAdapter charaGridAdapter;
	SharedPreferences.Editor anim_editor;
	SharedPreferences anim_preference;
	LoadDialog loadDialog;
	List<Animations> animList;
	MakeJsonUtil makeJsonUtil;
	CharaUtils charaUtils;
	SeriesDataInfo seriesDataInfo;//系列数据实体类（相当于集合）
	CharaAnimUtil charaAnimUtil;//角色动画请求工具类
	Gson gson;//解析工具类
	GridView gridView_ar;
	private static final String TAG = LiveArCharasFragment.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across onCreateView calls, so it must be detached from its old parent
		// before it is returned again; a view can have only one parent.
		if(view == null)
            view = inflater.inflate(R.layout.series_ar_fragment, container, false);
        else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        initViews();
        // initData runs on every onCreateView and gives charaDatasList a fresh empty list, so
        // addAll in setSeriesDatal does not pile duplicates onto an earlier load.
        initData();
        loadData();
       
		return view;
	}
	
	// 加载网络或本地角色列表数据
	private void loadData() {
		// Stored series data always wins. The server is asked only when none is stored, and a
		// failed request leaves the grid empty.
		if (seriesSpUtil.containsSeriesData()) {// 本地角色数据
			System.out.println("chara_json from local");
			setSeriesDatal(seriesSpUtil.getSeriesData());
		} else {// 网络请求并设值
			System.out.println("chara_json from server");
			setSeriesDataFromServer();
		}
	};

	private void initData() {
		seriesDatasList = new ArrayList<SeriesDatas>();
		tempSeriesDatasList = new ArrayList<SeriesDatas>();
		charaDatasList = new ArrayList<CharacterDatas>();
		animList = new ArrayList<Animations>();
		charaGridAdapter = new CharaGridAdapter(getActivity());
		charaGridAdapter.setCurType(CharaGridAdapter.LIVEAR_TYPE);
		charaGridAdapter.setLiveArCompleteClick(this);
		dateUtils = new DateUtils();
		makeJsonUtil = new MakeJsonUtil();
		charaAnimUtil = new CharaAnimUtil(getActivity());
		charaUtils = new CharaUtils(getActivity());
		seriesSpUtil = new SharePreferenceUtil(getActivity(),
				"series_data");
		gson = new Gson();
		anim_preference = getActivity().getSharedPreferences(
				"anim_data", Activity.MODE_PRIVATE);
		anim_editor = anim_preference.edit();
		getSeriesDataUtils = new GetSeriesDataUtils(getActivity());
		loadDialog = new LoadDialog(getActivity());
	}
	
	private void initViews() {
		gridView_ar = (GridView) view.findViewById(R.id.gridview_ar);
	}
	
	private void setSeriesDatal(String json) {
		seriesDataInfo = gson.fromJson(
				json, SeriesDataInfo.class);
		seriesDatasList = seriesDataInfo.getSeries();
		if (seriesDatasList != null && seriesDatasList.size() > 0) {
			// compareSeriesByData returns null for an empty input and may return an empty list; in
			// either case the grid is left unset.
			tempSeriesDatasList = compareSeriesByData(seriesDatasList);
			if (tempSeriesDatasList != null && tempSeriesDatasList.size() > 0) {
				for (int i = 0; i < tempSeriesDatasList.size(); i++) {
					// Characters are appended in series order, so grid position i is
					// charaDatasList.get(i).
					charaDatasList.addAll(tempSeriesDatasList.get(i)
							.getCharacters());
				}
				setUpGridViewParams(charaDatasList.size());
				setUpAdapter(charaDatasList);
			}
		}
	}

	private void setUpAdapter(List<CharacterDatas> charaDatasList) {
		if (charaDatasList != null && charaDatasList.size() > 0) {
			// This passes the field, which is the same list as the parameter when called from
			// setSeriesDatal.
			charaGridAdapter.setList(this.charaDatasList);
			gridView_ar.setAdapter(charaGridAdapter);
			// Item clicks are ignored here; characters reach Unity only through
			// onLiveArDownLoadComplete, which was registered with the adapter in initData.
			gridView_ar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
				}
			});
		}
	}

	private void setUpGridViewParams(int sizes) {
		ViewGroup.LayoutParams params = gridView_ar.getLayoutParams();
		// Each cell is one seventh of the screen width, with the integer division done first: a
		// 1080px screen gives 154px per cell, so 10 characters make one row 1540px wide with 10
		// columns.
		params.width = DensityUtil.getScreenWidth(getActivity()) / 7 * sizes;
		gridView_ar.setLayoutParams(params);
		gridView_ar.setNumColumns(sizes);
	}

	// 筛选未过期且未锁定的系列
	private List<SeriesDatas> compareSeriesByData(
			List<SeriesDatas> sourceDataList) {
		List<SeriesDatas> tempList = new ArrayList<SeriesDatas>();
		int size = sourceDataList == null ? 0 : sourceDataList.size();
		if (size > 0) {
			for (int i = 0; i < sourceDataList.size(); i++) {
				// A series is kept only when compareDate accepts its start and end dates and its
				// lock is not "1".
				if (dateUtils.compareDate(sourceDataList.get(i)
						.getSerie_expiry_start_date(), sourceDataList.get(i)
						.getSerie_expiry_end_date())
						&& !sourceDataList.get(i).getLock()
								.equals("1")) {
					// 未失效并且未锁定
					tempList.add(sourceDataList.get(i));
				}
			}
			return tempList;
		} else {
			// Returns null rather than an empty list when there is nothing to filter; callers
			// check for both.
			return null;
		}
	}

	private void setSeriesDataFromServer() {
		getSeriesDataUtils.getSeriesData(new RequestSeriesDataImpl());
	}
	
	class RequestSeriesDataImpl implements
			GetSeriesDataUtils.WhenRequestCompleted {
		@Override
		public void onRequestSuccess(String response) {
			// Only a body starting with "{" is parsed as series JSON; anything else is silently
			// ignored.
			if (response != null && response.startsWith("{")) {
				setSeriesDatal(response);
			}
		}

		@Override
		public void onRequestFailed() {
			
		}
	}
	
	/**
	 * Linear search over the active series: the first series that contains the character id is
	 * returned, and null is returned when there is no match or no list.
	 */
	private SeriesDatas getCurSeriesDatas(String character_id) {
		if (tempSeriesDatasList != null) {
			for (int i = 0; i < tempSeriesDatasList.size(); i++) {
				int len = tempSeriesDatasList.get(i).getCharacters().size();
				for (int j = 0; j < len; j++) {
					if (tempSeriesDatasList.get(i).getCharacters().get(j)
							.getCharacter_id().equals(character_id)) {
						return tempSeriesDatasList.get(i);// 返回当前角色的系列数据
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	public void onLiveArDownLoadComplete(int position) {
		// position must be a valid index into charaDatasList; a cached animation is used directly,
		// with no request and no dialog.
		if (charaAnimUtil.hasLocalCache(charaDatasList.get(position))) {
			charaSendMessage(
					charaAnimUtil.getAnimsFromLocal(charaDatasList
							.get(position)),
					getCurSeriesDatas(charaDatasList.get(position)
							.getCharacter_id()));
		} else {
			// CharaAnimImpl keeps the position so the response can be tied back to the same
			// character once it arrives.
			charaAnimUtil.getAnimsFromServer(charaDatasList.get(position),
					new CharaAnimImpl(position));
		}
	}
	
	private void charaSendMessage(String json, SeriesDatas seriesDatas) {
		if (animList != null) {
			animList.clear();
		}
		com.sybeto.charactercamera.entity.AnimationInfo animationInfo = gson.fromJson(json,
				com.sybeto.charactercamera.entity.AnimationInfo.class);
		animList = animationInfo.getAnimations();
		String unityData = makeJsonUtil.MakeCharaJson(animList,
				0, seriesDatas);
		if (unityData != null) {
			// These static fields on CharaFragment are written before decideCharas runs, so they
			// hold the access type and region of the series just chosen.
			CharaFragment.serie_access_type = seriesDatas.getSerie_access_type();
			CharaFragment.serie_access_region = seriesDatas
					.getSerie_access_region();
			System.out.println(TAG + "type:" + seriesDatas.getSerie_access_type()+"\nregion:"+seriesDatas
					.getSerie_access_region());
			charaUtils.decideCharas(unityData, CharaUtils.AR_TYPE);
		} else {
			Toast.makeText(getActivity(), "data is null", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	class CharaAnimImpl implements CharaAnimUtil.RequestCharaAnimImpl {
		/**
		 * Holds the grid position the request was made for.
		 */
		private int positon;

		public CharaAnimImpl(int position) {
			this.positon = position;
		}

		@Override
		public void onRequestAnimStart() {
			System.out.println("chara_json开始请求...");
			// The dialog opens when the request starts and is closed by either the success or the
			// failure callback.
			loadDialog.initDialog(true, "动画请求中");
		}

		@Override
		public void onRequestAnimSuccess(String response) {
			System.out.println("chara_json请求成功...");
			loadDialog.initDialog(false, "请求成功");
			if (response != null && response.startsWith("{")) {
				charaSendMessage(response,
						getCurSeriesDatas(charaDatasList.get(positon)
								.getCharacter_id()));
				// The response is stored under the character id only after a body that starts with
				// "{" has been sent on.
				anim_editor.putString(
						charaDatasList.get(positon).getCharacter_id(), response)
						.commit();
			}
		}

		@Override
		public void onRequestAnimFail(String msg) {
			System.out.println("chara_json请求失败...");
			// A failure only closes the dialog with a message; nothing is sent to Unity and
			// nothing is cached.
			loadDialog.initDialog(false, "请求失败");
		}
	}
}
