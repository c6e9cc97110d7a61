/*
 * Shows a member's profile header (avatar, work and follow counts, follow or edit buttons) above a
 * three-column grid of that member's works, loaded from the server with pull-to-refresh and
 * bottom-triggered paging. On first display, onViewCreated binds the views, creates the helpers,
 * installs the paging listener and calls initLoad, which either shows a login panel or sends a
 * REFRESH request through requestMemberPhotos. Each response reaches PostResult, which passes
 * JSON-looking text to setAdapter; setAdapter fills the header and appends works to list. list
 * holds all loaded works, tempList holds only the latest page, lastid is the paging cursor, and
 * isLoadMoedComplete stops a second load-more while one is in flight. Footer states are changed
 * through the handler, and a broadcast receiver or re-showing the fragment can rerun initLoad.
 */
package com.sybeto.charactercamera.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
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
import com.sybeto.charactercamera.AttentionerActivity;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.EditPersonInfoActivity;
import com.sybeto.charactercamera.PhotoDetialActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.PersonalGridAdapter;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.bottommenu.SetActivity;
import com.sybeto.charactercamera.bottommenu.ShowPhotoActivity;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.cusview.ProgressWheel;
import com.sybeto.charactercamera.entity.PersonalPhotoInfo;
import com.sybeto.charactercamera.entity.Subscribe;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.recyclerview.ExStaggeredGridLayoutManager;
import com.sybeto.charactercamera.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.sybeto.charactercamera.recyclerview.HeaderSpanSizeLookup;
import com.sybeto.charactercamera.recyclerview.LoadingFooter;
import com.sybeto.charactercamera.recyclerview.NetworkUtils;
import com.sybeto.charactercamera.recyclerview.RecyclerViewStateUtils;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.CommonUtils;
import com.sybeto.charactercamera.utils.GsonUtil;
import com.sybeto.charactercamera.view.CusRecyclerView;
import com.sybeto.charactercamera.view.WrapContentGridLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both the header click handler and the pull-to-refresh callback of the base class.
 * When isShow is true, requests use the member id stored in preferences and a settings icon is
 * shown; when false, they use the memberId passed in the arguments.
 */
public class MemberFragment extends DisBaseFragment implements
        View.OnClickListener, DisBaseFragment.PtrRefreshListener {
    public static final String TAG=MemberFragment.class.getSimpleName();
    private static final String CURRENT_PAGEID = "3";
    Button btn_member_login;
    CusRecyclerView member_recycleview;
    PtrFrameLayout ptr;
    View view;
    RelativeLayout rela_member_login, rela_member_top;
    ImageView iv_member_head, top_set;
    TextView tv_member_worknums, tv_member_attentioner, tv_member_attention,
            tv_top;
    Button btn_member_attention, btn_member_attentioned, btn_member_info_edit;
    LinearLayout line_attentioner, line_attention;
    /**
     * Member id from the arguments. It is the request target only when isShow is false, but it is
     * always the target of follow and unfollow requests and of DetailPath.
     */
    String memberId =null;
    /**
     * Workid of the last item in list. It is sent as the "lastid" cursor on load-more and dropped
     * from the parameters on refresh.
     */
    String lastid = null;
    /**
     * All works loaded so far. It is cleared and appended in place, and initAdapter hands this
     * same reference to the grid adapter.
     */
    List<Subscribe> list;
    /**
     * Works from the most recent response only. Its size gives the inserted range after a
     * load-more and is passed to the footer utility.
     */
    List<Subscribe> tempList;
    HashMap<String, String> paramsMap, attentionParamsMap;
    AsyncRequestUtil asyncRequestUtil;
    GsonUtil gsonUtil;
    Gson gson;
    PersonalPhotoInfo personalPhotoInfo;
    PersonalGridAdapter personalGridAdapter;
    /**
     * Set to true while a load-more request is pending and back to false on its success or
     * failure, so that repeated bottom callbacks do not start parallel page requests.
     */
    boolean isLoadMoedComplete=false;
    SubscribeFragment subscribeFragment;
    /**
     * Stays true when the fragment is created without arguments.
     */
    boolean isShow=true;
    LoadDialog loadDialog;
    String tag = "MemCheck";
    private Button btn_refresh;
    private ProgressWheel progressWheel;
    private RelativeLayout rela_no_network;
    private RefreshDataRecivier dataRecivier;
    /**
     * REFRESH and LOADMORE tell PostResult which kind of request it is answering; ATTENTION and
     * ATTENTIONED reuse the values 0 and 1 but are only passed to AttentionResult.
     */
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private static final int ATTENTION = 0;
    private static final int ATTENTIONED = 1;
    public static final int RESULT_OK = 2;

    /**
     * Message codes for the handler, each mapped to one footer state.
     */
    private static final int REQUEST_LOAD_SUCCESS = 272;
    private static final int REQUEST_LOAD_ERROR = 273;
    private static final int REQUEST_LOAD_WHOLE = 274;
    HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    SharedPreferences pagepreference;

    /**
     * Reads the arguments and registers a receiver on the host activity for the member-refresh
     * action. The receiver stays registered until onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            memberId = bundle.getString("member_id");
            isShow = bundle.getBoolean("is_show");
        }
        System.out.println("MemberFragmentMemCheck onCreate");
        dataRecivier = new RefreshDataRecivier();
        IntentFilter refreshFilter = new IntentFilter(
                "com.character.MEMBER_FRAGMENT_DATA_REFRESH_ACTION");
        getActivity().registerReceiver(dataRecivier, refreshFilter);
    }

    /**
     * Any broadcast with the member-refresh action reruns initLoad, the same entry point used on
     * first display.
     */
    class RefreshDataRecivier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("MemberFragmentRefreshDataRecivier\t"
                    + intent.getAction());
            if (intent.getAction().equals(
                    "com.character.MEMBER_FRAGMENT_DATA_REFRESH_ACTION")) {
                initLoad();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataRecivier != null) {
            System.out.println("MemberFragmentonDestroy");
            getActivity().unregisterReceiver(dataRecivier);
        }
    }

    /**
     * Factory that stores the member id and the isShow flag as arguments, which onCreate reads
     * back.
     */
    public static MemberFragment newInstance(String memberId,boolean isShow) {
        Bundle bundle = new Bundle();
        bundle.putString("member_id", memberId);
        bundle.putBoolean("is_show", isShow);
        MemberFragment memberFragment = new MemberFragment();
        memberFragment.setArguments(bundle);
        return memberFragment;
    }

    /**
     * Inflates the layout once and reuses it when the view is recreated. The cached view is
     * removed from its old parent first, because a view that still has a parent cannot be added to
     * another one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.member_frag_layout, container,
                    false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        System.out.println("MemCheck onCreateView");
        return view;
    }

    /**
     * Order matters here: initDatas creates list, the request helper and the parameter maps that
     * initLoad's request path uses, and the bottom listener is installed before any data arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.println("MemCheck onViewCreated");
        initViews();
        initDatas();
        initRefreshOrLoadMore();
        initLoad();
    }

    // 从服务器请求数据
    public void initLoad() {
        if (isShow) {
            System.out.println("MemberFragmentinitLoad");
            if(!preferenceUtil.containsToken()){
                rela_member_login.setVisibility(View.VISIBLE);
                if(list!=null){
                    list.clear();
                    if (personalGridAdapter != null) personalGridAdapter.notifyDataSetChanged();
                }
            }else if(preferenceUtil.containsToken()){
                rela_member_login.setVisibility(View.GONE);
                refreshEvent();
            }
        } else {
            refreshEvent();
        }
    }

    /**
     * Checks connectivity with ConnectionDetector. When offline, it stops the pull spinner and
     * shows the no-network toast instead of sending a REFRESH request.
     */
    public void refreshEvent(){
        if (ConnectionDetector.isNetworkAvailable(getActivity())) {
            requestMemberPhotos(
                    Constant.refreshUrl,REFRESH);

        } else {
            ptr.refreshComplete();
            Toast.makeText(getActivity(), StateData.no_netWork_tips,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds every widget from the cached root view and registers this fragment as the click
     * listener for the header buttons, the two follow rows, login, settings and retry.
     */
    private void initViews() {
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh_no_network);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_no_network);
        rela_no_network = (RelativeLayout) view.findViewById(R.id.rela_no_network);
        tv_top = (TextView) view.findViewById(R.id.top_titel);
        tv_top.setVisibility(View.VISIBLE);
        top_set = (ImageView) view.findViewById(R.id.iv_top_right);
        top_set.setBackgroundResource(R.drawable.ic_set);
        // 头像区域
        iv_member_head = (ImageView) view.findViewById(R.id.iv_member_head);
        tv_member_worknums = (TextView) view
                .findViewById(R.id.tv_member_worknums);
        tv_member_attentioner = (TextView) view
                .findViewById(R.id.tv_member_attentioner);
        tv_member_attention = (TextView) view
                .findViewById(R.id.tv_member_attention);
        btn_member_attention = (Button) view
                .findViewById(R.id.btn_member_attention);
        btn_member_attentioned = (Button) view
                .findViewById(R.id.btn_member_attentioned);
        btn_member_info_edit = (Button) view
                .findViewById(R.id.btn_member_info_edit);

        // 登录区域
        rela_member_top = (RelativeLayout) view
                .findViewById(R.id.rela_member_top);
        btn_member_login = (Button) view.findViewById(R.id.btn_member_login);
        rela_member_login = (RelativeLayout) view
                .findViewById(R.id.rela_member_login);

        if (isShow) {
            tv_top.setVisibility(View.VISIBLE);
            tv_top.setText("我");
        }

        // 显示作品列表
        ptr = (PtrFrameLayout) view.findViewById(R.id.ptr);
        member_recycleview = (CusRecyclerView) view.findViewById(R.id.member_recycler);
        // 关注，被关注
        line_attentioner = (LinearLayout) view
                .findViewById(R.id.line_attentioner);
        line_attention = (LinearLayout) view.findViewById(R.id.line_attention);
        // A plain three-column grid manager used until the first response, when initAdapter
        // replaces it with a staggered manager.
        member_recycleview.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        if (isShow) {
            top_set.setVisibility(View.VISIBLE);
        } else {
            top_set.setVisibility(View.GONE);
        }

        // Pull gestures on ptr then reach onPtrRefreshListener through the listener set on the
        // next line.
        setupPullToRefresh(ptr, member_recycleview);
        setPtrRefreshListener(this);
        // 页面级别的监听
        btn_member_attention.setOnClickListener(this);
        btn_member_attentioned.setOnClickListener(this);
        btn_member_info_edit.setOnClickListener(this);
        line_attentioner.setOnClickListener(this);
        line_attention.setOnClickListener(this);
        btn_member_login.setOnClickListener(this);
        top_set.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);

        // 判断网络，决定是否显示无网络提示
        if (isShow) {
            if (preferenceUtil.containsToken()) {
                if (!NetworkUtils.isNetAvailable(getActivity())) {
                    rela_no_network.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * Paging trigger. When the list bottom is reached, online and with no request pending, it
     * compares the loaded count with the work count from the last refresh. For example, with
     * workNums "12" and 12 items loaded, it posts the end footer; with 9 items loaded, it shows
     * the loading footer and requests the next page after lastid.
     */
    private void initRefreshOrLoadMore() {
        member_recycleview.setOnBottomListener(new CusRecyclerView.OnBottomListener() {
            @Override
            public void onButtom() {
                if(isConnection() && !isLoadMoedComplete){
                    // workNums arrives as a string, so it is parsed with Integer.valueOf before
                    // the comparison. personalPhotoInfo comes from the most recent refresh.
                    if(list.size() >= Integer.valueOf(personalPhotoInfo.getWorkNums())){
                        handler.sendEmptyMessage(REQUEST_LOAD_WHOLE);
                    } else{

                        // Set before the request is sent, so bottom callbacks that fire while it
                        // is pending are ignored until PostResult clears the flag.
                        isLoadMoedComplete=true;
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), member_recycleview, tempList.size(), LoadingFooter.State.Loading, null);
                        requestMemberPhotos(Constant.loadMoreUrl, LOADMORE);

                    }
                } else {
                    // Also reached when a request is already pending. The error footer is posted
                    // only when the device is actually offline; otherwise nothing happens.
                    if (!NetworkUtils.isNetAvailable(getActivity())) {
                        handler.sendEmptyMessage(REQUEST_LOAD_ERROR);
                    }
                }
            }
        });
    }

    /**
     * Creates the helpers and empty lists. Setting the adapter to null makes the next response
     * build a fresh adapter and layout manager.
     */
    private void initDatas() {
        asyncRequestUtil = new AsyncRequestUtil();
        preferenceUtil = new SharePreferenceUtil(getActivity(), "tokenInfo");
        paramsMap = new HashMap<String, String>();
        attentionParamsMap = new HashMap<String, String>();
        list = new ArrayList<Subscribe>();
        personalGridAdapter = null;// 新列表需要新的adapter
        tempList = new ArrayList<Subscribe>();
        gsonUtil = new GsonUtil();
        gson = new Gson();
        loadDialog = new LoadDialog(getActivity());

        pagepreference =getActivity().getSharedPreferences(
              "page", Context.MODE_PRIVATE);
    }

    /**
     * Builds the shared paramsMap and posts it. The token always comes from preferences, while
     * memberid comes from preferences on the own profile and from the arguments otherwise. When
     * offline, it calls the base class's whenInternetFailed and ends the pull spinner.
     */
    private void requestMemberPhotos(String requestUrl, int state){
        if(!NetworkUtils.isNetAvailable(getActivity())){
            whenInternetFailed();
            ptr.refreshComplete();
            return;
        }
         else{
             if(state == LOADMORE) {
                 paramsMap.put("lastid", lastid);
             } else {
                 // paramsMap is reused between calls, so without this removal a refresh after a
                 // load-more would still send the old cursor.
                 paramsMap.remove("lastid");
             }
             paramsMap.put("token", preferenceUtil.getToken());
             if (isShow) {
                 paramsMap.put("memberid", preferenceUtil.getMemberId());
             } else {
                 paramsMap.put("memberid", memberId);
             }
             // 从服务器请求数据
             asyncRequestUtil.requestPost(requestUrl, paramsMap, new PostResult(state));
        }

    }

    /**
     * Parses the response by mode. A REFRESH body is a full PersonalPhotoInfo with header data and
     * works; a LOADMORE body is a bare list parsed by gsonUtil. The page is appended, lastid is
     * updated, and the header or adapter is refreshed. For example, with 9 loaded and a page of 6,
     * list grows to 15, lastid becomes the workid of item 15, and an insert of 6 at position 9 is
     * notified.
     */
    private void setAdapter(String result, int state) {
        // Empties the previous page. On refresh, tempList is then reassigned to the works list of
        // the new response.
        if (tempList != null)
            tempList.clear();
        if (state == REFRESH) {
            if (list != null)
                list.clear();
            personalPhotoInfo = gson.fromJson(result, PersonalPhotoInfo.class);
            tempList = personalPhotoInfo.getWorks();
        } else if (state == LOADMORE) {
            tempList = gsonUtil.parseData(result);
        }
        list.addAll(tempList);
        if (list.size() > 0) {
            // Taken after the append, so the cursor is always the last work overall, not just the
            // last one of this page.
            lastid = list.get(list.size() - 1).getWorkid();
        }
        if (state == REFRESH) {// 刷新，先将数据设置完毕再更新adapter
            setViewDatas(personalPhotoInfo);
            whenRequestRefresh(list);
        } else if (state == LOADMORE) {
            whenRequestLoadMore(list);
        }

        // 跳转详细界面
        personalGridAdapter.setOnItemClickListener(new PersonalGridAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(), PhotoDetialActivity.class);
                intent.putExtra("workid", list.get(postion).getWorkid());
                intent.putExtra("member_name", personalPhotoInfo.getMember().getName());
                startActivity(intent);
            }
        });
    }

    /**
     * The inserted range starts at list.size() - tempList.size() with length tempList.size(). If
     * no adapter exists yet, one is built over the full list first.
     */
    private void whenRequestLoadMore(List<Subscribe> list) {
        if (personalGridAdapter == null) {
            initAdapter(list);
        }
        personalGridAdapter.notifyItemRangeInserted(list.size() - tempList.size(),
                tempList.size());
    }

    /**
     * Builds the adapter on first use. An empty result shows a toast instead of a data-set change.
     */
    private void whenRequestRefresh(List<Subscribe> list) {
        if (personalGridAdapter == null) {
            initAdapter(list);
        }
        if (list.size() == 0) {
            Toast.makeText(getActivity(), "这个人很懒，没有任何作品", Toast.LENGTH_SHORT).show();
        } else {
            personalGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps the grid adapter in the header and footer adapter and installs a three-span vertical
     * staggered manager. Its span lookup is built from that wrapper and the span count.
     */
    public void initAdapter(List<Subscribe> list) {
        personalGridAdapter = new PersonalGridAdapter(list, getActivity());
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(personalGridAdapter);
        member_recycleview.setAdapter(headerAndFooterRecyclerViewAdapter);
        ExStaggeredGridLayoutManager layoutManager = new ExStaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(
                new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) member_recycleview.getAdapter(), layoutManager.getSpanCount()));
        member_recycleview.setLayoutManager(layoutManager);

    }

    /**
     * CommonUtils.isFastDoubleClick suppresses repeated taps. Otherwise, ShowPhotoActivity opens
     * with the URL from DetailPath and the member name from the last refresh.
     */
    public void showDetail(int postion){
        if(!CommonUtils.isFastDoubleClick()){
            Intent intent = new Intent(getActivity(), ShowPhotoActivity.class);
            Bundle bd = new Bundle();
            String paramUrl = DetailPath(list.get(postion).getWorkid(), memberId);
            bd.putString("url", paramUrl);
            bd.putString("name",personalPhotoInfo.getMember().getName());
            intent.putExtras(bd);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Builds the detail page address from the work id and the member id. With a stored token, the
     * scheme differs and the token is appended as a query parameter; without one, no query is
     * added.
     */
    public String DetailPath(String workId,String memberid){
        String url = null;
        if(preferenceUtil.containsToken()){
            url = "https://www.photo-app.example/index.php/First/Photo/index/workid/" + workId
                    +"/memberid/"+memberid +"/app/1.html?token="+ preferenceUtil.getToken();
        } else{
            url = "http://www.photo-app.example/index.php/First/Photo/index/workid/" + workId
                   +"/memberid/"+memberid+"/app/1.html";
        }

        return url;
    }

    /**
     * Fills the header from a refresh response. The avatar is loaded with the universal image
     * loader. The title is a string resource on the own profile and the member's name otherwise.
     */
    private void setViewDatas(PersonalPhotoInfo personalPhotoInfo) {
        ImageLoader.getInstance().displayImage(personalPhotoInfo.getMember().getImage_url(), iv_member_head);
        if (isShow) {
            tv_top.setText(getResources().getString(R.string.me));
        } else {
            tv_top.setText(personalPhotoInfo.getMember().getName());
        }
        tv_member_worknums.setText(personalPhotoInfo.getWorkNums());
        tv_member_attention.setText(personalPhotoInfo.getFollowNum());
        tv_member_attentioner.setText(personalPhotoInfo.getByfollowNum());
        System.out.println("MemberFragmentifFollow:"
                + personalPhotoInfo.getIfFollow());
        // ifFollow selects exactly one visible button: "0" shows edit, "1" shows the attentioned
        // (unfollow) button, and "-1" shows the attention (follow) button. Any other value leaves
        // the current visibility unchanged.
        if (personalPhotoInfo.getIfFollow().equals("0")) {
            btn_member_attention.setVisibility(View.GONE);
            btn_member_attentioned.setVisibility(View.GONE);
            btn_member_info_edit.setVisibility(View.VISIBLE);
        } else if (personalPhotoInfo.getIfFollow().equals("1")) {
            btn_member_attention.setVisibility(View.GONE);
            btn_member_attentioned.setVisibility(View.VISIBLE);
            btn_member_info_edit.setVisibility(View.GONE);
        } else if (personalPhotoInfo.getIfFollow().equals("-1")) {
            btn_member_attention.setVisibility(View.VISIBLE);
            btn_member_attentioned.setVisibility(View.GONE);
            btn_member_info_edit.setVisibility(View.GONE);
        }

        // A follow-list row is made unclickable when its count is "0" or its text is empty, so
        // onClick cannot open an empty list.
        if (personalPhotoInfo.getFollowNum().equals("0")
                || TextUtils.isEmpty(tv_member_attention.getText().toString())) {
            setAttenClickable(false);
        } else {
            setAttenClickable(true);
        }
        if (personalPhotoInfo.getByfollowNum().equals("0")
                || TextUtils
                .isEmpty(tv_member_attentioner.getText().toString())) {
            setAttenerClickable(false);
        } else {
            setAttenerClickable(true);
        }
    }

    // 对服务器请求判断
    class PostResult implements AsyncRequestUtil.RequestPostResult {
        int flag;

        public PostResult(int flag) {
            this.flag = flag;
        }

        @Override
        public void onStart() {
            if (flag == REFRESH) {
                setAttenClickable(false);
                setAttenerClickable(false);
            }
        }

        @Override
        public void onSuccess(String result) {
            System.out.println("MemberFragment:" + result);
            // The list is cleared and the grid notified before the body is inspected, so a refresh
            // empties the grid even when the response turns out to be an error.
            if (flag == REFRESH) {
                rela_no_network.setVisibility(View.GONE);
                if (list != null)
                    list.clear();// 刷新时清除数据
                if (personalGridAdapter != null) personalGridAdapter.notifyDataSetChanged();
            }
            // The literal "-1" is handled by removing the stored token. The own profile then shows
            // the login panel, while another member's page closes its host activity.
            if (result.equals("-1")) {
                ptr.refreshComplete();
                isLoadMoedComplete=false;
                preferenceUtil.removeToken();
                if (isShow) {
                    rela_member_login.setVisibility(View.VISIBLE);
                } else {
                    getActivity().finish();
                }
            } else if (result.startsWith("{") || result.startsWith("[")) {
                if(flag==REFRESH){
                    ptr.refreshComplete();
                } else if (flag==LOADMORE) {
                    // Clears the pending flag and posts the normal footer before the page is
                    // appended.
                    isLoadMoedComplete=false;
                    handler.sendEmptyMessage(REQUEST_LOAD_SUCCESS);
                }
                setAdapter(result, flag);
            } else {
                // Any other body ends the spinner, shows the error footer and shows a toast.
                ptr.refreshComplete();
                handler.sendEmptyMessage(REQUEST_LOAD_ERROR);
                Toast.makeText(getActivity(), "数据格式错误", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * A failed refresh only stops the spinner. A failed load-more clears the pending flag and
         * shows the error footer, whose click handler retries.
         */
        @Override
        public void onFail(String result) {
            if (flag == REFRESH) {
                ptr.refreshComplete();

            } else if (flag==LOADMORE) {
                isLoadMoedComplete=false;
                handler.sendEmptyMessage(REQUEST_LOAD_ERROR);
            }
        }
    }

    /**
     * Handles follow and unfollow responses. The loading dialog is dismissed in both success and
     * failure. Only a body of "1" swaps the buttons; any other result leaves them as they were.
     */
    class AttentionResult implements AsyncRequestUtil.RequestPostResult {
        int flag = 0;

        public AttentionResult(int flag) {
            this.flag = flag;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {
            loadDialog.initDialog(false);
            if (flag == ATTENTION) {
                if (result != null) {
                    if (result.equals("1")) {
                        btn_member_attentioned.setVisibility(View.VISIBLE);
                        btn_member_attention.setVisibility(View.GONE);
                        btn_member_info_edit.setVisibility(View.GONE);
                    }
                }

            } else if (flag == ATTENTIONED) {
                if (result != null) {
                    if (result.equals("1")) {
                        btn_member_attentioned.setVisibility(View.GONE);
                        btn_member_attention.setVisibility(View.VISIBLE);
                        btn_member_info_edit.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onFail(String result) {
            loadDialog.initDialog(false);
        }

    }

    /**
     * Same connectivity check as refreshEvent, but it toasts on failure. Used by the bottom
     * listener and the pull-to-refresh callback.
     */
    private boolean isConnection() {
        boolean flag = false;
        if (ConnectionDetector.isNetworkAvailable(getActivity())) {
            flag = true;
        } else {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    /**
     * Routes clicks from the header, the follow rows, login, settings and the no-network retry
     * button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 用户管理区域
            case R.id.btn_member_login:
                showLoginDialog();

                break;
            case R.id.line_attentioner:
                // Opens the follower list only when the count text is non-empty. The memberId
                // extra follows the same own-versus-other rule as requests, and "type" selects
                // which list AttentionerActivity shows.
                if (tv_member_attentioner.getText().toString().length() > 0) {
                    Intent att_er_intent = new Intent(getActivity(),
                            AttentionerActivity.class);
                    if (isShow) {
                        att_er_intent.putExtra("memberId",
                                preferenceUtil.getMemberId());
                    } else {
                        att_er_intent.putExtra("memberId", memberId);
                    }
                    att_er_intent.putExtra("type", "attentioner");
                    att_er_intent.putExtra("name", personalPhotoInfo.getMember()
                            .getName());
                    startActivity(att_er_intent);
                }

                break;
            case R.id.line_attention:
                if (tv_member_attention.getText().toString().length() > 0) {
                    Intent att_intent = new Intent(getActivity(),
                            AttentionerActivity.class);
                    if (isShow) {
                        att_intent.putExtra("memberId",
                                preferenceUtil.getMemberId());
                    } else {
                        att_intent.putExtra("memberId", memberId);
                    }
                    att_intent.putExtra("type", "attention");
                    att_intent.putExtra("name", personalPhotoInfo.getMember()
                            .getName());
                    startActivity(att_intent);
                }

                break;
            case R.id.btn_member_attention:
                // 关注
                loadDialog.initDialog(true);
                attentionParamsMap.put("token", preferenceUtil.getToken());
                attentionParamsMap.put("bymemberid", memberId);
                asyncRequestUtil.requestPost(Constant.attention_url,
                        attentionParamsMap, new AttentionResult(ATTENTION));
                break;
            case R.id.btn_member_attentioned:
                // 取消关注
                loadDialog.initDialog(true);
                attentionParamsMap.put("token", preferenceUtil.getToken());
                attentionParamsMap.put("bymemberid", memberId);
                asyncRequestUtil.requestPost(Constant.attention_cancel_url,
                        attentionParamsMap, new AttentionResult(ATTENTIONED));
                break;
            case R.id.btn_member_info_edit:
                // 编辑个人信息
                startActivity(new Intent(getActivity(),
                        EditPersonInfoActivity.class));
                break;
            // Replaces the retry button with a progress wheel and starts a refresh. When offline,
            // only a toast is shown.
            case R.id.btn_refresh_no_network:
                if (NetworkUtils.isNetAvailable(getActivity())) {
                    btn_refresh.setVisibility(View.GONE);
                    progressWheel.setVisibility(View.VISIBLE);
                    requestMemberPhotos(
                            Constant.refreshUrl,REFRESH);

                } else {
                    Toast.makeText(getActivity(), StateData.no_netWork_tips, Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.iv_top_right:
                // 设置
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Toggles focusable and clickable together on the following row.
     */
    public void setAttenClickable(boolean flag) {
        if (flag == true) {
            line_attention.setFocusable(true);
            line_attention.setClickable(true);
        } else {
            line_attention.setFocusable(false);
            line_attention.setClickable(false);
        }
    }

    /**
     * Same toggle for the followers row.
     */
    public void setAttenerClickable(boolean flag) {
        if (flag == true) {
            line_attentioner.setFocusable(true);
            line_attentioner.setClickable(true);
        } else {
            line_attentioner.setFocusable(false);
            line_attentioner.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println(tag + "\tonResume");
    }

    /**
     * When the fragment is shown again, it reloads only if a token now exists while the login
     * panel is still visible, meaning a login happened while the fragment was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println(tag + "onHiddenChanged wai");
        if (!hidden) {
            if (preferenceUtil.containsToken()) {
                if (rela_member_login.getVisibility() == View.VISIBLE) {
                    System.out.println(tag + "onHiddenChanged nei");
                    initLoad();
                }
            }
        }
    }

    @Override
    public void onPause() {
        System.out.println(tag + "\tonPause()");
        super.onPause();

    }

    /**
     * Pull gesture from the base class. When offline, isConnection has already shown a toast, and
     * the spinner is simply ended.
     */
    @Override
    public void onPtrRefreshListener() {
        if(isConnection()){
            requestMemberPhotos(Constant.refreshUrl,REFRESH);
        }else{
            ptr.refreshComplete();
        }
    }

    /**
     * Retry handler for the error footer. When still offline it reposts the error state; otherwise
     * it shows the loading footer and requests the next page after lastid.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetAvailable(getActivity())) {
                handler.sendEmptyMessage(REQUEST_LOAD_ERROR);
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), member_recycleview, tempList.size(), LoadingFooter.State.Loading, null);
                requestMemberPhotos(Constant.loadMoreUrl, LOADMORE);
            }
        }
    };

    /**
     * Created without an explicit looper, so it posts to the looper of the thread that constructs
     * the fragment. It maps success to the normal footer, error to the network-error footer with
     * mFooterClick as the retry action, and whole to the end footer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_LOAD_SUCCESS:
                    RecyclerViewStateUtils.setFooterViewState(member_recycleview, LoadingFooter.State.Normal);
                    break;
                case REQUEST_LOAD_ERROR:

                    RecyclerViewStateUtils.setFooterViewState(getActivity(), member_recycleview, tempList.size(), LoadingFooter.State.NetWorkError, mFooterClick);
                    break;
                case REQUEST_LOAD_WHOLE:
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), member_recycleview, tempList.size(), LoadingFooter.State.TheEnd, null);
                    break;
                default:
                    break;
            }
        }
    };
}
