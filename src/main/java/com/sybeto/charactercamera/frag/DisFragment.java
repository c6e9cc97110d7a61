/*
 * Shows one category of discovered works in a two-column staggered list, with pull-to-refresh and
 * load-more at the bottom. Each request goes through asyncRequestUtil, and a RefreshOrLoadResult
 * remembers whether it was a refresh or a load-more. On success, the JSON is parsed into getDatas,
 * which holds only the latest page, and then appended to disDatas. disDatas is the same list the
 * adapter renders and that item clicks index into. Footer state changes are sent as messages to
 * the handler, and isLoadComplete stops repeated bottom events from starting a second load-more
 * before the first one succeeds.
 */
package com.sybeto.charactercamera.frag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.PhotoDetialActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.DisStaggeredAdapter;
import com.sybeto.charactercamera.entity.DiscoverData;
import com.sybeto.charactercamera.recyclerview.ExStaggeredGridLayoutManager;
import com.sybeto.charactercamera.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.sybeto.charactercamera.recyclerview.HeaderSpanSizeLookup;
import com.sybeto.charactercamera.recyclerview.LoadingFooter;
import com.sybeto.charactercamera.recyclerview.NetworkUtils;
import com.sybeto.charactercamera.recyclerview.RecyclerViewStateUtils;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.GsonUtil;
import com.sybeto.charactercamera.view.CusRecyclerView;
import com.sybeto.charactercamera.view.WrapContentStaggerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class DisFragment extends DisBaseFragment implements CusRecyclerView.OnBottomListener, CusRecyclerView.OnHiddenOrShowListener, DisStaggeredAdapter.OnItemClickListener{
	private static final String Tag = DisFragment.class.getSimpleName();

	/**
	 * Argument key under which newInstance stores the category and onCreate reads it back.
	 */
	public static final String DISTYPE = "dis_type";
	
	//发现界面的三个类型所对应的常量
	public static final int DISNEWEST = 16;//最新
	public static final int DISLIKE = 9;//猜你喜欢
	public static final int DISSELECTED = 8;//精选
	
	private int fragmentType = 0;
	/**
	 * Request modes: DISREFRESH replaces the list, DISLOADMORE appends the next page.
	 */
	private static final int DISREFRESH = 0X110;
	private static final int DISLOADMORE = 0X111;
	
	/**
	 * Message codes handled by handler to set the footer to Normal or to the network-error state.
	 */
	private static final int DIS_REQUEST_LOAD_SUCCESS = 0X112;
	private static final int DIS_REQUEST_LOAD_ERROR = 0X113;
	
	private ImageView iv_floatingButton;
	
	private RelativeLayout dis_progress;
	
	private View view;
	
	private CusRecyclerView mCusRecyclerView;
	private SwipeRefreshLayout mSwipRefreshLayout;
	
	private DisStaggeredAdapter mDisStaggeredAdapter;
	private HeaderAndFooterRecyclerViewAdapter mHeaderFooterAdapter;

	/**
	 * getDatas holds only the most recently parsed page, while disDatas holds every item shown, in
	 * display order.
	 */
	private List<DiscoverData> getDatas;
	private List<DiscoverData> disDatas;
	
	/**
	 * Cursor values taken from the last shown item and used to build the next load-more URL.
	 */
	private String lastWorkId = null;
	private String lastLike = null;
	private List<String> workIdList;
	private GsonUtil gsonUtil;
	
	/**
	 * Set to true when a bottom-triggered load starts and reset only by a successful load-more, so
	 * onButtom ignores further bottom events while one is pending.
	 */
	private boolean isLoadComplete = false;
	
	/**
	 * 底部按钮点击加载更多
	 */
	private View.OnClickListener mFooterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When offline, this posts the error footer again; initLoad then returns early without
			// requesting.
			checkNetwork();
			RecyclerViewStateUtils.setFooterViewState(getActivity(), mCusRecyclerView, getDatas.size(), LoadingFooter.State.Loading, null);
			initLoad(DISLOADMORE, fragmentType);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIS_REQUEST_LOAD_SUCCESS:
				RecyclerViewStateUtils.setFooterViewState(mCusRecyclerView, LoadingFooter.State.Normal);
				break;
			case DIS_REQUEST_LOAD_ERROR:
				// The error footer gets mFooterClick, so tapping it retries the load-more.
				RecyclerViewStateUtils.setFooterViewState(getActivity(), mCusRecyclerView, getDatas.size(), LoadingFooter.State.NetWorkError, mFooterClick);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments, fragmentType stays 0, which matches no category.
		if (getArguments() != null) {
			fragmentType= getArguments().getInt(DISTYPE);
			logMsg("onCreate.fragmentType:"+fragmentType);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation; a view that still has a parent cannot
		// be added again, so it is first detached from its old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.dis_layout, container, false);
		}else {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		// Each view creation finds the views again, starts with fresh lists and a null adapter,
		// and issues a refresh.
		initViews();
		initDatas();
		initLoad(DISREFRESH, fragmentType);
		return view;
	}
	
	private void initLoad(int flag, int fragmentType){
		// Offline, the spinner and progress overlay are cleared here because no callback will
		// arrive to clear them.
		if(!NetworkUtils.isNetAvailable(getActivity())){
			whenInternetFailed();
			dis_progress.setVisibility(View.GONE);
			mSwipRefreshLayout.setRefreshing(false);
			return;
		}else{
			switch (flag) {
			case DISREFRESH:
				logMsg("initLoad.url:"+getRefreshUrl(fragmentType));
				asyncRequestUtil.requestGet(getRefreshUrl(fragmentType), new RefreshOrLoadResult(DISREFRESH, fragmentType));
				break;
			case DISLOADMORE:
				asyncRequestUtil.requestGet(generateLoadUrl(fragmentType,disDatas), new RefreshOrLoadResult(DISLOADMORE, fragmentType));
				break;
			}
		}
	}
	
	public void setUpAdapter(String result,int flag,int fragmentType){
		if (getDatas != null) {
			getDatas.clear();
		}
		// The old page list is cleared before being replaced; disDatas keeps its own references
		// from earlier addAll calls, so it is unaffected.
		getDatas = gsonUtil.getData(result);
		// On refresh, onSuccess has already cleared disDatas, so this fills it from empty; on
		// load-more it appends after the existing items.
		disDatas.addAll(getDatas);
		//加载完第一波数据之后再进行设置adapter
		if (flag == DISREFRESH) {
			whenRequestRefresh(disDatas);
		}else if (flag == DISLOADMORE) {
			whenRequestLoadMore(disDatas);
		}
	}
	
	private void whenRequestLoadMore(List<DiscoverData> disDatas){
		if (mDisStaggeredAdapter == null) {
			initAdapter(disDatas);
		}
		// For example, with 20 items already shown and 10 new ones, this inserts 10 items from
		// position 20.
		mDisStaggeredAdapter.notifyItemRangeInserted(disDatas.size() - getDatas.size(), getDatas.size());
	}
	
	private void whenRequestRefresh(List<DiscoverData> disDatas){
		if (mDisStaggeredAdapter == null) {
			initAdapter(disDatas);
		}
		// The whole list was replaced, so the count may have changed too.
		mDisStaggeredAdapter.notifyDataSetChanged();
	}
	
	/**
	 * With a stored token, the token is appended right after the category's base URL; otherwise
	 * the base URL is used unchanged.
	 */
	private String getRefreshUrl(int fragmentType){
		String url = null;
		switch (fragmentType) {
		case DISNEWEST:
			if (preferenceUtil.containsToken()) {
				url = Constant.dis_new_refresh_url+preferenceUtil.getToken();
			}else {
				url = Constant.dis_new_refresh_url;
			}
			break;
		case DISSELECTED:
			if (preferenceUtil.containsToken()) {
				url = Constant.dis_selected_refresh_url+preferenceUtil.getToken();
			}else {
				url = Constant.dis_selected_refresh_url;
			}
			break;
		case DISLIKE:
			if (preferenceUtil.containsToken()) {
				url = Constant.dis_like_refresh_url+preferenceUtil.getToken();
			}else {
				url = Constant.dis_like_refresh_url;
			}
			break;
		}
		return url;
	}
	
	private void initDatas(){
		getDatas = new ArrayList<DiscoverData>();
		disDatas = new ArrayList<DiscoverData>();
		mDisStaggeredAdapter = null;// the next refresh builds an adapter on the new list
		workIdList = new ArrayList<String>();
		gsonUtil = new GsonUtil();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initViews(){
		mSwipRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.dis_swipe);
		mCusRecyclerView = (CusRecyclerView) view.findViewById(R.id.dis_recycleview);
		
		// The progress overlay stays visible until the first refresh succeeds, fails, or finds no
		// network.
		dis_progress = (RelativeLayout) view.findViewById(R.id.dis__progress);
		dis_progress.setVisibility(View.VISIBLE);
		iv_floatingButton = (ImageView) view.findViewById(R.id.iv__floatingbutton);
		mSwipRefreshLayout.setColorSchemeResources(R.color.big_red);
		mCusRecyclerView.setOnBottomListener(this);
		mCusRecyclerView.setOnHiddenOrShowListener(this);
		mCusRecyclerView.setItemAnimator(null);
		// This placeholder layout manager is replaced in initAdapter once the first page arrives.
		mCusRecyclerView.setLayoutManager(new WrapContentStaggerLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		//刷新过程中拦截recyclerview的触摸事件
		mCusRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the list cannot be scrolled or tapped
				// while a refresh is running.
				return mSwipRefreshLayout.isRefreshing();
			}
		});
		iv_floatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCusRecyclerView.smoothScrollToPosition(0);
			}
		});
		mSwipRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initLoad(DISREFRESH, fragmentType);
			}
		});
	}
	
	public void initAdapter(List<DiscoverData> disDatas){
		// The adapter keeps the disDatas list passed in, so later changes to that list appear
		// after the notify calls.
		mDisStaggeredAdapter = new DisStaggeredAdapter(disDatas,getActivity());
		mDisStaggeredAdapter.setFragmentManager(getActivity().getSupportFragmentManager());
		mDisStaggeredAdapter.setOnItemClickListener(this);
		mHeaderFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(mDisStaggeredAdapter);
		mCusRecyclerView.setAdapter(mHeaderFooterAdapter);
		ExStaggeredGridLayoutManager layoutManager = new ExStaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
		// The span lookup is built from the header/footer wrapper and the manager's span count of
		// 2.
		layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter)mCusRecyclerView.getAdapter(), layoutManager.getSpanCount()));
		mCusRecyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * 滑动到底部加载更多的回调方法
	 */
	@Override
	public void onButtom() {
		// The offline check only sets the error footer; initLoad performs its own network check
		// afterwards.
		checkNetwork();
		if (isLoadComplete) {
			return;
		}
		isLoadComplete = true;
		RecyclerViewStateUtils.setFooterViewState(getActivity(), mCusRecyclerView, getDatas.size(), LoadingFooter.State.Loading, null);
		initLoad(DISLOADMORE, fragmentType);
	}

	@Override
	public void onHide() {
		hideViews(iv_floatingButton);
	}
	
	@Override
	public void onShow() {
		showViews(iv_floatingButton);
	}


	@Override
	public void OnItemClick(View view, int position) {
		if(!NetworkUtils.isNetAvailable(getActivity())){
			whenInternetFailed();
			return;
		}else{
			Intent intent = new Intent(getActivity(), PhotoDetialActivity.class);
			// The position indexes disDatas directly, so it must match the adapter's item order.
			intent.putExtra("workid", disDatas.get(position).getWorkid());
			intent.putExtra("member_name", disDatas.get(position).getName());
			startActivity(intent);
		}
	}

	@Override
	public void OnLikeClick(View view, int position) {
	}

	@Override
	public void OnHeadClick(View view, int position) {
		if(!NetworkUtils.isNetAvailable(getActivity())){
			whenInternetFailed();
			return;
		}else{
			// The member lookup is done by ToMemberCenter in the base class, using the clicked
			// position in disDatas.
			ToMemberCenter(position, disDatas);
		}
	}

	@Override
	public void OnMemberNameClick(View view, int position) {
	}
	
	
	public String generateLoadUrl(int fragmentType,List<DiscoverData> disDatas){
		String url = null;
		// Expects disDatas to be non-empty: the cursor comes from its last item, and get(-1) on an
		// empty list throws IndexOutOfBoundsException.
		lastWorkId = disDatas.get(disDatas.size()-1).getWorkid();
		lastLike = disDatas.get(disDatas.size()-1).getLike();
		switch (fragmentType) {
		case DISNEWEST:
			if(preferenceUtil.containsToken()){
				// For example, with lastWorkId "42" and a token "t", this appends "42&token=t" to
				// the category's load URL.
				url = Constant.dis_new_load_url + lastWorkId + "&token=" + preferenceUtil.getToken();
			}else{
				url = Constant.dis_new_load_url + lastWorkId + "&token=";
			}
			break;
		case DISSELECTED:
			if(preferenceUtil.containsToken()){
				url = Constant.dis_selected_load_url + lastWorkId + "&token=" + preferenceUtil.getToken();
			}else{
				url = Constant.dis_selected_load_url + lastWorkId + "&token=";
			}
			break;
		case DISLIKE:
			// Like the other categories, this one also sends the last item's like value and every
			// shown work id.
			url = appendLikeUrl(lastWorkId, lastLike,disDatas);
			break;
		}
		return url;
	}
	
	public String appendLikeUrl(String lastWorkId,String lastLike,List<DiscoverData> disDatas){
		if (workIdList != null) {
			workIdList.clear();
		}
		// Work ids are collected in display order, so with items 5, 7 and 9 the joined string is
		// "5,7,9".
		for (int i = 0; i < disDatas.size(); i++) {
			workIdList.add(disDatas.get(i).getWorkid());
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < workIdList.size(); i++) {
			sb.append(workIdList.get(i)+",");
		}
		// Removes the trailing comma left by the loop above.
		String ids = sb.toString().substring(0, sb.toString().length()-1);
		String loadUrl;
		if (preferenceUtil.containsToken()) {
			loadUrl = loadUrl(lastWorkId,lastLike,ids,preferenceUtil.getToken());
		}else {
			loadUrl = loadUrl(lastWorkId,lastLike,ids,null);
		}
		return loadUrl;
	}
	
	public String loadUrl(String lastid,String lastlike,String ids,String token){
		// Query order is lastid, lastlike, token, ids; the token is concatenated as given.
		return Constant.dis_like_load_url + lastid + "&lastlike=" + lastlike +"&token=" + token+ "&ids=" + ids;
	}
	
	/**
	 * Captures the mode and category when the request is made, so the shared callback knows
	 * whether to replace or append the data.
	 */
	class RefreshOrLoadResult implements AsyncRequestUtil.RequestGetResult{
		
		int flag;
		int fragmentType;
		
		public RefreshOrLoadResult(int flag,int fragmentType) {
			super();
			this.flag = flag;
			this.fragmentType = fragmentType;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String json) {
			logMsg(json);
			// A null body is ignored, so the spinner and footer stay as they were.
			if (json != null) {
				if(flag == DISREFRESH){
					if (disDatas != null) {
						// Clearing the existing list here makes setUpAdapter's append act as a
						// full replacement, and because the adapter holds this same list it stays
						// in sync.
						disDatas.clear();
					}
					dis_progress.setVisibility(View.GONE);
					mSwipRefreshLayout.setRefreshing(false);
				}else if (flag == DISLOADMORE) {
					// Allows the next bottom event to start another load-more.
					isLoadComplete = false;
					handler.sendEmptyMessage(DIS_REQUEST_LOAD_SUCCESS);
				}
				setUpAdapter(json,flag,fragmentType);
			}
		}

		@Override
		public void onFail(String message) {
			// A failed refresh only stops the loading indicators and keeps the current items; a
			// failed load-more shows the retry footer.
			if(flag == DISREFRESH){
				mSwipRefreshLayout.setRefreshing(false);
				dis_progress.setVisibility(View.GONE);
			}else if (flag == DISLOADMORE) {
				handler.sendEmptyMessage(DIS_REQUEST_LOAD_ERROR);
			}
		}
	}
	
	/**
	 * 创建指定类型的DisFragment实例
	 * @param type 发现界面的不同分类的类型
	 * @return DisFragment实例
	 */
	public static DisFragment newInstance(int type) {
		DisFragment disfra = new DisFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(DISTYPE,type);
		disfra.setArguments(bundle);
		return disfra;
	}
	
	public void logMsg(String msg){
		// Prints to standard output, prefixed with the class's simple name and a tab.
		System.out.println(Tag+"\t"+msg);
	}
	
	private void checkNetwork() {
		// Only the error footer is shown here; the caller continues afterwards either way.
		if (!NetworkUtils.isNetAvailable(getActivity())) {
			handler.sendEmptyMessage(DIS_REQUEST_LOAD_ERROR);
		}
	}

}
