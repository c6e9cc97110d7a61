/*
 * Shows one series' characters in a grid, with a lock overlay over it while the series is locked.
 * newInstance packs the series and its index into arguments, onCreate unpacks them, and a
 * SET_NEWSLIST message then binds the adapter once the grid exists. When an item's download
 * completes, its animations come from the local cache or the server, are parsed with Gson and
 * shown in AnimationPop; server results are saved under the character id. Unlocking goes through
 * AdminActivity for a result, then the series list is fetched again and stored, and
 * onHiddenChanged rebuilds the lock state and grid from that stored JSON.
 */
package com.sybeto.charactercamera.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybeto.charactercamera.AdminActivity;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.CharaGridAdapter;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.entity.Animations;
import com.sybeto.charactercamera.entity.CharacterDatas;
import com.sybeto.charactercamera.entity.LockData;
import com.sybeto.charactercamera.entity.LockInfo;
import com.sybeto.charactercamera.entity.SeriesDataInfo;
import com.sybeto.charactercamera.entity.SeriesDatas;
import com.sybeto.charactercamera.entity.UnLockType;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.CharaAnimUtil;
import com.sybeto.charactercamera.utils.GetAnimationsUtil;
import com.sybeto.charactercamera.utils.GetSeriesDataUtils;
import com.sybeto.charactercamera.view.AnimationPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CharaBaseFragment extends Fragment implements GetSeriesDataUtils.WhenRequestCompleted {

	public static final String TAG = "NewsFragment";
	/**
	 * Message code the handler uses to bind the adapter and listeners to the grid.
	 */
	public static final int SET_NEWSLIST = 0;
	Context context;
	GridView gridView;
	SeriesDatas seriesDatas;
	CharaGridAdapter adapter;
	AnimationPop animPop;
	Button btn_unlock;
	GetAnimationsUtil getAnimUtils;
	Gson gson;
	/**
	 * Editor for the "anim_data" preferences that saveAnimdata writes animation JSON into.
	 */
	SharedPreferences.Editor anim_editor;
	SharedPreferences anim_preference, token_preference;
	LayoutInflater inflater = null;
	AsyncRequestUtil asyncRequestUtil;
	SharePreferenceUtil series_util, token_util;
	GetSeriesDataUtils getSeriesDataUtil;
	RelativeLayout rl_lock;
	com.sybeto.charactercamera.entity.AnimationInfo animationInfo;
	List<Animations> animations;
	List<UnLockType> unLockTypeList;
	HashMap<String, String> paramsMap;
	LoadDialog loadDialog;
	/**
	 * Index of this series in the stored series list that onHiddenChanged reads.
	 */
	int curPosition;
	List<CharacterDatas> list;
	CharaAnimUtil charaAnimUtil;
	View view;

	/**
	 * Handler() binds to the looper of the thread that builds the fragment, so the message queued
	 * in onCreate is handled only after the current callback returns.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SET_NEWSLIST:
					// showLockState may already have made the adapter (with CG_TYPE); one made
					// here gets no setCurType.
					if (adapter == null) {
						adapter = new CharaGridAdapter(context);
						adapter.setList(list);
					}

					// Set again each time the message is handled, so a rebuilt view gets the
					// callback too.
					adapter.setDownloadComplete(new CharaGridAdapter.DownloadComplete() {

						@Override
						public void onCompleted(final CharacterDatas characterDatas, final View view) {

							System.out.println("iconUrl:" + characterDatas.getCharacter_list_image_url());
							// The cached path never touches the item's progress view; only the
							// server path shows it in onRequestAnimStart and hides it on success.
							if (charaAnimUtil.hasLocalCache(characterDatas)) {
								whenRequestFromLocal(characterDatas);
							} else {
								charaAnimUtil.getAnimsFromServer(characterDatas, new CharaAnimUtil.RequestCharaAnimImpl() {

									@Override
									public void onRequestAnimSuccess(String animJson) {

										whenRequestAnimSuccess(characterDatas, animJson, view);

									}

									@Override
									public void onRequestAnimStart() {
										view.setVisibility(View.VISIBLE);
									}

									@Override
									public void onRequestAnimFail(String errorMessage) {
										Toast.makeText(getActivity(), "请求失败：", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}

					});

					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Looks the name up in the list taken from the arguments in onCreate.
							Toast.makeText(context, list.get(position).getCharacter_name_cn(),
									Toast.LENGTH_SHORT).show();
						}
					});
					break;
			}
		}
	};

	/**
	 * list and unLockTypeList start empty so they are non-null even without arguments; the helper
	 * utilities are built only when arguments exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		list = new ArrayList<CharacterDatas>();
		unLockTypeList = new ArrayList<UnLockType>();
		if (bundle != null) {
			seriesDatas = (SeriesDatas) bundle.getSerializable("seriesDatas");
			curPosition = bundle.getInt("position");
			if (seriesDatas != null) {
				list = seriesDatas.getCharacters();
				unLockTypeList = seriesDatas.getUnlockType();
				// Posted instead of handled directly because gridView is only set later, in
				// onCreateView.
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				System.out.println("fragment:" + list.size());
			} else
				System.out.println("list is null");
			paramsMap = new HashMap<String, String>();
			asyncRequestUtil = new AsyncRequestUtil();
			getSeriesDataUtil = new GetSeriesDataUtils(getActivity());
			token_util = new SharePreferenceUtil(getActivity(), "tokenInfo");
			series_util = new SharePreferenceUtil(getActivity(), "series_data");
			loadDialog = new LoadDialog(getActivity());
			charaAnimUtil = new CharaAnimUtil(getActivity());
			super.onCreate(savedInstanceState);
		}
	}

	@Override
	public void onResume() {
		System.out.println("CharaBaseFragment onResume SeriesDatas.lock:" + seriesDatas.getLock());
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The series must be Serializable to go in the Bundle; position must match its index in the
	 * stored series list.
	 */
	public static CharaBaseFragment newInstance(SeriesDatas seriesDatas, int position) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("seriesDatas", seriesDatas);
		bundle.putInt("position", position);
		CharaBaseFragment fragment = new CharaBaseFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied to the root.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.chara_base_layout, null);
		animPop = new AnimationPop(getActivity(), view);
		gridView = (GridView) view.findViewById(R.id.gridview);
		rl_lock = (RelativeLayout) view.findViewById(R.id.rl_lock);
		btn_unlock = (Button) view.findViewById(R.id.btn_unlock);

		showLockState(seriesDatas);
		// hasMessages keeps the view from being bound twice while onCreate's message is still
		// pending.
		if (!handler.hasMessages(SET_NEWSLIST)) handler.sendEmptyMessage(SET_NEWSLIST);// 重建的视图也要设置adapter

		// swallow touches so the grid below the lock overlay can't be used
		rl_lock.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// If several entries are of type "web", the loop overwrites the extra, so the last one
		// with non-empty info wins; request code 1 returns to onActivityResult.
		btn_unlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (unLockTypeList != null && unLockTypeList.size() > 0) {
					Intent intent = new Intent(getActivity(), AdminActivity.class);
					intent.putExtra("admin_title", "角色详情");
					for (int i = 0; i < unLockTypeList.size(); i++) {
						if (unLockTypeList.get(i).getType().equals("web") && !unLockTypeList.get(i).getInfo().isEmpty()) {
							intent.putExtra("admin_url", unLockTypeList.get(i).getInfo().trim());
						}
					}
					startActivityForResult(intent, 1);
				} else
					Toast.makeText(getActivity(), "info is null", Toast.LENGTH_SHORT).show();
			}
		});
		return view;
	}

	/**
	 * Lock "0" and "2" hide the overlay and "1" shows it; any other value leaves its visibility as
	 * it was. The adapter's list is replaced in every case.
	 */
	public void showLockState(SeriesDatas series) {
		if (series.getLock().equals("0"))
			rl_lock.setVisibility(View.GONE);
		else if (series.getLock().equals("1"))
			rl_lock.setVisibility(View.VISIBLE);
		else if (series.getLock().equals("2"))
			rl_lock.setVisibility(View.GONE);

		if (adapter == null) {
			adapter = new CharaGridAdapter(context);
			adapter.setCurType(CharaGridAdapter.CG_TYPE);
		}
		adapter.setList(series.getCharacters());
	}

	@Override
	public void onAttach(Activity activity) {
		// Runs before onCreate, so the context, Gson and preferences exist before the handler or
		// the animation callbacks use them.
		context = activity;
		getAnimUtils = new GetAnimationsUtil();
		gson = new Gson();
		anim_preference = context.getSharedPreferences("anim_data",
				Context.MODE_PRIVATE);
		anim_editor = anim_preference.edit();
		token_preference = context.getSharedPreferences("tokenInfo",
				Context.MODE_PRIVATE);
		animations = new ArrayList<Animations>();
		super.onAttach(activity);
	}


	/**
	 * The progress view is the item's spinner passed from onRequestAnimStart. The pose filter's
	 * result is only logged, and the JSON is saved only when it holds at least one animation.
	 */
	private void whenRequestAnimSuccess(CharacterDatas characterDatas, String animJson, View progress) {
		animationInfo = gson.fromJson(animJson, com.sybeto.charactercamera.entity.AnimationInfo.class);
		animations = animationInfo.getAnimations();
		if (animations != null && animations.size() > 0) {
			System.out.println("anis:" + animations.size());
			progress.setVisibility(View.GONE);
			animPop.setData(animations, characterDatas);
			System.out.println("anim.size:" + addPose(animations).size());

			// The popup opens only when the fragment got a series in its arguments.
			if (seriesDatas != null)
				animPop.show(seriesDatas);
			saveAnimdata(characterDatas.getCharacter_id(), animJson);
		} else {
			progress.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "no animation", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same as the server path, but with no progress view to hide and nothing saved.
	 */
	private void whenRequestFromLocal(CharacterDatas characterDatas) {
		animationInfo = gson.fromJson(charaAnimUtil.getAnimsFromLocal(characterDatas),
				com.sybeto.charactercamera.entity.AnimationInfo.class);
		animations = animationInfo.getAnimations();
		if (animations != null && animations.size() > 0) {

			animPop.setData(animations, characterDatas);

			if (seriesDatas != null)
				animPop.show(seriesDatas);
		} else {
			Toast.makeText(getActivity(), "no animation", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * commit writes to disk synchronously on the calling thread.
	 */
	public void saveAnimdata(String anim_key, String json_data) {
		anim_editor.putString(anim_key, json_data);
		anim_editor.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Matching is after trim and case-sensitive, and null types are skipped: types "pose", " pose
	 * ", "Pose", null give a list of two.
	 */
	public List<Animations> addPose(List<Animations> animations) {
		List<Animations> poseList = new ArrayList<Animations>();
		for (int i = 0; i < animations.size(); i++) {
			String name = animations.get(i).getAnimation_type();
			if (name != null && name.trim().equals("pose"))
				poseList.add(animations.get(i));
		}
		return poseList;
	}

	/**
	 * Same rule as addPose with "face": " face", "face", "FACE" give two entries.
	 */
	public List<Animations> addFace(List<Animations> animations) {
		List<Animations> faceList = new ArrayList<Animations>();
		for (int i = 0; i < animations.size(); i++) {
			String face = animations.get(i).getAnimation_type();
			if (face != null && face.trim().equals("face"))
				faceList.add(animations.get(i));
		}
		return faceList;
	}

	@Override
	public void onDestroyView() {
		// Cleared so the next onCreateView makes a fresh adapter for the new GridView.
		adapter = null;
		super.onDestroyView();
	}

	/**
	 * RESULT_OK with an "inputCode" extra means AdminActivity unlocked the series; any other OK
	 * bundle is treated as a scan result. Result code 1 only hides the overlay.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (null == bundle)
				return;
			if (bundle.containsKey("inputCode")) {
				Toast.makeText(getActivity(), "解锁成功", Toast.LENGTH_SHORT).show();
				rl_lock.setVisibility(View.GONE);
				getSeriesDataUtil.getSeriesData(this);
			} else
				scanSuccess(bundle);
		} else if (resultCode == 1) {
			System.out.println("requestcode is 1");
			rl_lock.setVisibility(View.GONE);
		}

	}

	/**
	 * Posts the trimmed scanned "result" string and the stored token. onStart shows the loading
	 * dialog, and each success or failure path closes it again.
	 */
	public void scanSuccess(Bundle b) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("qrcode", b.getString("result").trim());
		map.put("token", token_util.getToken());
		asyncRequestUtil.requestPost(Constant.unlock_url, map,
				new AsyncRequestUtil.RequestPostResult() {

					@Override
					public void onSuccess(String data) {
						if (data != null) {
							LockInfo status = gson.fromJson(data, LockInfo.class);
							LockData lockData = status.getData();
							// Only a result of "1" counts as unlocked; any other value is reported
							// as a failure.
							if (lockData.getResult().equals("1")) {
								loadDialog.initDialog(false);
								Toast.makeText(getActivity(), "解锁成功", Toast.LENGTH_SHORT).show();
								rl_lock.setVisibility(View.GONE);
								// Fetches the series list again; onRequestSuccess stores it for
								// onHiddenChanged.
								getSeriesDataUtil.getSeriesData(CharaBaseFragment.this);
							} else {
								loadDialog.initDialog(false);
								Toast.makeText(getActivity(), "解锁失败", Toast.LENGTH_SHORT).show();
							}
						} else {
							loadDialog.initDialog(false);
							Toast.makeText(getActivity(), "解锁失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						loadDialog.initDialog(true);
					}

					@Override
					public void onFail(String result) {
						Toast.makeText(getActivity(), "解锁失败", Toast.LENGTH_SHORT).show();
						loadDialog.initDialog(false);
					}
				});
	}

	@Override
	public void onRequestSuccess(String data) {
		// Stores the raw series JSON in "series_data", which onHiddenChanged parses.
		series_util.setSeriesData(data);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden){
			System.out.println("CharaBaseFragment onHiddenChanged:" + hidden);
			// The stored JSON must hold at least curPosition + 1 series; the entry at curPosition
			// replaces the lock state and the grid contents.
			SeriesDataInfo seriesDataInfo = gson.fromJson(series_util.getSeriesData(), SeriesDataInfo.class);
			showLockState(seriesDataInfo.getSeries().get(curPosition));
			adapter.setList(seriesDataInfo.getSeries().get(curPosition).getCharacters());
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only logs the hint.
		System.out.println("CharaBaseFragment isVisibleToUser:" + isVisibleToUser);
	}

	@Override
	public void onRequestFailed() {
		// Closes the loading dialog opened for the unlock request.
		loadDialog.initDialog(false);
	}
}
