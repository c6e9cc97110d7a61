/*
 * Runs the discover screen: a three-tab ViewPager of DisFragment pages under a ViewPagerIndicator,
 * plus a share panel that slides in from above. onCreateView binds the views, builds the pages,
 * adapter, titles and helpers, then links the pager to the indicator, and currentItem follows the
 * selected tab from then on. showShare reveals the panel with a preview thumbnail and writes flags
 * to the "page" preferences. Each platform button logs a count through UMengTools and passes the
 * image path stored in those same preferences to CharacterCameraShare. The cancel icon slides the
 * panel away and then eases the pager back into place.
 */
package com.sybeto.charactercamera.frag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.FragAdapter;
import com.sybeto.charactercamera.bottommenu.ViewPagerIndicator;
import com.sybeto.charactercamera.share.CharacterCameraShare;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.UMengTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DisMainFragment extends Fragment implements View.OnClickListener {

	private final static String TAG = "DisMainFragment";
	View dis_main_view;
	private List<String> mTitles;
	private ViewPager mViewPager;
	private FragAdapter mAdapter;
	public Handler mHandler2;
	private UMengTools mengTools;
	CharacterCameraShare characterCameraShare;
	LinearLayout dis_top_share_view;
	ImageView dis_top_share_cancel, dis_top_shareImage;
	Button dis_top_share_qq, dis_top_share_wechat, dis_top_share_memont,
			dis_top_share_weibo, dis_top_share_facebook;
	LinearLayout line_dis_viewpager;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	private String shareUrl;
	private String qrUrl;
	private final int CLICK_QUERY = 1;
	// 引用ViewPagerIndicator
	private ViewPagerIndicator mIndicator;
	public List<Fragment> fragments;
	/**
	 * Index of the shown tab, 0 to 2 for the three pages; read from the pager once in onCreateView
	 * and then updated by PageChangeListener.onPageSelected.
	 */
	public int currentItem = 0;
	Bitmap sharedBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dis_main_view = inflater.inflate(
				R.layout.discover_main_fragment_page, container, false);

		// Order matters: initViews finds mViewPager and mIndicator, which initEvents and the calls
		// below use, and initDatas builds mTitles and mAdapter before they are handed to the
		// indicator and the pager.
		initViews();
		initDatas();
		initEvents();

		// 设置参数
		mIndicator.setTabItemTitles(mTitles);
		// The adapter serves the three DisFragment pages through the activity's fragment manager,
		// in the same order as mTitles.
		mViewPager.setAdapter(mAdapter);
		// With three pages and a limit of 2 on each side, every page stays alive: on page 0, pages
		// 1 and 2 are kept, and on page 2, pages 0 and 1 are kept.
		mViewPager.setOffscreenPageLimit(2);
		// 设置滑动冒号显示
		mIndicator.setViewPager(mViewPager, 0);
		// 当前显示第一页
		currentItem = mViewPager.getCurrentItem();
		System.out.println("DisMainFragmentcurrent\t"
				+ mViewPager.getCurrentItem());
		// 设置滑动冒号页面改变监听器
		mIndicator.setOnPageChangeListener(new PageChangeListener());
		return dis_main_view;
	}

	// 点击按钮显示分享界面
	@SuppressLint("SdCardPath")
	public void showShare() {
		// 分享界面从上往下进入
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
				dis_top_share_view,
				"translationY",
				-DensityUtil.dip2px(getActivity(), 60), 0f).setDuration(800);
		// The panel starts 60dp above its resting place and slides down to 0 over 800 ms; it is
		// made visible right after start, so it appears already moving.
		objectAnimator.start();
		dis_top_share_view.setVisibility(View.VISIBLE);
		// The preview is decoded from compress.jpg on external storage. The share buttons read a
		// separate path from the sharedImagePath preference, so the preview and the shared file
		// come from different sources.
		sharedBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/.CharacterCamera/compress.jpg", null);
		// extractThumbnail scales and center-crops the bitmap to 300 by 300 pixels for the
		// preview.
		dis_top_shareImage.setImageBitmap(ThumbnailUtils.extractThumbnail(sharedBitmap, 300, 300));
		// Both keys are set to "0" in the "page" preferences; commit writes them synchronously
		// before showShare returns.
		editor.putString("showShare", "0");
		editor.putString("pageid", "0");
		editor.commit();
	}

	public static DisMainFragment newInstance() {
		DisMainFragment disMainFragment = new DisMainFragment();
		return disMainFragment;
	}

	private void initViews() {
		line_dis_viewpager = (LinearLayout) dis_main_view
				.findViewById(R.id.line_dis_viewpager);
		// Every share-panel control is looked up inside the dis_include_view container, so these
		// ids only need to be unique within that included panel.
		dis_top_share_view = (LinearLayout) dis_main_view
				.findViewById(R.id.dis_include_view);
		dis_top_share_cancel = (ImageView) dis_main_view
				.findViewById(R.id.dis_include_view).findViewById(
						R.id.dis_top_cancelImage);
		dis_top_shareImage = (ImageView) dis_main_view
				.findViewById(R.id.dis_include_view).findViewById(
						R.id.dis_top_shareImage);
		dis_top_share_qq = (Button) dis_main_view.findViewById(
				R.id.dis_include_view).findViewById(R.id.dis_top_share_qq);
		dis_top_share_wechat = (Button) dis_main_view.findViewById(
				R.id.dis_include_view).findViewById(R.id.dis_top_share_wechat);
		dis_top_share_memont = (Button) dis_main_view.findViewById(
				R.id.dis_include_view).findViewById(
				R.id.dis_top_share_wechatmoment);
		dis_top_share_weibo = (Button) dis_main_view.findViewById(
				R.id.dis_include_view)
				.findViewById(R.id.dis_top_share_weibo);
		dis_top_share_facebook = (Button) dis_main_view.findViewById(
				R.id.dis_include_view).findViewById(
				R.id.dis_top_share_facebook);
		mIndicator = (ViewPagerIndicator) dis_main_view
				.findViewById(R.id.dis_indicator);
		mViewPager = (ViewPager) dis_main_view.findViewById(R.id.dis_viewPager);
		// The preview image shrinks to half size and back on both axes over 2000 ms. This runs
		// once, when the views are created, before any bitmap has been set on it.
		PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX",
				1.0f, 0.5f, 1.0f);
		PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY",
				1.0f, 0.5f, 1.0f);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
				dis_top_shareImage, holder1, holder2).setDuration(2000);
		objectAnimator.start();
		// 添加点击事件
		dis_top_share_cancel.setOnClickListener(this);
		// All six panel controls share this fragment as their listener; onClick tells them apart
		// by comparing view references.
		dis_top_share_qq.setOnClickListener(this);
		dis_top_share_wechat.setOnClickListener(this);
		dis_top_share_memont.setOnClickListener(this);
		dis_top_share_weibo.setOnClickListener(this);
		dis_top_share_facebook.setOnClickListener(this);
	}

	private void initDatas() {
		// The "page" preferences and their editor serve both showShare (writes) and the share
		// buttons (reads sharedImagePath).
		preferences = getActivity().getSharedPreferences("page", Context.MODE_PRIVATE);
		editor = preferences.edit();
		fragments = new ArrayList<Fragment>();
		// 添加精选、最热、最新标签对应的Fragment
		fragments.add(DisFragment.newInstance(DisFragment.DISSELECTED));
		fragments.add(DisFragment.newInstance(DisFragment.DISLIKE));
		fragments.add(DisFragment.newInstance(DisFragment.DISNEWEST));
		// The fragment order here fixes the tab order: index 0 is DISSELECTED, 1 is DISLIKE and 2
		// is DISNEWEST.
		mAdapter = new FragAdapter(getActivity().getSupportFragmentManager(),
				fragments);
		mengTools = new UMengTools(getActivity());
		characterCameraShare = new CharacterCameraShare(getActivity());
		// 初始化标签
		String seleted = getActivity().getResources().getString(
				R.string.discover_best);
		String hot = getActivity().getResources().getString(
				R.string.discover_hot);
		String newlest = getActivity().getResources().getString(
				R.string.discover_new);
		// Title i labels fragment i, so this list must keep the same order as fragments: best,
		// hot, new.
		mTitles = Arrays.asList(seleted, hot, newlest);

	}

	private void initEvents() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Passes the left page index and the 0 to 1 fraction of the swipe, so the
				// indicator follows the finger; for example, halfway from tab 0 to tab 1 gives (0,
				// 0.5).
				mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		// The panel slides up 60dp over 500 ms. Only when that ends is it set to GONE, and then
		// the pager, started 60dp lower, slides up to its resting place over 300 ms.
		if (v == dis_top_share_cancel) {
			// 反向取消分享界面
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
					dis_top_share_view,
					"translationY",
					0f,
					-DensityUtil.dip2px(getActivity(), 60));
			// 缓慢显示viewpager
			final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(
					line_dis_viewpager,
					"translationY",
					DensityUtil.dip2px(getActivity(), 60),
					0f);
			objectAnimator.setDuration(500);
			objectAnimator2.setDuration(300);
			// The pager animation is started from the end callback, not alongside the panel's, so
			// the two run one after the other.
			objectAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					dis_top_share_view.setVisibility(View.GONE);
					objectAnimator2.start();

				}

			});
			objectAnimator.start();

		} else if (v == dis_top_share_qq) {
			// QQ and Facebook record the count before sharing; the WeChat, Moments and Weibo
			// branches record it after.
			mengTools.UMengCount("ShareType", "ShareType", "shareByQQ");
			// Every platform shares the image at the "sharedImagePath" preference with empty text
			// fields. A missing path is passed as "".
			characterCameraShare.share(QQ.NAME, "", "", "",
					preferences.getString("sharedImagePath", ""),
					CharacterCameraShare.LOCALIMAGE);
		} else if (v == dis_top_share_wechat) {
			characterCameraShare.share(Wechat.NAME, "", "", "",
					preferences.getString("sharedImagePath", ""),
					CharacterCameraShare.LOCALIMAGE);
			mengTools.UMengCount("ShareType", "ShareType", "shareByWechat");
		} else if (v == dis_top_share_memont) {
			characterCameraShare.share(WechatMoments.NAME, "", "", "",
					preferences.getString("sharedImagePath", ""),
					CharacterCameraShare.LOCALIMAGE);
			mengTools.UMengCount("ShareType", "ShareType",
					"shareByWechatMoments");
		} else if (v == dis_top_share_weibo) {
			characterCameraShare.share(SinaWeibo.NAME, "", "", "",
					preferences.getString("sharedImagePath", ""),
					CharacterCameraShare.LOCALIMAGE);
			mengTools.UMengCount("ShareType", "ShareType", "shareByWeibo");
		} else if (v == dis_top_share_facebook) {
			mengTools.UMengCount("ShareType", "ShareType", "shareByFacebook");
			characterCameraShare.share(Facebook.NAME, "", "", "",
					preferences.getString("sharedImagePath", ""),
					CharacterCameraShare.LOCALIMAGE);
		}

	}

	/**
	 * 用户选中某个页面时候回调
	 * 
	 * @ClassName: PageChangeListener
	 * 
	 */
	class PageChangeListener implements ViewPagerIndicator.PageChangeListener {
		/**
		 * 当左右滑动的时候会回调
		 * 
		 * @param position
		 *            左手边的tab坐标
		 * @param positionOffset
		 *            P1向P2滑动时为0~1的偏移量
		 * @param positionOffsetPixels
		 *            偏移像素值
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * 页面改变时候回调
		 * 
		 * @param position
		 */
		@Override
		public void onPageSelected(int position) {
			// This is the only place currentItem changes after onCreateView.
			currentItem = position;

		}

		/**
		 * ViewPager滑动状态改变时(类似onTouch事件)
		 * SCROLL_STATE_DRAGGING：正在滑动 SCROLL_STATE_SETTLING：稳定 SCROLL_STATE_IDLE：空闲
		 * 
		 * @param state
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}

	/**
	 * Only logs to standard output; no state is restored here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("DisMainFragment onResume");
	}
	
}
