package com.sybeto.charactercamera.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybeto.charactercamera.CommentActivity;
import com.sybeto.charactercamera.MemberCenterActivity;
import com.sybeto.charactercamera.MessageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.SubAdapter;
import com.sybeto.charactercamera.bottommenu.ShareWindow;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.cusview.ProgressWheel;
import com.sybeto.charactercamera.entity.LastLike;
import com.sybeto.charactercamera.entity.PersonalPhotoInfo;
import com.sybeto.charactercamera.entity.Subscribe;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.recyclerview.ExStaggeredGridLayoutManager;
import com.sybeto.charactercamera.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.sybeto.charactercamera.recyclerview.HeaderSpanSizeLookup;
import com.sybeto.charactercamera.recyclerview.LoadingFooter;
import com.sybeto.charactercamera.recyclerview.NetworkUtils;
import com.sybeto.charactercamera.recyclerview.RecyclerViewStateUtils;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.GsonUtil;
import com.sybeto.charactercamera.utils.RequestMessageUtil;
import com.sybeto.charactercamera.view.CusRecyclerView;
import com.sybeto.charactercamera.view.WrapContentStaggerLayoutManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SubscribeFragment extends DisBaseFragment implements View.OnClickListener
		, RequestMessageUtil.MessageResult, DisBaseFragment.PtrRefreshListener
{
	private static final String TAG = SubscribeFragment.class.getSimpleName();
	
	public static final String SUBSCRIBE_UPDATE = "sub_update";
	public static final String SUBSCRIBE_KEY = "sub_data";
	public static final String IS_LOAD_MORE = "isLoadMore";
	public static final String IS_TO_TOP = "isToTop";
	public static final int RESULT_OK = 0;
	public static final String REFRESH = "refresh";
	public static final String LOAD_MORE = "load_more";
	public static final int PAGE_TYPE_SUBSCRIBE = 1;	//page类型：作品铺
	public static final int PAGE_TYPE_PHOTO_DETAIL = 2;	//page类型：相应详情
	public static final String PAGE_TYPE_KEY = "page_type_key";
	public static final  String WORK_ID = "workid";
	
	String url_loadmore = "https://www.photoapp-api.example/index.php/Api_new/Index/load_more.html";
	String url = "https://www.photoapp-api.example/index.php/Api_new/Index/get_follow_photos.html";
	String photo_detail_url = "https://www.photoapp-api.example/index.php/Api_new/Index/get_photo_info.html";
	private static final int REQUEST_COUNT = 12;
	private static final int REQUEST_MSG = 291;
	private static final int REQUEST_LOAD_MSG = 292;
	private static final int REQUEST_LOAD_ERROR_MSG = 293;
	private Button btn_refresh;
	private ImageView iv_top_right;
	private RelativeLayout rela_no_network;
	private ProgressWheel progressWheel;	//加载中动画view
	ArrayList<Subscribe> subscribeList;
	ArrayList<Subscribe> tempSubList;
	
	private CusRecyclerView cus_rc;
	private RelativeLayout sub_toplayout;
	ImageView iv_sub_fab;
	RequestMessageUtil requestMessageUtil;
	View view;
	AsyncRequestUtil requestUtils;
	boolean isToTop;
	SubAdapter subAdapter;
	GsonUtil gsonUtil;
	boolean isLoadMore;
	private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
	RelativeLayout real_sub_msg;
	TextView tv_sub_msg;
	int pageType;					//page类型
	String workId;	//作品id
	PersonalPhotoInfo personalPhotoInfo;	//用作照片信息对象传递
	HashMap<String, String> paramsMap;	//作品相关信息请求参数Map
	
	int curposition = 0;
	String lastId = null;
	Gson gson;
	int preListSize = 0;
	boolean isLoadMoreComplete = false;
	ShareWindow shareWindow;
	private LinearLayout line_sub_main;
	OnMessageUpdateListener messageUpdateListener;
	ScheduledThreadPoolExecutor stpe = null;
	private TextView tv_top_title;
	int msg_count = 0;
	private PtrFrameLayout ptr;
	
	ConnectionDetector connectionDetector;

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == REQUEST_MSG)
			{
				if(preferenceUtil.containsToken() && connectionDetector.isConnectingToInternet()){
					requestMessageUtil.getMessageCount(SubscribeFragment.this);
				}else{
					System.out.println("Sub_msgno token no request");
				}
			}else if(msg.what == REQUEST_LOAD_MSG){
				RecyclerViewStateUtils.setFooterViewState(cus_rc,LoadingFooter.State.Normal);
			}else if(msg.what == REQUEST_LOAD_ERROR_MSG){
				RecyclerViewStateUtils.setFooterViewState(getActivity(),cus_rc, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
			}
		}
	};
	
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			messageUpdateListener = (OnMessageUpdateListener) activity;
		}catch(Exception e){
			throw new ClassCastException(activity.toString()+"must implement OnMessageUpdateListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		if(bundle != null){
			isLoadMore = bundle.getBoolean(IS_LOAD_MORE);
			isToTop = bundle.getBoolean(IS_TO_TOP);
			pageType = bundle.getInt(PAGE_TYPE_KEY);
			workId = bundle.getString(WORK_ID);
		}
		if (view == null)
		{
			view = inflater.inflate(R.layout.sub_frag_layout, container, false);
		}else{
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		}

		initViews();		//初始化视图
		initDatas();		//初始化数据
		initLoad();			//请求数据
		requestMemberMsg();	//消息提醒请求
		return view;
	}
	
	private void initLoad(){		//判断是否有网，加载无网view，有网请求
		if(NetworkUtils.isNetAvailable(getActivity())){
			refreshData();
		}else{
			rela_no_network.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 刷新请求
	 */
	private void refreshData(){
		if (paramsMap != null)
		{
			paramsMap.clear();
		}
		paramsMap.put("token", preferenceUtil.getToken());
		if(pageType == PAGE_TYPE_PHOTO_DETAIL){	//details请求
			if(workId == null){
				getActivity().finish();
				return;
			}
			paramsMap.put("id", workId);
		}
		if(pageType == PAGE_TYPE_SUBSCRIBE){		//判断是作品铺还是详情page
			requestUtils.requestPost(url, paramsMap, new RequestRe(REFRESH));
		}else if(pageType == PAGE_TYPE_PHOTO_DETAIL){
			requestUtils.requestPost(photo_detail_url, paramsMap, new RequestRe(REFRESH));
		}
		
	}
	
	/**
	 * 初始化adapter
	 * @param subList
	 */
	public void initAdapter(ArrayList<Subscribe> subList)
	{
		subAdapter = new SubAdapter(getActivity(), subList);
		subAdapter.setLoadMore(isLoadMore);
		subAdapter.setFragmentManager(getActivity().getSupportFragmentManager());
		headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(subAdapter);

		cus_rc.setAdapter(headerAndFooterRecyclerViewAdapter);
		ExStaggeredGridLayoutManager exStaggeredGridLayoutManager = new ExStaggeredGridLayoutManager(
	               1,
	               StaggeredGridLayoutManager.VERTICAL
	       );
		exStaggeredGridLayoutManager.setSpanSizeLookup(
	               new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter)
	                       cus_rc.getAdapter(), 
	                       exStaggeredGridLayoutManager.getSpanCount())
	       );

	       cus_rc.setLayoutManager(exStaggeredGridLayoutManager);
	}
	
	/**
	 * 请求获得数据后处理
	 * @param result
	 * @param flag
	 */
	public void setUpAdapter(String result, String flag)
	{
		if (tempSubList != null)
		{
			tempSubList.clear();
		}
		tempSubList = gsonUtil.parseData(result);
		if(tempSubList.size() == 0){
			if(flag.equals(LOAD_MORE)) return;	//没有更多作品
			Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}else{
			if(tempSubList.get(0).getNo_memberid() == 1){
				System.out.println("token error " + "no_memberId:" + tempSubList.get(0).getNo_memberid());
				preferenceUtil.removeToken();
			}
			subscribeList.addAll(tempSubList);
			if(pageType == PAGE_TYPE_SUBSCRIBE){
				lastId = subscribeList.get(subscribeList.size()-1).getWorkid();		//是否是我的订阅
			}
			if (subAdapter == null)
			{
				initAdapter(subscribeList);
			}else{
				if(flag.equals(REFRESH)){
					subAdapter.notifyDataSetChanged();
				}else{
					subAdapter.notifyItemRangeInserted(subscribeList.size() - tempSubList.size(), tempSubList.size());
				}
			}
			subAdapter.setOnSubItemClickListener(new OnSubItemClicklistener());

		}
	}
	
	/**
	 * load_more
	 */
	public void loadMore()
	{
		RecyclerViewStateUtils.setFooterViewState(getActivity(), cus_rc, REQUEST_COUNT,
				LoadingFooter.State.Loading, null);
		if(lastId != null){
			paramsMap.put("lastid", lastId);
			requestUtils.requestPost(url_loadmore, paramsMap, new RequestRe(LOAD_MORE));
		}else{
			Toast.makeText(getActivity(), "lastId is null", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
		case RESULT_OK:
			if (data != null)
			{
				Bundle bundle = data.getExtras();
				if (bundle != null)
				{
					Subscribe subscribe = (Subscribe) bundle
							.getSerializable(SUBSCRIBE_UPDATE);
					subscribeList.set(curposition, subscribe);
					subAdapter.notifyItemChanged(curposition);
				}
			}
			break;
		}
	}
	/**
	 * 初始化数据
	 */
	private void initDatas()
	{
		tempSubList = new ArrayList<Subscribe>();
		if(subscribeList == null){	//视图重建时adapter仍持有此列表
			subscribeList = new ArrayList<Subscribe>();
		}
		requestUtils = new AsyncRequestUtil();
		paramsMap = new HashMap<String, String>();
		gsonUtil = new GsonUtil();
		gson = new Gson();
		shareWindow = new ShareWindow(getActivity(), line_sub_main);
		
		requestMessageUtil = new RequestMessageUtil(getActivity());
		connectionDetector = new ConnectionDetector(getActivity());
		
		if(stpe == null){
			stpe = new ScheduledThreadPoolExecutor(3);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews()
	{
		//没网布局
		btn_refresh = (Button) view.findViewById(R.id.btn_refresh_no_network);
		progressWheel = (ProgressWheel) view.findViewById(R.id.progress_no_network);
		rela_no_network = (RelativeLayout) view.findViewById(R.id.rela_no_network);
		
		iv_sub_fab = (ImageView) view.findViewById(R.id.iv_sub_fab);
		sub_toplayout = (RelativeLayout) view.findViewById(R.id.sub_toplayout);
		line_sub_main = (LinearLayout) view.findViewById(R.id.line_sub_main);
		
		cus_rc = (CusRecyclerView) view.findViewById(R.id.rc_cus_main);
		cus_rc.setLayoutManager(new WrapContentStaggerLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		cus_rc.setItemAnimator(null);
		cus_rc.setIsLoadMore(isLoadMore);
		cus_rc.setIsToTop(isToTop);
		
		real_sub_msg = (RelativeLayout) view.findViewById(R.id.real_sub_msg);
		tv_sub_msg = (TextView) view.findViewById(R.id.tv_sub_msg);
		
		tv_top_title = (TextView) view.findViewById(R.id.top_titel);
		iv_top_right = (ImageView) view.findViewById(R.id.iv_top_right);
		tv_top_title.setVisibility(View.VISIBLE);
		iv_top_right.setVisibility(View.VISIBLE);
		tv_top_title.setText("订阅");
		iv_top_right.setBackgroundResource(R.drawable.ic_new_msg);
	
		iv_sub_fab.setOnClickListener(this);
		real_sub_msg.setOnClickListener(this);
		iv_top_right.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		ptr = (PtrFrameLayout) view.findViewById(R.id.ptr);
		setupPullToRefresh(ptr, cus_rc);
		setPtrRefreshListener(this);
		
		if(isLoadMore){		//如果load_more,就显示顶部栏
			sub_toplayout.setVisibility(View.VISIBLE);
		}else{
			sub_toplayout.setVisibility(View.GONE);
		}
		cus_rc.setOnBottomListener(new CusRecyclerView.OnBottomListener()
		{
			@Override
			public void onButtom()
			{
					if(!(isLoadMoreComplete)){
						isLoadMoreComplete = true;
						checkNetwork();
						loadMore();
				}
			}
		});
		cus_rc.setOnHiddenOrShowListener(new CusRecyclerView.OnHiddenOrShowListener()
		{
			@Override
			public void onShow()
			{
				SubscribeFragment.this.showViews(iv_sub_fab);
			}

			@Override
			public void onHide()
			{
				SubscribeFragment.this.hideViews(iv_sub_fab);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_refresh_no_network:	//无网REFRESH
			if(NetworkUtils.isNetAvailable(getActivity())){
				initLoad();
				btn_refresh.setVisibility(View.GONE);
				progressWheel.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(getActivity(), StateData.no_netWork_tips, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.real_sub_msg:
			real_sub_msg.setVisibility(View.GONE);
			if(messageUpdateListener != null){
				messageUpdateListener.onRemoveMessageListener();
			}
			Intent intent = new Intent(getActivity(), MessageActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_sub_fab:
			cus_rc.smoothScrollToPosition(0);
			break;
		case R.id.iv_top_right:
			showMeg();
			break;
		default:
			break;
		}
	}
	private void showMeg()
	{
		if(preferenceUtil.containsToken()){
			startActivity(new Intent(getActivity(), MessageActivity.class));
		}else{
			showLoginDialog();
		}
	}
	
	/**
	 * 
	 * @param isLoadMore 是否是订阅界面
	 * @param isToTop		是否显示回到头部
	 * @param pageType		设置页面类型
	 * @param workId		设置作品id
	 * @return		返回subFragment实体
	 */
	public static SubscribeFragment newInstance(boolean isLoadMore, boolean isToTop, int pageType, String workId){
		Bundle bundle = new Bundle();
		bundle.putBoolean(IS_LOAD_MORE, isLoadMore);
		bundle.putBoolean(IS_TO_TOP, isToTop);
		bundle.putInt(PAGE_TYPE_KEY, pageType);
		bundle.putString(WORK_ID, workId);
		SubscribeFragment fragment = new SubscribeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	class OnSubItemClicklistener implements SubAdapter.OnSubItemClickListener
	{
		@Override
		public void onCommentsClick(View v, int position)
		{
			if(preferenceUtil.containsToken()){
				curposition = position;
				Intent intent = new Intent(getActivity(),
						CommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(SUBSCRIBE_KEY,
						subscribeList.get(position));
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}else if(!preferenceUtil.containsToken()){
				showLoginDialog();
			}
		}

		@Override
		public void onMemberIconClick(List<LastLike> memberIconList, int position)
		{
			if(preferenceUtil.containsToken()){	
				Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
				intent.putExtra("member_id", memberIconList.get(position).getMemberid().toString().trim());
				startActivity(intent);
			}else if(!preferenceUtil.containsToken()){
				showLoginDialog();
			}
		}

		@Override
		public void onMoreClick(Subscribe subscribea)
		{		
			if(subscribea == null){
				System.out.println("subscribea: is null");
			}else{
					if(preferenceUtil.containsGroupId() && preferenceUtil.containsToken()){
						if(preferenceUtil.getGroupId().equals("0")){
							shareWindow.showShareTypyWindow(true, subscribea);
						}else if(preferenceUtil.getGroupId().equals("1")){
							shareWindow.showShareTypyWindow(false, subscribea);
						}
					}else{
						shareWindow.showShareTypyWindow(false, subscribea);
				}
			}
		}
	}
	
	public interface OnMessageUpdateListener
	{
		public void onMessageListener(int count);
		
		public void onRemoveMessageListener();
	}
	
	public void requestMemberMsg()
	{
		 Task task = new Task();
		stpe.scheduleWithFixedDelay(task, 0, 1*60, TimeUnit.SECONDS);
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		stpe.shutdownNow();	//视图重建时initDatas再创建，requestMemberMsg再开始
		stpe = null;
	}
	
	@Override
	public void onSuccess(int count)
	{
		System.out.println("Sub_msg第" + msg_count +"次请求，有"+count + "条消息");
		if(isLoadMore && count > 0){
			FragmentActivity activity = getActivity();
			if(activity != null){
				real_sub_msg.setVisibility(View.VISIBLE);
				tv_sub_msg.setText(Html.fromHtml(getString(R.string.msg_window, count)));
				if(messageUpdateListener != null){
					messageUpdateListener.onMessageListener(count);
				}
			}
		}
		msg_count++;
	}
	
	@Override
	public void onFail(int count)
	{
		if(isLoadMore){
			real_sub_msg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 请求响应
	 *
	 */
	class RequestRe implements AsyncRequestUtil.RequestPostResult
	{
		private String flag;
		public RequestRe(String flag){
			this.flag = flag;
		}
		
		@Override
		public void onStart()
		{
		}

		@Override
		public void onSuccess(String result)
		{
			System.out.println("subscribeFragment:" + result);
			if(getActivity() == null){	//页面已关闭
				return;
			}
			SharedPreferences sp = getActivity().getSharedPreferences("aaaaaa", Context.MODE_PRIVATE);
			SharedPreferences.Editor et = sp.edit();
			et.putString("aaa", result);
			et.commit();
			if(result != null && !result.equals("false")){
				/*返回的值没问题，把之前的值移除*/
					if(flag.equals(REFRESH)){
						if(subscribeList != null){
							subscribeList.clear();
						}
					}else if(flag.equals(LOAD_MORE)){
						isLoadMoreComplete = false;
						handler.sendEmptyMessage(REQUEST_LOAD_MSG);
					}
				rela_no_network.setVisibility(View.GONE);
				ptr.refreshComplete();
				setUpAdapter(result, flag);
			}else{	//"false": 没有(更多)数据
				ptr.refreshComplete();
				if(flag.equals(LOAD_MORE)){
					isLoadMoreComplete = false;
					handler.sendEmptyMessage(REQUEST_LOAD_MSG);
				}
			}
		}

		@Override
		public void onFail(String result)
		{
			if(flag.equals(REFRESH)){
				ptr.refreshComplete();
				progressWheel.setVisibility(View.GONE);
				btn_refresh.setVisibility(View.VISIBLE);
			}else if(flag.equals(LOAD_MORE)){
				handler.sendEmptyMessage(REQUEST_LOAD_ERROR_MSG);
			}
		}
	}
	
	class Task implements Runnable{
		@Override
		public void run()
		{
			handler.sendEmptyMessage(REQUEST_MSG);
		}
	}
	
	private View.OnClickListener mFooterClick = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			checkNetwork();
			//加载更多时页脚显示加载中...
			RecyclerViewStateUtils.setFooterViewState(getActivity(), cus_rc, REQUEST_COUNT,
					LoadingFooter.State.Loading, null);
			loadMore();
		}
	};
	
	private void checkNetwork()
	{
		if(!NetworkUtils.isNetAvailable(getActivity())){
			whenInternetFailed();
		}
	}
	
	/* 下拉刷新监听  */
	@Override
	public void onPtrRefreshListener()
	{
		refreshData();
	}
}
