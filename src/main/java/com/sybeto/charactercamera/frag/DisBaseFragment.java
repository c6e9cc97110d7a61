/*
 * Base fragment for the discover screens: it sets up shared helpers in onCreate and gives
 * subclasses common actions, such as building work-detail URLs and opening the photo,
 * member-center and series screens. Viewing a member requires a stored token; without one the user
 * is asked to log in. It also shows toasts, slides a floating button and wires pull-to-refresh.
 * onCreate must run before any helper is used, because context, preferenceUtil and the others are
 * null until then. Each refresh start is forwarded to the listener given to setPtrRefreshListener.
 */
package com.sybeto.charactercamera.frag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.MemberCenterActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.SeriesDetailActivity;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.bottommenu.OpenCamera;
import com.sybeto.charactercamera.bottommenu.ShowPhotoActivity;
import com.sybeto.charactercamera.entity.DiscoverData;
import com.sybeto.charactercamera.entity.MessageInfo;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.LoginDialogFragment;
import com.sybeto.charactercamera.newlogin.LoginDialogManager;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.CommonUtils;
import com.sybeto.charactercamera.utils.GetSeriesDataUtils;
import com.sybeto.charactercamera.view.CusRecyclerView;
import com.sybeto.charactercamera.view.ScrollableLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.LocalDisplay;

import java.util.HashMap;
import java.util.List;

/**
 * 发现页面的基类
 */
public class DisBaseFragment extends Fragment {
    // context
    public Context context;
    // dialog
    public LoadDialog loadDialog;  // 加载进度对话框
    // 用于保存用户token
    public SharePreferenceUtil preferenceUtil;
    /**
     * Backed by the "series_data" preferences file, next to the "tokenInfo" file that holds the
     * login token.
     */
    public SharePreferenceUtil seriesSpUtil;
    /**
     * Private preferences named "sp_serId", opened from the hosting activity in onCreate.
     */
    SharedPreferences selectSeriesIdSP;
    // json数据解析
    public Gson gson;
    // 请求数据
    public AsyncRequestUtil asyncRequestUtil;
    public OpenCamera opencamera;
    HashMap<String, String> paramsMap;
    /**
     * May stay null; onRefreshBegin checks for that and then does nothing.
     */
    private PtrRefreshListener ptrRefreshListener;
    public GetSeriesDataUtils getSeriesDataUtil;

    public void setPtrRefreshListener(PtrRefreshListener ptrRefreshListener) {
        this.ptrRefreshListener = ptrRefreshListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {

        }

    }

    // 下拉刷新回调
    public interface PtrRefreshListener {
        /**
         * Called from onRefreshBegin at each refresh start, including the automatic one posted 100
         * ms after setupPullToRefresh.
         */
        void onPtrRefreshListener();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must already be attached here, since every helper below is built from
        // getActivity().
        context = getActivity();
        preferenceUtil = new SharePreferenceUtil(context, "tokenInfo");
        seriesSpUtil = new SharePreferenceUtil(context, "series_data");
        selectSeriesIdSP = getActivity().getSharedPreferences("sp_serId", Context.MODE_PRIVATE);
        asyncRequestUtil = new AsyncRequestUtil();  // 异步请求数据
        paramsMap = new HashMap<>();
        gson = new Gson();
        getSeriesDataUtil = new GetSeriesDataUtils(getActivity());
        opencamera = new OpenCamera(getActivity());
        loadDialog = new LoadDialog(getActivity());
    }

    /**
     * When offline it only shows the network toast and returns. If the LoginDialogManager
     * singleton returns no dialog, nothing is shown. Otherwise the dialog is added under the tag
     * "login".
     */
    public void showLoginDialog() {
        if (!ConnectionDetector
                .isNetworkAvailable(getActivity())) {
            whenInternetFailed();  // 检查网络
            return;
        }
        LoginDialogFragment dialogFragment = LoginDialogManager.GetInstance().getDialogFragment();
        if (dialogFragment != null) {
            // 设置窗口样式
            dialogFragment.setStyle(R.style.Translucent_NoTitle,
                    R.style.Translucent_NoTitle);
            // 显示出来
            dialogFragment.show(getActivity().getSupportFragmentManager(), "login");
        }
    }

    // The method that will be triggered when token failed
    public void whenTokenFailed() {
        // The token is removed first, so containsToken is false afterwards even if no dialog could
        // be shown because the device is offline.
        preferenceUtil.removeToken();
        showLoginDialog();
    }

    // watch member info
    public void ToMemberCenter(int position, List<DiscoverData> disDatas) {
        // position must index disDatas, or get throws IndexOutOfBoundsException. The member id is
        // trimmed before it is sent as the "member_id" extra. The else-if below is just the
        // negation, so it acts as a plain else.
        if (preferenceUtil.containsToken()) {
            Intent intent = new Intent(getActivity(),
                    MemberCenterActivity.class);
            // 把要查看的用户ID传过去
            intent.putExtra("member_id", disDatas.get(position)
                    .getMemberid().trim());
            startActivity(intent);
        } else if (!preferenceUtil.containsToken()) {
            showLoginDialog();
        }
    }

    /**
     * Like ShowPhotoDetail, but for message entries, and it stores the URL in messageUrl without
     * updating Constant.dis_item_url. With no token an empty string is passed, which selects the
     * visitor URL.
     */
    public void ShowMessageDetail(int position, List<MessageInfo> msgDatas) {
        if (preferenceUtil.containsToken()) {
            messageUrl = DetailPath(msgDatas.get(position).getWorkid()
                            .toString(), msgDatas
                            .get(position).getMemberid().toString(),
                    preferenceUtil.getToken());
        } else {
            messageUrl = DetailPath(msgDatas.get(position).getWorkid()
                            .toString(), msgDatas
                            .get(position).getMemberid().toString(),
                    "");
        }
        showPhoto(messageUrl, msgDatas.get(position).getName());
    }

    /**
     * If CommonUtils reports a fast double click, the call is dropped silently. Otherwise
     * ShowPhotoActivity gets the "url" and "name" extras and is started through the activity
     * context.
     */
    private void showPhoto(String url, String name) {
        if (!CommonUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            // 需要传递的数据
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("name", name);
            intent.putExtras(bundle);
            intent.setClass(context, ShowPhotoActivity.class);
            context.startActivity(intent);
        }
    }

    public void ShowPhotoDetail(int position, List<DiscoverData> disDatas) {
        if (preferenceUtil.containsToken()) {
            url = DetailPath(disDatas.get(position).getWorkid()
                            .toString(), disDatas
                            .get(position).getMemberid().toString(),
                    preferenceUtil.getToken());
        } else {
            url = DetailPath(disDatas.get(position).getWorkid()
                            .toString(), disDatas
                            .get(position).getMemberid().toString(),
                    "");
        }
        Constant.dis_item_url = url;//每次点击要给他赋最新的值
        showPhoto(url, disDatas.get(position).getName());  // 调用方法显示图片
    }

    public void whenInternetFailed() {
        TosMsg("请检查网络");
    }

    // 显示图片的地址
    public String DetailPath(String workId, String memberid, String token) {
        String path = null;
        if (token.isEmpty()) {  // 访客url
            path = "http://www.app.example/index.php/First/Photo/index/workid/"
                    + workId + "/memberid/" + memberid
                    + "/app/1/discover/1.html";
        } else if(!token.isEmpty()) {  // 用户登录后的url
            path = "https://www.app.example/index.php/First/Photo/index/workid/"
                    + workId + "/memberid/" + memberid
                    + "/app/1/discover/1.html?token=" + token;
        }
        // 日志中不输出token
        System.out.println("disUrl:" + path.replace("?token=" + token, ""));
        return path;
    }

    // 获取点赞的地址
    public String getLikeUrl(String token, String workid) {
        // The token and workid are appended exactly as given.
        return "https://www.app.example/index.php/Api_new/Index/like_work.html?token=" + token + "&workid=" + workid;
    }

    /**
     * Distinct request-kind codes, 0 to 2, for refresh, load-more and like.
     */
    final int REFRESH = 0;
    final int LOAD_MORE = 1;
    final int LIKE = 2;
    int curpos = 0;
    String workid = null;
    String memberid = null;
    /**
     * Holds the last URL built by ShowPhotoDetail; messageUrl does the same for ShowMessageDetail.
     */
    String url = null;
    String messageUrl = null;

    public boolean checkData(String str) {
        // Only text whose first character is [ or { counts as JSON, so null, "" or " {}" with a
        // leading space return false.
        return str != null && (str.startsWith("[") || str.startsWith("{"));
    }

    public void TosMsg(String msg) {
        Toast.makeText(context, msg,
                Toast.LENGTH_SHORT).show();
    }

    public void ToSeriesDetail(String series_id) {
        Intent intent = new Intent(getActivity(),
                SeriesDetailActivity.class);
        intent.putExtra("series_id", series_id);
        startActivity(intent);
    }

    public void hideViews(ImageView iv_fab) {
        // The cast requires a FrameLayout parent; any other LayoutParams type throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)  iv_fab.getLayoutParams();
        int fabBottomMargin = lp.bottomMargin;
        // Moves the button down by its height plus its bottom margin, so it ends fully below its
        // resting spot. For example, height 56 and margin 16 move it 72 px. Its visibility is left
        // unchanged.
        iv_fab.animate().translationY( iv_fab.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    public void showViews(ImageView iv_fab) {
        // Set to visible first in case it was hidden elsewhere, then animated back to its resting
        // position with a matching factor-2 deceleration.
        iv_fab.setVisibility(View.VISIBLE);
        iv_fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    /**
     * view decides when a pull may start, and only three kinds are handled. For any other type
     * checkCanDoRefresh returns false, so a pull never starts.
     */
    public void setupPullToRefresh(final PtrFrameLayout ptr, final View view) {
        final int[] colors = getResources().getIntArray(R.array.refresh_colors);  //设置圆圈样式颜色
        // Stops horizontal swipes, such as a page switch, from being taken as a pull.
        ptr.disableWhenHorizontalMove(true);
        final MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 15 dp of space above the spinning circle and 10 dp below it, converted to pixels for
        // this display.
        header.setPadding(0, LocalDisplay.dip2px(getActivity(), 15), 0, LocalDisplay.dip2px(getActivity(), 10));
        header.setPtrFrameLayout(ptr);
        ptr.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull progress and the refresh
        // state.
        ptr.addPtrUIHandler(header);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (ptrRefreshListener != null) {
                    ptrRefreshListener.onPtrRefreshListener();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (view instanceof ScrollableLayout) {
                    return ((ScrollableLayout) view).canPtr();
                } else if (view instanceof CusRecyclerView) {
                    return ((CusRecyclerView) view).isOnTop();
                } else if (view instanceof WebView) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, (WebView) view, header);
                }
                return false;
            }
        });
        // Content moves the finger's distance divided by 1.7, so a 170 px drag moves it 100 px.
        ptr.setResistance(1.7f);//拖动距离比列控制
        // A refresh starts only after a pull of 1.2 times the header height.
        ptr.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr.setDurationToClose(200);
        ptr.setDurationToCloseHeader(1000);
        // With false, the refresh fires on release past the threshold, not as soon as the
        // threshold is reached.
        ptr.setPullToRefresh(false);
        ptr.setKeepHeaderWhenRefresh(true);  //刷新时，保持头部
        // Triggers the first refresh without a user pull, 100 ms after setup, so the frame has
        // time to lay out first.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh();
            }
        }, 100);
    }

}
