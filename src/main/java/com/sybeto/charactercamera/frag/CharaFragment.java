/*
 * Shows a horizontal strip of character series tabs and swaps in one cached CharaBaseFragment per
 * series, while handing lighting and shadow values to the Unity scene. Series JSON comes from the
 * SERIES_DATAS preference store if present, otherwise from a GetSeriesDataUtils request whose
 * RequestCompleted callback feeds setData. setData keeps only series that pass the date check, and
 * setDatas builds the grid and picks a tab. selectTab hides every cached fragment, adds or shows
 * the chosen one and rebuilds lightJson for it. A pending series id stored under "sp_serId" makes
 * setDatas or onResume jump to that tab once and then clears the id.
 */
package com.sybeto.charactercamera.frag;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.UnityActivity;
import com.sybeto.charactercamera.adapter.CharaSeriesAdapter;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.entity.CharaLightInfo;
import com.sybeto.charactercamera.entity.CharacterDatas;
import com.sybeto.charactercamera.entity.SeriesDataInfo;
import com.sybeto.charactercamera.entity.SeriesDatas;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.DateUtils;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.GetSeriesDataUtils;
import com.sybeto.charactercamera.view.AnimationPop;
import com.sybeto.charactercamera.view.LightShadowPop;
import com.sybeto.charactercamera.view.SeekArc;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人物相机
 */
public class CharaFragment extends Fragment
{
	GridView gridview;
	HorizontalScrollView hs;
	CharaSeriesAdapter charaSeriesAdapter;
	private static final String TAG = "CharaFragment";
	List<SeriesDatas> seriesDatas;
	GetSeriesDataUtils getSeriesDateUtils;
	List<CharacterDatas> characterDatas;
	View view;
	Gson gson;
	/**
	 * Cached result of the last LightJson call; stays null until a tab has been selected.
	 */
	String lightJson = null;
	SharePreferenceUtil seriesDataSp;
	DateUtils dataUtils;
	public static final String SERIES_DATAS = "series_data";
	AsyncRequestUtil asyncRequestUtil;
	ConnectionDetector conn;
	FragmentManager fm;
	SharedPreferences tsp;
	SharedPreferences sp;
	SharedPreferences.Editor et;
	SharePreferenceUtil seriesData_util;
	// 储存各系列Fragment
	Map<String, CharaBaseFragment> map;
	LayoutInflater inflater;
	/**
	 * Group id read from the "tokenInfo" preferences; onResume compares it with the stored value
	 * to notice a change.
	 */
	String curGroupId = null;
	LoadDialog loadDialog;
	RelativeLayout rela_parent;
	public static final String SELECT_CLICK_SERIE_ID = "2";
	/**
	 * Holds, under the key "sp_serId", the id of a series to jump to; it is set to null again once
	 * that series has been selected.
	 */
	SharedPreferences selectedSeriePreference;
	SharedPreferences.Editor selectedEditor;
	AnimationPop animPop; // 动画弹出控制按钮pop
	LightShadowPop lightShadowPop; // 阴影移动按钮控制pop
	HashMap<String, String> paramsMap;
	/**
	 * Static copies of the selected series' access fields, overwritten by every selectTab call.
	 */
	public static String serie_access_type;
	public static String serie_access_region;

	// 控制面板
	ImageView large_iv, small_iv;
	PopupWindow chara_control_pop;
	SeekArc changeShadowSeekArc, changeLightSeekArc;
	public int lightIntensity, shadowIntensity;
	View pop_view;

	private static final String CHARACTER_LIGHT = "1";
	private static final String CHARACTER_SHADOW = "0";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		System.out.println("charaFrag onCreate");
		super.onCreate(savedInstanceState);

		// Marks the camera as being in character mode for code that reads Constant.isNative.
		Constant.isNative = false; // 人物

		gson = new Gson();
		dataUtils = new DateUtils();
		getSeriesDateUtils = new GetSeriesDataUtils(getActivity());
		seriesDataSp = new SharePreferenceUtil(getActivity(), SERIES_DATAS);
		characterDatas = new ArrayList<CharacterDatas>();
		seriesDatas = new ArrayList<SeriesDatas>();
		asyncRequestUtil = new AsyncRequestUtil();
		loadDialog = new LoadDialog(getActivity());
		conn = new ConnectionDetector(getActivity());
		paramsMap = new HashMap<String, String>();
		lightShadowPop = new LightShadowPop(getActivity(), rela_parent);

		fm = getActivity().getFragmentManager();
		selectedSeriePreference = getActivity()
				.getSharedPreferences("sp_serId", Context.MODE_PRIVATE);
		selectedEditor = selectedSeriePreference.edit();
		sp = getActivity().getSharedPreferences(SERIES_DATAS,
				Context.MODE_PRIVATE);
		tsp = getActivity().getSharedPreferences("tokenInfo",
				Context.MODE_PRIVATE);
		seriesData_util = new SharePreferenceUtil(getActivity(), SERIES_DATAS);
		et = sp.edit();
		map = new HashMap<String, CharaBaseFragment>();
		// inflater must be set before initPopView runs, because that method inflates the control
		// panel with it.
		inflater = LayoutInflater.from(getActivity());

		// Empty string when no group id is stored, so the comparison in onResume has no null to
		// handle.
		curGroupId = tsp.getString("groupid", "");

		initPopView();
	}

	/** 初始化控制面板pop视图 */
	public void initPopView()
	{
		pop_view = inflater.inflate(R.layout.control_chara_pop, null);

		large_iv = (ImageView) pop_view.findViewById(R.id.large_iv);
		small_iv = (ImageView) pop_view.findViewById(R.id.small_iv);

		changeShadowSeekArc = (SeekArc) pop_view
				.findViewById(R.id.shadow_seekbar);
		changeLightSeekArc = (SeekArc) pop_view.findViewById(R.id.light_seekbar);

		changeShadowSeekArc
				.setOnSeekArcChangeListener(new SeekArcTouchListener(
						CHARACTER_SHADOW));
		changeLightSeekArc
				.setOnSeekArcChangeListener(new SeekArcTouchListener(
						CHARACTER_LIGHT));

		large_iv.setOnTouchListener(touchListener);

		// Height is the screen height minus the screen width minus 38 dp, measured from the
		// UnityActivity.sh and UnityActivity.sw values.
		chara_control_pop = new PopupWindow(
				pop_view,
				ViewGroup.LayoutParams.FILL_PARENT,
				UnityActivity.sh
						- UnityActivity.sw
						- DensityUtil.dip2px(getActivity(), 38));

		chara_control_pop.setFocusable(true);
		chara_control_pop.setTouchable(true);
		// A background drawable is set so the focusable popup can be dismissed by touches outside
		// it.
		chara_control_pop.setBackgroundDrawable(new BitmapDrawable());
		chara_control_pop.setAnimationStyle(R.style.chara_animation);

		// Dismissing the panel brings back the Unity top controls that an open panel hides.
		chara_control_pop.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				UnityActivity.btn_back.setVisibility(View.VISIBLE);
				UnityActivity.btn_next.setVisibility(View.VISIBLE);
				UnityActivity.tv_native_top.setVisibility(View.VISIBLE);
				UnityActivity.iv_3d_help.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**设置光照与阴影滑动条事件处理*/
	class SeekArcTouchListener implements SeekArc.OnSeekArcChangeListener
	{

		/**
		 * Either CHARACTER_SHADOW or CHARACTER_LIGHT, fixed per arc in initPopView, so one
		 * listener class can tell the two arcs apart.
		 */
		private String mark;

		public SeekArcTouchListener(String mark)
		{
			this.mark = mark;
		}

		@Override
		public void onStopTrackingTouch(SeekArc seekArc)
		{

		}

		@Override
		public void onStartTrackingTouch(SeekArc seekArc)
		{

		}

		@Override
		public void onProgressChanged(SeekArc seekArc, int progress,
				boolean fromUser)
		{
			// Progress changes only branch on which arc sent them; neither branch acts on the
			// value.
			if (this.mark.equals(CHARACTER_SHADOW))
			{
			} else if (this.mark.equals(CHARACTER_LIGHT))
			{
			}

		}
	}

	/** 显示色彩调和等移动按钮的控制面板 */
	public void showControlPop(String lightIntentsity, String shadowIntensity)
	{
		lightShadowPop.showPop(lightIntentsity, shadowIntensity);
	}

	/** 显示动画等人物编辑的控制面板 */
	public void showEditCharaPop(String json, String hasLookCamera)
	{
		// Besides opening the edit panel, hides five UnityActivity controls, including the
		// next-step progress bar.
		animPop.showEditPop(json, hasLookCamera);
		UnityActivity.btn_back.setVisibility(View.GONE);
		UnityActivity.btn_next.setVisibility(View.GONE);
		UnityActivity.tv_native_top.setVisibility(View.GONE);
		UnityActivity.pb_native_next.setVisibility(View.GONE);
		UnityActivity.iv_3d_help.setVisibility(View.GONE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		System.out.println("charaFrag onCreateView");
		// The inflated view is kept across calls; on a later call it is first detached from its
		// old parent, because a view that already has a parent cannot be returned and attached
		// again.
		if (view == null)
		{
			view = inflater.inflate(R.layout.chara_frag_layout, container,
					false);
		} else
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
			{
				parent.removeView(view);
			}
		}
		gridview = (GridView) view.findViewById(R.id.gd_chara_frag);
		hs = (HorizontalScrollView) view.findViewById(R.id.hs);
		rela_parent = (RelativeLayout) view.findViewById(R.id.chara_rela);
		// A new AnimationPop is built on each call, so it always anchors to the current
		// rela_parent.
		animPop = new AnimationPop(getActivity(), rela_parent);

		// Cached series JSON is used in preference to a network request; the request path reaches
		// setData only through RequestCompleted.
		if (seriesDataSp.containsSeriesData())
		{
			setData(seriesDataSp.getSeriesData());
		} else
		{
			getSeriesDateUtils.getSeriesData(new RequestCompleted());
		}

		return view;
	}

	/**
	 * 当请求失败时
	 */
	public void whenRequestFailed()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("请求失败，是否重新请求");
		// 取消
		builder.setNegativeButton("否", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// "No" sends Unity the cancel message and does not retry.
				UnityPlayer.UnitySendMessage("_plantFormInteractions", "Cancel",
						"cancel"); // 执行cancel
			}

		});
		// 重新请求
		builder.setPositiveButton("是", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// A fresh callback is used, so a second failure opens this dialog again.
				getSeriesDateUtils.getSeriesData(new RequestCompleted());
			}
		});
		builder.create().show();
	}

	/**
	 * 设置GridView所有Tab
	 * 
	 * @param seriesDatas
	 */
	private void setDatas(final List<SeriesDatas> seriesDatas)
	{
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		int screen_width = DensityUtil.getScreenWidth(getActivity());
		// Each tab is one seventh of the screen width; for example 1080 px gives 154 px per tab,
		// and 10 series make a 1540 px grid that scrolls inside hs.
		int single_width = screen_width / 7;
		int width = single_width * seriesDatas.size();
		params.width = width;
		gridview.setLayoutParams(params);

		gridview.setNumColumns(seriesDatas.size());

		charaSeriesAdapter = new CharaSeriesAdapter(getActivity());
		charaSeriesAdapter.setDatas(seriesDatas);
		gridview.setAdapter(charaSeriesAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The grid's tag holds the last clicked cell, so only that cell is reset to white
				// before the new one is painted with event_bg.
				if (((GridView) parent).getTag() != null)
				{
					((View) (((GridView) parent).getTag()))
							.setBackgroundColor(getResources().getColor(
									R.color.white));
				}
				((GridView) parent).setTag(view);
				view.setBackgroundColor(getResources().getColor(
						R.color.event_bg));
				selectTab(seriesDatas.get(position), position);
			}
		});
		// With no pending id the first tab opens; otherwise SelectClickSeries looks for it, and if
		// no series matches, nothing is selected and the id stays stored.
		if (!selectedSeriePreference.contains("sp_serId")
				|| (selectedSeriePreference.getString("sp_serId", null) == null))
		{
			selectTab(seriesDatas.get(0), 0);
		} else
		{
			System.out.println("tabId:"
					+ selectedSeriePreference.getString("sp_serId", null));
			SelectClickSeries(seriesDatas);
		}
	}

	/**
	 * 获取人物数据完毕
	 * 
	 * @param json
	 */
	private void setData(String json)
	{
		// Gson maps the whole response onto SeriesDataInfo; its series list replaces the field.
		SeriesDataInfo seriesDataInfo = gson.fromJson(json,
				SeriesDataInfo.class);
		seriesDatas = seriesDataInfo.getSeries();
		List<SeriesDatas> comparedlist = new ArrayList<SeriesDatas>();
		for (int i = 0; i < seriesDatas.size(); i++)
		{
			// A series is kept only when dataUtils.compareDate returns true for its start and end
			// dates.
			if (dataUtils.compareDate(
					seriesDatas.get(i).getSerie_expiry_start_date(),
					seriesDatas.get(i).getSerie_expiry_end_date()))
			{
				comparedlist.add(seriesDatas.get(i));
			}
		}
		seriesDatas = comparedlist;// onResume selects among the shown tabs only
		if (comparedlist.size() > 0)
		{
			setDatas(comparedlist);
		} else
		{
			// When no series passes, no grid is built and seriesDatas is left empty.
			Toast.makeText(getActivity(), "版权已过期", Toast.LENGTH_SHORT).show();
		}
	}

	private void selectTab(SeriesDatas seriesDatas, int position)
	{
		serie_access_type = seriesDatas.getSerie_access_type();
		serie_access_region = seriesDatas.getSerie_access_region();
		// Every cached fragment is hidden first, so exactly one series fragment is visible after
		// the commit.
		FragmentTransaction ft = fm.beginTransaction();
		HideFragment(ft);
		if (!map.containsKey(seriesDatas.getSerie_id()))
		{
			CharaBaseFragment charaBaseFragment = CharaBaseFragment
					.newInstance(seriesDatas, position);
			map.put(seriesDatas.getSerie_id(), charaBaseFragment);
			ft.add(R.id.frgView, charaBaseFragment);
		} else
		{
			CharaBaseFragment charaBaseFragment = map.get(seriesDatas
					.getSerie_id());
			ft.show(charaBaseFragment);
		}
		// commitAllowingStateLoss lets the switch go through even after the activity has saved its
		// state, where commit would throw.
		ft.commitAllowingStateLoss();
		// Rebuilds lightJson for the chosen series so getLightJson returns that series' values.
		LightJson(seriesDatas);
	}

	/** 手指触摸事件 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// sw is the dot size (30 dp) and lw the wheel size (150 dp), both in pixels.
			int sw = DensityUtil.dip2px(getActivity(), 30);
			int lw = DensityUtil.dip2px(getActivity(), 150);
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {
				System.out.println("wheelLocationInfo:" + event.getX() + "\t"
						+ event.getY());
				int dx = (int) event.getX(), dy = (int) event.getY();
				// The dot is a square of side sw centred on the touch point.
				int dl = dx - sw / 2, dt = dy - sw / 2, dr = dx + sw / 2, db = dy
						+ sw / 2;
				double dd = (dx - lw / 2) * (dx - lw / 2) + (dy - lw / 2)
						* (dy - lw / 2);
				// The dot is moved only while the touch lies within lw/2 - sw/2 of the wheel
				// centre. At 1 px per dp, a touch at (75,75) gives distance 0, less than 60, and
				// the dot is laid out at (60,60,90,90).
				if (Math.sqrt(dd) < lw / 2 - sw / 2) {
					small_iv.layout(dl, dt, dr, db);
				}

				// After lw shrinks by sw, the offset is taken from lw/2 of the reduced size and
				// scaled to about -1..1, with y flipped so up is positive. For (75,75) at 1 px per
				// dp, lw becomes 120, x gives 15*2/120 = 0.25 and y gives -0.25.
				lw -= sw;
				float dcurX = dx - lw / 2f;
				float dcurY = (dy - lw / 2f) * -1;
				float dendX = (2 * dcurX) / lw;
				float dendY = (2 * dcurY) / lw;
				// Touches past the edge are clamped. For example (150,0) gives x 1.5 and y 1.0,
				// which are sent as "1.0|1.0".
				if (dendX < -1) {
					dendX = -1;
				} else if (dendX > 1) {
					dendX = 1;
				}

				if (dendY < -1) {
					dendY = -1;
				} else if (dendY > 1) {
					dendY = 1;
				}
				sendUnityMsg("shadowController", dendX + "|" + dendY);
			}
				break;
			// Uses the same geometry as ACTION_DOWN, so dragging keeps sending positions while the
			// dot stays within the inner circle.
			case MotionEvent.ACTION_MOVE: {
				/* 限制小圆点运动范围 */
				int x = (int) event.getX(), y = (int) event.getY();
				int l = x - sw / 2, t = y - sw / 2, r = x + sw / 2, b = y + sw
						/ 2;
				double d = (x - lw / 2) * (x - lw / 2) + (y - lw / 2)
						* (y - lw / 2);
				if (Math.sqrt(d) < lw / 2 - sw / 2) {
					small_iv.layout(l, t, r, b);
				}

				lw -= sw;
				float curX = x - lw / 2f;
				float curY = (y - lw / 2f) * -1;
				float endX = (2 * curX) / lw;
				float endY = (2 * curY) / lw;
				if (endX < -1) {
					endX = -1;
				} else if (endX > 1) {
					endX = 1;
				}

				if (endY < -1) {
					endY = -1;
				} else if (endY > 1) {
					endY = 1;
				}

				sendUnityMsg("shadowController", endX + "|" + endY);
				System.out.println("endInfo:" + endX + "\t" + endY);
			}
				break;
			default:
				break;
			}
			// Returning true consumes the whole gesture, so MOVE events keep arriving after DOWN.
			return true;
		}
	};

	/** 系列数据请求回调 */
	class RequestCompleted implements GetSeriesDataUtils.WhenRequestCompleted
	{
		@Override
		public void onRequestSuccess(String json)
		{
			System.out.println("json_series:" + json);
			// A body of "1" is ignored, and only bodies that begin with "{" are parsed, so any
			// other reply leaves the tabs unchanged.
			if (!json.equals("1"))
			{
				if (json.startsWith("{"))
				{
					setData(json);
				}
			}
		}

		@Override
		public void onRequestFailed()
		{
			whenRequestFailed();
		}
	}

	public String getLightJson()
	{
		// Returns the value cached by the last LightJson call; the null branch is just that cached
		// null.
		if (this.lightJson != null)
		{
			System.out.println("light json:" + this.lightJson);
			return this.lightJson;
		} else
		{
			return null;
		}
	}

	private void HideFragment(FragmentTransaction ft)
	{
		if (map != null)
		{
			for (CharaBaseFragment nf : map.values())
			{
				if (nf != null)
				{
					ft.hide(nf);
				}
			}
		}
	}

	/**
	 * Builds the light settings for one series, with each missing field taking a fixed fallback
	 * (0, 1, 0, 0.3, 1.6, 0.5, 0.5 in field order). It stores the Gson string in lightJson. With a
	 * null argument it returns the previous value unchanged.
	 */
	public String LightJson(SeriesDatas seriesDatas)
	{
		if (seriesDatas != null)
		{
			CharaLightInfo charaLightInfo = new CharaLightInfo();
			if (seriesDatas.getEnvironmentMin() == null)
			{
				charaLightInfo.setEnvironmentMin("0");
			} else
			{
				charaLightInfo.setEnvironmentMin(seriesDatas
						.getEnvironmentMin());
			}
			if (seriesDatas.getEnvironmentMax() == null)
			{
				charaLightInfo.setEnvironmentMax("1");
			} else
			{
				charaLightInfo.setEnvironmentMax(seriesDatas
						.getEnvironmentMax());
			}

			if (seriesDatas.getMainLightMin() == null)
			{
				charaLightInfo.setMainLightMin("0");
			} else
			{
				charaLightInfo.setMainLightMin(seriesDatas.getMainLightMin());
			}
			if (seriesDatas.getMainLigthMax() == null)
			{
				charaLightInfo.setMainLightMax("0.3");
			} else
			{
				charaLightInfo.setMainLightMax(seriesDatas.getMainLigthMax());
			}

			if (seriesDatas.getHdrAdd() == null)
			{
				charaLightInfo.setHdrAdd("1.6");
			} else
			{
				charaLightInfo.setHdrAdd(seriesDatas.getHdrAdd());
			}

			if (seriesDatas.getAddThread() == null)
			{
				charaLightInfo.setAddThread("0.5");
			} else
			{
				charaLightInfo.setAddThread(seriesDatas.getAddThread());
			}

			if (seriesDatas.getReflectionMax() == null)
			{
				charaLightInfo.setReflectionMax("0.5");
			} else
			{
				charaLightInfo.setReflectionMax(seriesDatas.getReflectionMax());
			}

			lightJson = gson.toJson(charaLightInfo);
		}
		return lightJson;
	}

	public void sendUnityMsg(String method, String value)
	{
		// Every message goes to the Unity object "_plantFormInteractions", with method naming the
		// script function and value as its single string argument.
		UnityPlayer.UnitySendMessage("_plantFormInteractions", method, value);
	}

	public void SelectClickSeries(List<SeriesDatas> list)

	{
		// The whole list is scanned even after a match, but clearing "sp_serId" on the first match
		// makes later comparisons fail.
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getSerie_id()
					.equals(selectedSeriePreference.getString("sp_serId", null)))
			{
				System.out.println("seies i" + i);
				selectTab(list.get(i), i);
				HsScroll(i);
				// Clearing the id makes the jump one-shot, so later onResume calls do not reselect
				// the tab.
				selectedEditor.putString("sp_serId", null).commit();
			}
		}

	}

	public void HsScroll(final int position)

	{
		// Delayed by 200 ms so that it runs after the tab switch has been posted; it scrolls hs so
		// the tab's left edge, one seventh of the screen width per position, is at the start.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{

				hs.scrollTo(
						(DensityUtil.getScreenWidth(getActivity()) / 7)
								* position, DensityUtil
								.getScreenHeight(getActivity())
								- DensityUtil.dip2px(getActivity(), 40));
			}
		}, 200);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A changed group id is only logged and stored here; nothing else is reloaded.
		if (!TextUtils.equals(curGroupId, tsp.getString("groupid", "")))
		{
			System.out.println("chara onResume groupid:" + curGroupId + "\t"
					+ tsp.getString("groupid", ""));
			curGroupId = tsp.getString("groupid", "");
		}

		// Another screen may have stored a series id while this one was paused, so resuming jumps
		// to it among the currently shown series.
		if (selectedSeriePreference.contains("sp_serId")
				&& (selectedSeriePreference.getString("sp_serId", null) != null))
		{
			SelectClickSeries(seriesDatas);
		}
		System.out.println("charaFrag onResume");
	}

	@SuppressLint("NewApi")
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			System.out.println("charaFrag setUserVisibleHint visible");

		} else
		{
			System.out.println("charaFrag setUserVisibleHint gone");
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		System.out.println("charaFrag onHiddenChanged");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		System.out.println("charaFrag onPause");
	}

}
