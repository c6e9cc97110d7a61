/*
 * Shows a paged list of messages fetched over HTTP, with pull-down refresh and load-more at the
 * list bottom. onViewCreated runs initData, initView and then initLoad, which requests the first
 * page. requestMsg posts the token, plus lastid when loading more, and hands a RequestRelult
 * tagged with REFRESH or LOADMORE to the async request. On success setAdapter parses the JSON,
 * replaces or extends msgDatas, records lastId and notifies the adapter. Footer states are set
 * through the handler by message code, and msgDatas, getDatas, lastId and paramsMap are shared
 * across requests.
 */
package com.sybeto.charactercamera.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.AdminActivity;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.MemberCenterActivity;
import com.sybeto.charactercamera.PhotoDetialActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.MessageAdapter;
import com.sybeto.charactercamera.entity.MessageInfo;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.recyclerview.ExStaggeredGridLayoutManager;
import com.sybeto.charactercamera.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.sybeto.charactercamera.recyclerview.HeaderSpanSizeLookup;
import com.sybeto.charactercamera.recyclerview.LoadingFooter;
import com.sybeto.charactercamera.recyclerview.NetworkUtils;
import com.sybeto.charactercamera.recyclerview.RecyclerViewStateUtils;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.GsonUtil;
import com.sybeto.charactercamera.view.CusRecyclerView;
import com.sybeto.charactercamera.view.WrapContentLineLayoutManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageFragment extends DisBaseFragment implements CusRecyclerView.OnBottomListener, DisBaseFragment.PtrRefreshListener {
    
    private static final String TAG = "MessageActivity";
    /**
     * Request flags carried by each RequestRelult so its callback knows whether to replace the
     * list or append to it.
     */
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    /**
     * Message codes posted to handler; each selects a footer state: Normal, NetWorkError or
     * TheEnd.
     */
    private static final int REQUEST_LOAD_SUCCESS = 272;
    private static final int REQUEST_LOAD_ERROR = 273;
    private static final int REQUEST_LOAD_COMPLETE = 274;
    AsyncRequestUtil asyncRequestUtil;// 异步请求数据类
    HashMap<String, String> paramsMap;// 请求参数map
    GsonUtil gsonUtil;// json解析类
    /**
     * Accumulated list shown on screen; initAdapter builds the adapter from it, so clearing or
     * adding here changes what the adapter sees before it is notified.
     */
    List<MessageInfo> msgDatas;// 请求返回数据集合
    SharePreferenceUtil tokenUtil;// 保存用户token信息类
    Context context;
    ConnectionDetector conn;
    /**
     * mid of the last item in msgDatas, sent as lastid on load-more; stays null until a non-empty
     * page arrives.
     */
    String lastId = null;// 最后一个数据的id
    private CusRecyclerView recyclerView;
    private PtrFrameLayout ptr;// 下拉刷新控件
    /**
     * Most recently parsed page; its size gives the insertion range in whenRequestLoadMore and is
     * passed to the footer utility.
     */
    List<MessageInfo> getDatas;// 每次得到的数据源
    HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    MessageAdapter msgAdapter;
    ConnectionDetector connectionDetector;
    LinearLayoutManager linearLayoutManager;
    TextView title;
    View view = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView looks up child views from it.
        view = inflater.inflate(R.layout.message_layout, container, false);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData creates conn, tokenUtil and the lists, which initView and the
        // first request in initLoad rely on.
        initData();
        initView();
        initLoad();
    }
    
    private void initLoad() {
        requestMsg(REFRESH, Constant.message_new_url);// 新消息列表
    }
    
    private void initData() {
        context = getActivity();
        asyncRequestUtil = new AsyncRequestUtil();
        gsonUtil = new GsonUtil();
        tokenUtil = new SharePreferenceUtil(context, "tokenInfo");
        conn = new ConnectionDetector(context);
        paramsMap = new HashMap<String, String>();
        msgDatas = new ArrayList<MessageInfo>();
        getDatas = new ArrayList<MessageInfo>();
        connectionDetector = new ConnectionDetector(getActivity());
    }
    
    private void initView() {
        title = (TextView) view.findViewById(R.id.top_titel);
        title.setVisibility(View.VISIBLE);
        recyclerView = (CusRecyclerView) view.findViewById(R.id.msg_cusrv);
        ptr = (PtrFrameLayout) view.findViewById(R.id.ptr);
        // Temporary layout manager; initAdapter replaces it with a one-column staggered grid once
        // the first data arrives.
        recyclerView.setLayoutManager(new WrapContentLineLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        title.setText("消息");
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled while a
                // refresh is running.
                return ptr.isRefreshing();// 刷新时不可滑动
            }
        });
        recyclerView.setOnBottomListener(this);// RecyclerView底部监听
        setupPullToRefresh(ptr, recyclerView);// 初始化下拉刷新配置
        setPtrRefreshListener(this);// 下拉刷新监听
    }
    
    /**
     * 请求消息数据
     */
    private void requestMsg(int flag, String url) {
        // When offline, no request is sent and the failure callback runs at once.
        if (conn.isConnectingToInternet()) {
            // Only load-more adds lastid, so the server continues after the last shown message.
            if (flag == LOADMORE) {// 判断是下拉刷新还是上拉加载更多
                paramsMap.put("lastid", lastId);
                System.out.println(TAG + "lastId:" + lastId);
            }
            paramsMap.put("token", tokenUtil.getToken());
            // The callback keeps the flag so the result is routed as refresh or load-more.
            asyncRequestUtil.requestPost(url, paramsMap, new RequestRelult(flag));
        } else {
            // Passing null makes onFail skip its log line while still closing the header, showing
            // the error footer and the toast.
            new RequestRelult(flag).onFail(null);
        }
    }
    
    class RequestRelult implements AsyncRequestUtil.RequestPostResult {
        int flag;
        
        public RequestRelult(int flag) {
            this.flag = flag;
        }
        
        @Override
        public void onStart() {
        }
        
        @Override
        public void onSuccess(String str) {
            System.out.println(TAG + "str:" + str);
            // A body starting with "[" is taken as a JSON array and thus a success; null or
            // anything else is handled as a failure.
            if (str != null && str.startsWith("[")) {// 请求成功并没有出现异常
                // A refresh closes the pull-down header; a load-more instead resets the footer to
                // Normal through the handler.
                if (flag == REFRESH) {
                    ptr.refreshComplete();
                } else {
                    handler.sendEmptyMessage(REQUEST_LOAD_SUCCESS);
                }
                setAdapter(flag, str);// 加载消息
            } else {
                // Both kinds of request end here, so the header is closed and the footer switches
                // to the retryable error state.
                ptr.refreshComplete();// 关闭下拉刷新头部视图
                handler.sendEmptyMessage(REQUEST_LOAD_ERROR);
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }
        
        @Override
        public void onFail(String str) {
            ptr.refreshComplete();
            if (str != null) {
                System.out.println(TAG + "fail str:" + str);
            }
            handler.sendEmptyMessage(REQUEST_LOAD_ERROR);
            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
        }
        
    }
    
    private void setAdapter(int flag, String json) {
        // Refresh drops the old items so the parsed page becomes the whole list; load-more keeps
        // them and appends.
        if (flag == REFRESH) {// 刷新
            if (msgDatas != null) {
                msgDatas.clear();// 清空原有数据
            }
        }
        if (getDatas != null) {
            getDatas.clear();
        }
        getDatas = gsonUtil.getMsgInfo(json);// 得到解析的当前数据
        if (getDatas.size() > 0) {// 判断是否有数据
            System.out.println(TAG + "getDatas.size():\t" + getDatas.size());
            msgDatas.addAll(getDatas);// 加入全部数据源
            // For example, after a second page of 10 is appended to 20 items, lastId becomes the
            // mid of the item at index 29.
            lastId = msgDatas.get(msgDatas.size() - 1).getMid();// 获取最后一条消息的mid
            System.out.println(TAG + "\tlastId:" + lastId);
            if (flag == REFRESH) {// 刷新
                whenRequestRefresh(msgDatas);
            } else if (flag == LOADMORE) {
                whenRequestLoadMore(msgDatas);
            }
            // The listener is set again on every non-empty page; clicks read items by adapter
            // position.
            msgAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
                
                @Override
                public void OnItemClick(View view, int position, List<MessageInfo> msgList) {
                    // Type "6" opens AdminActivity with the item's url; every other type opens the
                    // photo detail by workid.
                    if (msgList.get(position).getType().equals("6")) {
                        Intent intent = new Intent(getActivity(), AdminActivity.class);
                        intent.putExtra("admin_url", msgList.get(position).getUrl());
                        intent.putExtra("admin_title", "消息详情");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PhotoDetialActivity.class);
                        intent.putExtra("workid", msgDatas.get(position).getWorkid());
                        intent.putExtra("member_name", "消息详情");
                        startActivity(intent);
                    }
                }
                
                @Override
                public void OnItemHeadClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                    intent.putExtra("member_id", msgDatas.get(position).getMemberid().toString().trim());
                    startActivity(intent);
                }
            });
        } else {
            // An empty page on refresh leaves the cleared list, so the adapter is told to redraw;
            // either flag then shows the TheEnd footer.
            if (flag == REFRESH && msgAdapter != null) {
                msgAdapter.notifyDataSetChanged();
            }
            handler.sendEmptyMessage(REQUEST_LOAD_COMPLETE);
        }
    }
    
    /**
     * 初始化Adapter
     */
    private void initAdapter(List<MessageInfo> list) {
        msgAdapter = new MessageAdapter(list, getActivity());
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(msgAdapter);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        // One span with vertical orientation gives a single column; the span lookup gets the
        // header/footer wrapper and that span count.
        ExStaggeredGridLayoutManager staggeredGridLayoutManager = new ExStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);// 定义瀑布流布局(网格数，横竖方向)
        staggeredGridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), staggeredGridLayoutManager.getSpanCount()));
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }
    
    /**
     * 上拉加载更多
     */
    private void whenRequestLoadMore(List<MessageInfo> list) {
        if (msgAdapter == null) {
            initAdapter(list);
        }
        // Only the newly appended items are announced: with msgDatas at 30 after adding 10, the
        // insert starts at 20 with count 10.
        msgAdapter.notifyItemRangeInserted(list.size() - getDatas.size(), getDatas.size());
    }
    
    /**
     * 下拉更新
     */
    private void whenRequestRefresh(List<MessageInfo> list) {
        if (msgAdapter == null) {
            initAdapter(list);
        }
        // The list was cleared and refilled, so the whole data set is reported as changed.
        msgAdapter.notifyDataSetChanged();
    }
    
    /**
     * 底部上拉加载更多
     */
    @Override
    public void onButtom() {
        // Skipped while a pull-down refresh runs, so the two requests do not both change msgDatas.
        if (!ptr.isRefreshing()) {
            // Shows the loading footer before the request goes out.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, getDatas.size(), LoadingFooter.State.Loading, null);
            requestMsg(LOADMORE, Constant.message_load_more_url);
        }
    }
    
    /**
     * Retry handler attached to the NetWorkError footer; if the network is still down it only
     * posts the error state again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetAvailable(getActivity())) {
                handler.sendEmptyMessage(REQUEST_LOAD_ERROR);
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, getDatas.size(), LoadingFooter.State.Loading, null);
                requestMsg(LOADMORE, Constant.message_load_more_url);
            }
        }
        
    };
    
    /**
     * Footer changes from request callbacks are posted here and run on this handler's looper.
     */
    Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_LOAD_SUCCESS:
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    break;
                case REQUEST_LOAD_ERROR:
                    // The error footer gets mFooterClick so a tap retries the load-more.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, getDatas.size(), LoadingFooter.State.NetWorkError, mFooterClick);
                    break;
                case REQUEST_LOAD_COMPLETE:
                    // Reached after an empty page, marking that no more messages are available.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, getDatas.size(), LoadingFooter.State.TheEnd, null);
                    break;
                default:
                    break;
            }
        };
    };
    
    /**
     * 下拉刷新
     */
    @Override
    public void onPtrRefreshListener() {
        // Pull-down reloads from the new-messages url with the REFRESH flag, so the list is
        // replaced on success.
        requestMsg(REFRESH, Constant.message_new_url);
    }
}
