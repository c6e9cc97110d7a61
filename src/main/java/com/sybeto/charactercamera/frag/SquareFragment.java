/*
 * Square screen: a banner header, a horizontal contest list and the three photo tabs built by the
 * base class, all inside a pull-to-refresh layout. Loading starts from pull-to-refresh or the
 * no-network refresh button. `initLoad` picks the endpoint and "order" value from the pager's
 * current page, and `SquareInfoRequest` carries that page index to `whenRequestSuccess`. For page
 * 0, the full response fills contests, banner and photos. For other pages, only the photos are
 * parsed and passed to that page's fragment. Contest and banner clicks open
 * `UploadCompleteActivity` with the event URL, adding the token when logged in.
 */
package com.sybeto.charactercamera.frag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.SquareContestAdapter;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.bottommenu.UploadCompleteActivity;
import com.sybeto.charactercamera.cusview.ProgressWheel;
import com.sybeto.charactercamera.entity.SquareData;
import com.sybeto.charactercamera.entity.SquareDataContests;
import com.sybeto.charactercamera.entity.SquareDataHead;
import com.sybeto.charactercamera.entity.SquareDataJustPhoto;
import com.sybeto.charactercamera.entity.SquareInfo;
import com.sybeto.charactercamera.recyclerview.NetworkUtils;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.CommonUtils;
import com.sybeto.charactercamera.view.FlyBanner;
import com.sybeto.charactercamera.view.PagerSlidingTabStrip;
import com.sybeto.charactercamera.view.ScrollableHelper;
import com.sybeto.charactercamera.view.ScrollableLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 广场 Fragment
 */
public class SquareFragment extends SquareBaseFragment implements DisBaseFragment.PtrRefreshListener,
		SquareContestAdapter.ContestItemListener, View.OnClickListener, FlyBanner.OnItemClickListener{

	private static final String TAG = SquareFragment.class.getSimpleName();

	private View view;

	private ProgressWheel progressWheel;

	private Gson gson;

	private HashMap<String, String> paramsMap;

	private RecyclerView recycler_square_contests;

	private List<String> bannerUrlList;

	private PagerSlidingTabStrip pagerSlidingTabStrip;

	private FlyBanner banner_square;

	private ViewPager vp_square_photos;

	private TextView tv_title;

	private ScrollableLayout scrollableLayout;

	ScrollableHelper scrollableHelper;

	private RelativeLayout rela_no_network;

	private Button btn_refresh;

	private SquareInfo squareInfo;
	private SquareContestAdapter squareContestAdapter;

	/**
	 * Endpoint for page 0, which returns banner, contests and photos together.
	 */
	private static String square_url = "http://www.camera-api.example/index.php/Api_new/Index/index_page.html";
	/**
	 * Endpoint for pages 1 and 2, which returns photos only.
	 */
	private static String refresh_url = "http://www.camera-api.example/index.php/Api_new/Discover/get_home_picture.html";
	private String currentUrl;
	private PtrFrameLayout ptr;

	private AsyncRequestUtil asyncRequestUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across calls and detached from its old parent before it is returned
		// again.
		if (view == null) {
			view = inflater.inflate(R.layout.square_frag_layout, container, false);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		// `initView` already binds the photo pager through `initFragmentPager`. `initData` then
		// recreates the Gson, request helper, parameter map and banner list on each call.
		initView();
		initData();

		return view;
	}

	private void initView() {
		btn_refresh = (Button) view.findViewById(R.id.btn_refresh_no_network);
		progressWheel = (ProgressWheel) view.findViewById(R.id.progress_no_network);
		rela_no_network = (RelativeLayout) view.findViewById(R.id.rela_no_network);
		tv_title = (TextView) view.findViewById(R.id.top_titel);
		scrollableLayout = (ScrollableLayout) view.findViewById(R.id.scrollLayout_square);
		banner_square = (FlyBanner) view.findViewById(R.id.banner_square);
		recycler_square_contests = (RecyclerView) view.findViewById(R.id.recyclerview_square_contests);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerStrip_square);
		vp_square_photos = (ViewPager) view.findViewById(R.id.vp_square_photos);

		recycler_square_contests.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
				false));

		pagerSlidingTabStrip.setIndicatorHeight(0);
		pagerSlidingTabStrip.setTextColor(Color.parseColor("#000000"));
		pagerSlidingTabStrip.setTextHighColor(Color.parseColor("#FF0000"));

		// A limit of 2 keeps all three photo pages alive.
		vp_square_photos.setOffscreenPageLimit(2);

		initFragmentPager(vp_square_photos, pagerSlidingTabStrip, scrollableLayout);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(getResources().getString(R.string.discover));

		ptr = (PtrFrameLayout) view.findViewById(R.id.ptr);
		
		setPtrRefreshListener(this);
		
		
		btn_refresh.setOnClickListener(this);
		banner_square.setOnItemClickListener(this);
		
		setupPullToRefresh(ptr, scrollableLayout);

		// The no-network panel appears when offline at creation. Only a successful response hides
		// it again.
		if (!NetworkUtils.isNetAvailable(getActivity())) {
			rela_no_network.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		gson = new Gson();
		asyncRequestUtil = new AsyncRequestUtil();
		paramsMap = new HashMap<String, String>();
		scrollableHelper = new ScrollableHelper();
		bannerUrlList = new ArrayList<String>();
	}

	/**
	 * The argument is only printed; the page choice reads the pager's current item directly. A
	 * page index other than 0, 1 or 2 keeps the previous URL and sends an empty map.
	 */
	private void initLoad(int currentItem) {

		if (paramsMap != null) {
			// Cleared so each request carries only the keys for the current page.
			paramsMap.clear();
		}

		if (vp_square_photos.getCurrentItem() == 0) {
			currentUrl = square_url;
			paramsMap.put("order", "selection");
			paramsMap.put("token", "");
		} else if (vp_square_photos.getCurrentItem() == 1) {
			currentUrl = refresh_url;
			paramsMap.put("order", "like");
			paramsMap.put("token", "");
		} else if (vp_square_photos.getCurrentItem() == 2) {
			currentUrl = refresh_url;
			paramsMap.put("order", "new");
			paramsMap.put("token", "");
		}
		System.out.println("TAG\t"+currentItem);
		// The page index is captured when the request is sent, so a response still goes to the
		// page that asked for it even if the user switches tabs meanwhile.
		asyncRequestUtil.requestPost(currentUrl, paramsMap, new SquareInfoRequest(vp_square_photos.getCurrentItem()));
	}

	/**
	 * 涉及数据Bind后需要处理的操作
	 * 
	 * @param response
	 */
	private void whenRequestSuccess(String response, int item) {
		if (response != null) {
			System.out.println("SquareFragment:"+response);
			// Page 0 parses the full `SquareInfo`; pages 1 and 2 parse `SquareDataJustPhoto`. Both
			// hand their photos to the page fragment in REFRESH mode.
			if(item == 0){
				// 精选
				if (this.bannerUrlList != null) {
					// Emptied before `setUpBanner` refills it, so repeated refreshes do not
					// duplicate banner images.
					this.bannerUrlList.clear();
				}
				squareInfo = gson.fromJson(response, SquareInfo.class);
				SquareData squareData = squareInfo.getData();
				setUpContestAdapter(squareData.getContests());
				setUpBanner(squareData.getHead());
				((SquarePhotoFragment) fragmentPagerAdapter.getItem(item)).setData(squareData.getPhotos(),SquarePhotoFragment.REFRESH);
			}else{
				SquareDataJustPhoto dataJustPhoto = gson.fromJson(response, SquareDataJustPhoto.class);
				((SquarePhotoFragment) fragmentPagerAdapter.getItem(item)).setData(dataJustPhoto.getData(),SquarePhotoFragment.REFRESH);
			}
		}
	}

	private void setUpBanner(List<SquareDataHead> head) {
		// Banner images keep the order of the head list, which `onItemClick` relies on when
		// mapping a position back to its URL.
		for (int i = 0; i < head.size(); i++) {
			this.bannerUrlList.add(head.get(i).getImage());
		}
		banner_square.setImagesUrl(bannerUrlList);
	}

	/**
	 * SquareContestAdapter
	 */
	private void setUpContestAdapter(List<SquareDataContests> constestList) {
		// Sorts the list in place by contest id as an integer, largest first. For example, ids
		// "3", "12" and "7" become 12, 7, 3. A non-numeric id makes `Integer.valueOf` throw.
		Collections.sort(constestList, new Comparator<SquareDataContests>() {
			@Override
			public int compare(SquareDataContests lhs, SquareDataContests rhs) {
				return Integer.valueOf(rhs.getContestid()).compareTo(Integer.valueOf(lhs.getContestid()));
			}
		});
		squareContestAdapter = new SquareContestAdapter(constestList, getActivity());
		squareContestAdapter.setContestItemListener(this);
		recycler_square_contests.setAdapter(squareContestAdapter);
	}

	@Override
	public void onPtrRefreshListener() {
		// Online, the current page reloads. Offline, the pull indicator is stopped at once and a
		// no-network toast is shown.
		if (NetworkUtils.isNetAvailable(getActivity())) {
			initLoad(vp_square_photos.getCurrentItem());
		} else if (!NetworkUtils.isNetAvailable(getActivity())) {
			ptr.refreshComplete();
			Toast.makeText(getActivity(), StateData.no_netWork_tips, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onContestItemListener(View view, int pos, String url) {
		setUptoEvent(url);
	}

	
	// ContestItem  点击跳转到指定 Event
	private void setUptoEvent(String url) {
		if (NetworkUtils.isNetAvailable(getActivity())) {
			// A click that `CommonUtils` reports as a fast double click is dropped.
			if(!CommonUtils.isFastDoubleClick()){
				String eventUrl ;
				if(preferenceUtil.containsToken()){
					// With token "t", a contest URL U becomes U?token=t. Without a token, the URL
					// is passed unchanged.
					eventUrl = url+"?token="+preferenceUtil.getToken();
				}else{
					eventUrl = url;
				}
				
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("eventurl", eventUrl);
				intent.putExtras(b);
				// The event URL travels in the extras under the key "eventurl".
				intent.setClass(context, UploadCompleteActivity.class);
				startActivity(intent);
			}
		} else {
			Toast.makeText(context, StateData.no_netWork_tips, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh_no_network:
			// Reloads the current page and also asks the hot and newest pages to reload
			// themselves. The button is swapped for the progress wheel; a failed request swaps
			// them back.
			if (NetworkUtils.isNetAvailable(getActivity())) {
				initLoad(vp_square_photos.getCurrentItem());
				btn_refresh.setVisibility(View.GONE);
				progressWheel.setVisibility(View.VISIBLE);
				((SquarePhotoFragment) fragmentPagerAdapter.getItem(1)).initLoad(SquarePhotoFragment.PHTOT_HOT,SquarePhotoFragment.REFRESH);
				((SquarePhotoFragment) fragmentPagerAdapter.getItem(2)).initLoad(SquarePhotoFragment.PHTOT_NEWEST,SquarePhotoFragment.REFRESH);
			} else {
				Toast.makeText(getActivity(), StateData.no_netWork_tips, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	class SquareInfoRequest implements AsyncRequestUtil.RequestPostResult {
		private int item;

		public SquareInfoRequest(int item) {
			this.item = item;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String response) {
			// The pull indicator is stopped on success and on failure alike.
			ptr.refreshComplete();
			whenRequestSuccess(response, item);
			// A successful response is the only place the no-network panel is hidden.
			rela_no_network.setVisibility(View.GONE);
		}

		@Override
		public void onFail(String error) {
			ptr.refreshComplete();
			// After a failure, the refresh button is shown again so the user can retry.
			btn_refresh.setVisibility(View.VISIBLE);
			progressWheel.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads the current pager page when a `SwipeRefreshLayout` refresh fires.
	 */
	class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			initLoad(vp_square_photos.getCurrentItem());
		}
	}

	@Override
	public void onItemClick(int position) {
		// The position indexes the head list in the same order the banner images were added. A
		// null URL makes the click do nothing.
		if(squareInfo.getData().getHead().get(position).getUrl() != null){
			setUptoEvent(squareInfo.getData().getHead().get(position).getUrl());
		}
	}

}
