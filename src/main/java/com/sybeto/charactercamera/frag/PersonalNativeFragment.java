/*
 * Shows the signed-in member's profile header (avatar, work count, follower and following counts)
 * above a three-column grid of their works, with swipe-to-refresh and paging when the list is
 * scrolled to the bottom. onCreateView reuses a cached root view, then sets up helpers, views and
 * listeners, and finally calls initLoad, which shows either the login panel or the content and
 * starts a refresh. requestPersonPhoto posts the token and member id to the refresh or load-more
 * endpoint. setDatas then replaces the header and list on a refresh, or appends to the list on a
 * load-more. lastid carries the id of the last shown work into the next load-more request, and a
 * "-1" reply or a missing member id sends the user back to the login panel.
 */
package com.sybeto.charactercamera.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybeto.charactercamera.EditPersonInfoActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.PersonalGridAdapter;
import com.sybeto.charactercamera.bottommenu.ShowPhotoActivity;
import com.sybeto.charactercamera.entity.PersonalPhotoInfo;
import com.sybeto.charactercamera.entity.Subscribe;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.CommonUtils;
import com.sybeto.charactercamera.utils.GsonUtil;
import com.sybeto.charactercamera.utils.OnRcvScrollListener;
import com.sybeto.charactercamera.view.WrapContentGridLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalNativeFragment extends DisBaseFragment implements View.OnClickListener {
    private static final String TAG = "PersonalNativeFragment";
    /**
     * The REFRESH and LOADMORE flags choose the endpoint, which progress indicator is shown and
     * hidden, and whether setDatas replaces or appends the works.
     */
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    String refreshUrl = "http://www.snapapp.example/index.php/Api_new/Member/member_home.html";
    String loadMoreUrl = "http://www.snapapp.example/index.php/Api_new/Index/load_more_member_photo.html";
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    PersonalPhotoInfo personalPhotoInfo;
    /*adapter*/
    PersonalGridAdapter personalGridAdapter;
    List<Subscribe> personWorksList;
    /*person top*/
    ImageView iv_person_head;
    TextView tv_person_worknums;
    TextView tv_person_attentioner;
    TextView tv_person_attention;
    LinearLayout line_foot_bar;
    /*gson*/
    Gson gson;
    GsonUtil gsonUtil;
    /*login*/
    RelativeLayout rela_person_login;
    Button btn_person_login;
    Button btn_person_edit;
    /*sptoken*/
    SharePreferenceUtil tokenUtil;
    HashMap<String, String> paramsMap;
    AsyncRequestUtil asyncRequestUtil;
    View view;
    /**
     * Work id of the last item in personWorksList, set by setDatas and sent as "lastid" on
     * load-more; it stays null until a refresh returns at least one work.
     */
    String lastid = null;
    LinearLayout ling_per_native;
    FrameLayout frame_person_top;
    /**
     * Set to true once a JSON reply has been handed to setDatas and cleared in onStop; nothing in
     * this class reads it.
     */
    public boolean isRefreshed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls. A reused view is detached from its old
        // parent first, because a View can have only one parent and the returned view gets
        // attached again.
        if (view == null) {
            System.out.println("PersonalNativeFragmentonCreateView");
            view = inflater.inflate(R.layout.personal_native_layout, container, false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Order matters: initViews needs the inflated view, initRefreshOrLoadMore needs
        // mRecyclerView, and initLoad needs both the views and tokenUtil. initDatas also resets
        // personWorksList and the helpers every time the view is recreated.
        initDatas();
        initViews();
        initRefreshOrLoadMore();
        initLoad();
        return view;

    }

    /**
     * Three outcomes. With no network, the login panel and a toast are shown. With network and a
     * stored token, the list is cleared, the content is shown and a refresh starts. With network
     * but no token, only the login panel is shown. context is inherited from the base fragment.
     */
    public void initLoad() {
        if (tokenUtil == null) {
            tokenUtil = new SharePreferenceUtil(getActivity(), "tokenInfo");
        }
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            rela_person_login.setVisibility(View.VISIBLE);
            ling_per_native.setVisibility(View.GONE);
            frame_person_top.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        } else if (ConnectionDetector.isNetworkAvailable(context)) {
            if (tokenUtil.containsToken()) {
                System.out.println("有网有token");
                /*refresh*/
                if (personWorksList != null && personWorksList.size() > 0) {
                    personWorksList.clear();
                }
                rela_person_login.setVisibility(View.GONE);
                ling_per_native.setVisibility(View.VISIBLE);
                frame_person_top.setVisibility(View.VISIBLE);
                // Posted to the swipe layout's message queue, so the spinner is set and the
                // request started on the UI thread after pending layout work. changeState or
                // onFail later turns the spinner off.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(true);
                        requestPersonPhoto(refreshUrl, REFRESH);
                    }
                });
            } else if (!tokenUtil.containsToken()) {
                System.out.println("有网没token");
                rela_person_login.setVisibility(View.VISIBLE);
                ling_per_native.setVisibility(View.GONE);
                frame_person_top.setVisibility(View.GONE);
            }
        }
        System.out.println("initViews");
    }

    /**
     * Same flow as initLoad(), but the caller's context is used to create tokenUtil and to check
     * the network; the toast still uses getActivity().
     */
    public void initLoad(Context context) {
        if (tokenUtil == null) {
            tokenUtil = new SharePreferenceUtil(context, "tokenInfo");
        }
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            rela_person_login.setVisibility(View.VISIBLE);
            ling_per_native.setVisibility(View.GONE);
            frame_person_top.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        } else if (ConnectionDetector.isNetworkAvailable(context)) {
            if (tokenUtil.containsToken()) {
                System.out.println("有网有token");
                /*refresh*/
                if (personWorksList != null && personWorksList.size() > 0) {
                    personWorksList.clear();
                }
                rela_person_login.setVisibility(View.GONE);
                ling_per_native.setVisibility(View.VISIBLE);
                frame_person_top.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(true);
                        requestPersonPhoto(refreshUrl, REFRESH);
                    }
                });
            } else if (!tokenUtil.containsToken()) {
                System.out.println("有网没token");
                rela_person_login.setVisibility(View.VISIBLE);
                ling_per_native.setVisibility(View.GONE);
                frame_person_top.setVisibility(View.GONE);
            }
        }
        System.out.println("initViews");
    }

    /**
     * tokenUtil is bound to the "tokenInfo" preferences; a new one replaces any tokenUtil that
     * initLoad created earlier.
     */
    private void initDatas() {
        gsonUtil = new GsonUtil();
        gson = new Gson();
        paramsMap = new HashMap<>();
        personWorksList = new ArrayList<>();
        asyncRequestUtil = new AsyncRequestUtil();
        tokenUtil = new SharePreferenceUtil(getActivity(), "tokenInfo");
        System.out.println("initDatas");
    }

    private void initViews() {
        // The recycler, swipe layout and load-more footer are all looked up inside the per_native
        // container, which is also the view toggled against the login panel.
        mRecyclerView = (RecyclerView) (view.findViewById(R.id.per_native).findViewById(R.id.dis_recycleview));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.per_native).findViewById(R.id.dis_swipe);
        line_foot_bar = (LinearLayout) view.findViewById(R.id.per_native).findViewById(R.id.line_dis_foot);
        ling_per_native = (LinearLayout) view.findViewById(R.id.per_native);
        frame_person_top = (FrameLayout) view.findViewById(R.id.frame_person_top);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.big_red);
        /*top*/
        iv_person_head = (ImageView) view.findViewById(R.id.iv_person_head);
        tv_person_worknums = (TextView) view.findViewById(R.id.tv_person_worknums);
        tv_person_attentioner = (TextView) view.findViewById(R.id.tv_person_attentioner);
        tv_person_attention = (TextView) view.findViewById(R.id.tv_person_attention);
        /*login*/
        rela_person_login = (RelativeLayout) view.findViewById(R.id.rela_person_login);
        btn_person_login = (Button) view.findViewById(R.id.btn_person_login);
        btn_person_edit = (Button) view.findViewById(R.id.btn_person_edit);
        btn_person_login.setOnClickListener(this);
        btn_person_edit.setOnClickListener(this);
        // Three columns, laid out vertically.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL,
                false));
        // Returning true while a refresh is running consumes touch events, so the grid can't be
        // scrolled or tapped until the spinner stops.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mSwipeRefreshLayout.isRefreshing();
            }
        });
        System.out.println("initViews");
    }

    /**
     * Precondition: a member id must be stored. Without one, the token is removed and initLoad
     * runs again, which falls through to the login panel when containsToken reports false.
     */
    public void requestPersonPhoto(final String url, final int flag) {
        if (!tokenUtil.containsMemberId()) {
            tokenUtil.removeToken();
            initLoad();
        } else {
            // paramsMap is shared across calls, so a "lastid" entry put here stays in the map for
            // later refresh requests as well.
            if (flag == LOADMORE) {
                paramsMap.put("lastid", lastid);
                System.out.println("lastid:" + lastid);
            }
            paramsMap.put("token", tokenUtil.getToken());
            paramsMap.put("memberid", tokenUtil.getMemberId());
            asyncRequestUtil.requestPost(url, paramsMap, new AsyncRequestUtil.RequestPostResult() {
                @Override
                public void onSuccess(String response) {
                    System.out.println("personstr:" + response);
                    // changeState runs before the body is inspected, so the indicator for this
                    // flag is hidden whatever the server returned.
                    if (response != null) {
                        changeState(flag);
                        // A body of exactly "-1" drops the stored token and re-runs initLoad to
                        // show the login panel.
                        if (response.equals("-1")) {
                            tokenUtil.removeToken();
                            initLoad();
                        } else if (!response.equals("-1") && response.startsWith("{") || response.startsWith("[")) {
                            isRefreshed = true;
                            setDatas(response, flag);
                        }
                    }
                }

                @Override
                public void onStart() {
                    // Only load-more shows the footer here; a refresh already has its spinner
                    // running from initLoad or the swipe gesture.
                    if (flag != REFRESH) {
                        if (flag == LOADMORE) {
                            line_foot_bar.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    if (flag == REFRESH) {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else if (flag == LOADMORE) {
                        line_foot_bar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void changeState(int flag) {
        if (flag == REFRESH) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else if (flag == LOADMORE) {
            line_foot_bar.setVisibility(View.GONE);
        }
    }

    /**
     * On REFRESH, the whole reply is parsed as PersonalPhotoInfo to fill the header and replace
     * the list. On LOADMORE, only a list of works parsed by gsonUtil is appended.
     */
    public void setDatas(String json, int flag) {
        // Size is taken before appending so the insert range can be computed. For example, with 12
        // works shown and 9 more parsed, rows 12 to 20 are reported as inserted.
        int oldSize = personWorksList.size();
        /*判断设置什么样的数据*/
        if (flag == REFRESH) {
            /*顶部信息*/
            personalPhotoInfo = gson.fromJson(json, PersonalPhotoInfo.class);
            ImageLoader.getInstance().displayImage(personalPhotoInfo.getSession_member().getImage_url(), iv_person_head);
            tv_person_worknums.setText(personalPhotoInfo.getWorkNums());
            personWorksList = personalPhotoInfo.getWorks();
            tv_person_attentioner.setText(personalPhotoInfo.getByfollowNum());
            tv_person_attention.setText(personalPhotoInfo.getFollowNum());
            // With no works, an empty adapter is installed and the method returns before lastid is
            // read, so lastid keeps its previous value.
            if (personWorksList.size() == 0) {
                personalGridAdapter = new PersonalGridAdapter(personWorksList, getActivity());
                mRecyclerView.setAdapter(personalGridAdapter);
                Toast.makeText(getActivity(), "你还没有上传过作品,快去制作吧~", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (flag == LOADMORE) {
            personWorksList.addAll(gsonUtil.parseData(json));
        }

        // The next load-more continues after this work's id.
        lastid = personWorksList.get(personWorksList.size() - 1).getWorkid();
        if (flag == REFRESH) {
            // A refresh always builds a new adapter over the newly parsed list.
            personalGridAdapter = new PersonalGridAdapter(personWorksList, getActivity());
            mRecyclerView.setAdapter(personalGridAdapter);
            personalGridAdapter.notifyItemRangeChanged(0, personWorksList.size() - 1);
        } else if (flag == LOADMORE) {
            personalGridAdapter.notifyItemRangeInserted(oldSize, personWorksList.size() - oldSize);
        }
        // The listener is attached again after every load. The click position indexes into
        // personWorksList, which matches the grid order.
        personalGridAdapter.setOnItemClickListener(new PersonalGridAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                showDetail(position);
            }
        });
    }

    /**
     * isFastDoubleClick suppresses rapid repeat taps. The detail page URL and the work's name are
     * passed to ShowPhotoActivity in a Bundle.
     */
    public void showDetail(int position) {
        if (!CommonUtils.isFastDoubleClick()) {
            Intent intent = new Intent(getActivity(), ShowPhotoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", DetailPath(personWorksList.get(position).getWorkid(), personWorksList.get(position).getMemberid()));
            bundle.putString("name", personWorksList.get(position).getName());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Builds the detail page path from the work and member ids. When preferenceUtil, inherited
     * from the base fragment, holds a token, the token is appended as a query parameter.
     */
    public String DetailPath(String workId, String memberid) {
        String path;
        if (preferenceUtil.containsToken()) {
            /*有登录路径*/
            path = "http://www.snapapp.example/index.php/First/Photo/index/workid/" + workId
                + "/memberid/" + memberid + "/app/1.html?token=" + preferenceUtil.getToken();
        } else
        /*没有登录路径*/ {
            path = "http://www.snapapp.example/index.php/First/Photo/index/workid/" + workId
                + "/memberid/" + memberid + "/app/1.html";
        }
        return path;
    }

    /**
     * Wires reaching the bottom of the list to load-more and the swipe gesture to refresh; the
     * show and hide hooks are left empty.
     */
    public void initRefreshOrLoadMore() {
        mRecyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onButtom() {
                super.onButtom();
                System.out.println("loadmore");
                // Every bottom callback sends a load-more request with the current lastid.
                requestPersonPhoto(loadMoreUrl, LOADMORE);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("refresh");
                // The swipe gesture shows its own spinner, so unlike initLoad this path doesn't
                // call setRefreshing(true).
                requestPersonPhoto(refreshUrl, REFRESH);
            }
        });
        System.out.println("initRefreshOrLoadMore");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_person_login:
                /*显示登陆界面*/
                showLoginDialog();
                break;
            case R.id.btn_person_edit:
                startActivity(new Intent(getActivity(), EditPersonInfoActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("onAttach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("PersonalNativeFragmentonHiddenChanged" + "\t" + hidden);
        // When the fragment is shown again while the login panel is still visible and
        // preferenceUtil now holds a token, for example after logging in elsewhere, the page is
        // reloaded.
        if (!hidden && preferenceUtil.containsToken() && rela_person_login.getVisibility() == View.VISIBLE) {
            initLoad();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reset so the next visit starts with no reply recorded.
        isRefreshed = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        System.out.println("PersonalNativeFragmentonResume");

    }
}
