/*
 * Shows a three-column staggered grid of photos for one of three list types and pages through them
 * with HTTP POST requests. onCreateView builds the views and state, then sends a REFRESH request
 * for every type except PHTOT_SELECTED. For PHTOT_SELECTED, the first page arrives only through
 * the public setData or initLoad. Reaching the bottom sends a LOADMORE request keyed by the last
 * item's workid. Each response is parsed with Gson in setUpAdapter, which replaces or extends
 * squareDataPhotoList and passes it to setData; setData creates the adapter when the first data
 * arrives. Footer state changes go through the Handler, and isLoadComplete blocks a second
 * LOADMORE while one is pending.
 */
package com.sybeto.charactercamera.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sybeto.charactercamera.PhotoDetialActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.SquarePhotosAdapter;
import com.sybeto.charactercamera.entity.SquareDataJustPhoto;
import com.sybeto.charactercamera.entity.SquareDataPhotos;
import com.sybeto.charactercamera.entity.SquareInfo;
import com.sybeto.charactercamera.recyclerview.ExStaggeredGridLayoutManager;
import com.sybeto.charactercamera.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.sybeto.charactercamera.recyclerview.HeaderSpanSizeLookup;
import com.sybeto.charactercamera.recyclerview.LoadingFooter;
import com.sybeto.charactercamera.recyclerview.NetworkUtils;
import com.sybeto.charactercamera.recyclerview.RecyclerViewStateUtils;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.view.CusRecyclerView;
import com.sybeto.charactercamera.view.ScrollableHelper;
import com.sybeto.charactercamera.view.WrapContentStaggerLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SquarePhotoFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, CusRecyclerView.OnBottomListener
                                                                        , CusRecyclerView.OnHiddenOrShowListener, View.OnClickListener, SquarePhotosAdapter.SquarePhotoItemListener{

    private SquarePhotosAdapter photosAdapter;
    private SquareInfo squareInfo;
    /**
     * The list the adapter is given: REFRESH replaces it and LOADMORE appends to it, and its last
     * element supplies the paging key (lastid or lastlike) for the next LOADMORE.
     */
    private List<SquareDataPhotos> squareDataPhotoList;
    /**
     * Kept across onCreateView calls so the inflated layout is reused instead of inflated again.
     */
    private View view;
    public CusRecyclerView cusRecycler;
    private ImageView iv_square_fab;
    /**
     * One of PHTOT_SELECTED, PHTOT_HOT or PHTOT_NEWEST; any other value makes setUpParams add no
     * order parameter, but the request is still sent.
     */
    private int fragType;
    public static final String PHTOT_TYPE_KEY = "photo_type_key";
    //type
    public static final int PHTOT_SELECTED = 0x0110;
    public static final int PHTOT_HOT = 0x0111;
    public static final int PHTOT_NEWEST = 0x0112;
    //the refresh process
    public static final int REFRESH = 0x0113;
    public static final int LOADMORE = 0x0114;

    //footer state messages
    private static final int REQUEST_SUCCESS = 0x0115;
    private static final int LOAD_ERROR = 0x0116;

    /**
     * True while a LOADMORE request is pending. onButtom sets it, and only a successful LOADMORE
     * response clears it. After a failed LOADMORE it stays true, so only the error footer's click
     * can retry.
     */
    private boolean isLoadComplete = false;

    private static String url = "http://www.photo-app.example/index.php/Api_new/Discover/get_home_picture.html";
    private static String load_base_url = "http://www.photo-app.example/index.php/Api_new/Discover/load_picture.html";
    private String load_url = null;

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterAdapter;

    private AsyncRequestUtil asyncRequestUtil;
    /**
     * Cleared and refilled by setUpParams before every request.
     */
    private HashMap<String, String> paramsMap;
    private Gson gson;
    private static final String TAG = SquarePhotoFragment.class.getSimpleName();
    //record the photoId of clicked like
    private List<String> workIdList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments fragType keeps its default of 0, which matches none of the type codes.
        if (getArguments() != null) {
            fragType = getArguments().getInt(PHTOT_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.square_photo_frag_layout, container, false);
        } else {
            // A view can have only one parent, so the reused view must be detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        // initView must run first because it uses the view. initData must run before initLoad,
        // since setUpParams fills paramsMap and reads the lists. initData keeps the lists that the
        // adapter may already show.
        initView();
        initData();
        // PHTOT_SELECTED gets no request here.
        if (fragType != PHTOT_SELECTED) {
            initLoad(fragType, REFRESH);
        }
        return view;
    }

    /**
     * Creates the adapter lazily on the first call and forwards eventType so the adapter can tell
     * a replaced list from an appended one.
     */
    public void setData(List<SquareDataPhotos> list, int eventType) {
        this.squareDataPhotoList = list;
        if (photosAdapter == null) {
            initAdapter(list);
        }
        photosAdapter.setData(list, eventType);
    }

    /**
     * The photo adapter is wrapped in HeaderAndFooterRecyclerViewAdapter so RecyclerViewStateUtils
     * can attach the loading footer. The ExStaggeredGridLayoutManager set here replaces the
     * WrapContentStaggerLayoutManager from initView.
     */
    private void initAdapter(List<SquareDataPhotos> list) {
        photosAdapter = new SquarePhotosAdapter(getActivity(), list);
        photosAdapter.setSquarePhotoItemListener(this);
        mHeaderAndFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(photosAdapter);
        cusRecycler.setAdapter(mHeaderAndFooterAdapter);
        // 3 columns, vertical orientation
        ExStaggeredGridLayoutManager manager = new ExStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // The cast is to the wrapper adapter set a few lines earlier; the lookup gets that adapter
        // and the span count of 3.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter)cusRecycler.getAdapter(), manager.getSpanCount()));
        cusRecycler.setLayoutManager(manager);
    }

    //refresh or loadmore
    public void initLoad(int fragType, int eventType) {
        requestDataByFragType(fragType, eventType);
    }

    //channge params via fragType
    private void requestDataByFragType(int fragType, int eventType) {
        setUpParams(eventType, fragType);
        if (eventType == REFRESH) {
            asyncRequestUtil.requestPost(url, paramsMap, new SquarePhotoByFragType(eventType));
        } else if (eventType == LOADMORE) {
            asyncRequestUtil.requestPost(load_base_url, paramsMap, new SquarePhotoByFragType(eventType));
        }
    }

    /**
     * LOADMORE branches read the list's last element, so the list must not be empty. For example,
     * NEWEST with LOADMORE and a last workid of 42 gives order=new, an empty token and lastid=42.
     * SELECTED with REFRESH leaves the map empty.
     */
    private void setUpParams(int eventType, int fragType) {
        if (paramsMap != null) {
            paramsMap.clear();
        }
        if (fragType == PHTOT_SELECTED && eventType == LOADMORE) {
            paramsMap.put("order", "selection");
            paramsMap.put("token", "");
            paramsMap.put("lastid", squareDataPhotoList.get(squareDataPhotoList.size() - 1).getWorkid());
        } else if (fragType == PHTOT_HOT) {
            paramsMap.put("order", "like");
            paramsMap.put("token", "");
            if (eventType == LOADMORE) {
                // For HOT, ids carries every shown workid and lastlike carries the last item's
                // workid.
                paramsMap.put("ids", appendLikeWorkId(workIdList));
                paramsMap.put("lastlike", squareDataPhotoList.get(squareDataPhotoList.size() - 1).getWorkid());
            }
        } else if (fragType == PHTOT_NEWEST) {
            paramsMap.put("order", "new");
            paramsMap.put("token","");
            if (eventType == LOADMORE) {
                paramsMap.put("lastid", squareDataPhotoList.get(squareDataPhotoList.size() - 1).getWorkid());
            }
        }
    }

    /**
     * Joins the ids with commas and cuts the trailing comma, so [a, b, c] gives "a,b,c". It needs
     * at least one id, because the cut removes the last character.
     */
    private String appendLikeWorkId(List<String> workIdList) {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<workIdList.size(); i++) {
            sb.append(workIdList.get(i)).append(",");
        }
        System.out.println("LoadMore ids size:" + workIdList.size());
        System.out.println("LoadMore ids " + sb.toString().substring(0, sb.toString().length() - 1));
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    private void whenReuqestPhotosSuccess(String jsonStr, int eventType) {
        // Passes the fragType field, not the argument of the request, so the fragment's own type
        // decides the HOT bookkeeping.
        setUpAdapter(jsonStr, fragType, eventType);
    }

    private void setUpAdapter(String jsonStr, int fragType, int eventType) {
        SquareDataJustPhoto squareDataJustPhoto = gson.fromJson(jsonStr, SquareDataJustPhoto.class);
        //judge type
        if (eventType == REFRESH) {
            // On REFRESH the old list instance, which the adapter received earlier, is emptied
            // before the field is pointed at the parsed list.
            if (squareDataPhotoList != null) {
                squareDataPhotoList.clear();
            }
        }

        if (eventType == REFRESH) {
            this.squareDataPhotoList = squareDataJustPhoto.getData();
        } else if (eventType == LOADMORE) {
            squareDataPhotoList.addAll(squareDataJustPhoto.getData());
        }

        // For HOT, workIdList is rebuilt from the whole list, not only the new page. After pages
        // of 30 and 30 items it holds 60 ids, and all 60 are sent on the next LOADMORE.
        if (fragType == PHTOT_HOT) {
            if (workIdList != null) {
                workIdList.clear();
            }
            for (int i=0; i<squareDataPhotoList.size(); i++) {
                workIdList.add(squareDataPhotoList.get(i).getWorkid());
            }
        }
        setData(squareDataPhotoList, eventType);
    }

    private void initData() {
        gson = new Gson();
        // A new request helper and a new paramsMap are made each time the view is built.
        asyncRequestUtil = new AsyncRequestUtil();
        paramsMap = new HashMap<>();
        if (workIdList == null) {
            workIdList = new ArrayList<>();
        }
        if (squareDataPhotoList == null) {
            squareDataPhotoList = new ArrayList<>();
        }
    }

    private void initView() {
        // Scroll callbacks go to onButtom, onHide and onShow, and tapping the fab scrolls back to
        // the top; this layout manager is used until initAdapter installs its own.
        iv_square_fab = (ImageView)view.findViewById(R.id.iv_square_fab);
        cusRecycler = (CusRecyclerView)view.findViewById(R.id.recycler_square_photo);
        // 3 columns, vertical orientation
        cusRecycler.setLayoutManager(new WrapContentStaggerLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        cusRecycler.setOnBottomListener(this);
        cusRecycler.setOnHiddenOrShowListener(this);
        iv_square_fab.setOnClickListener(this);
    }

    public static SquarePhotoFragment newInstance(int fragType) {
        // The type travels in the arguments Bundle so onCreate can read it back, including after
        // the framework re-creates the fragment.
        SquarePhotoFragment f = new SquarePhotoFragment();
        Bundle b = new Bundle();
        b.putInt(PHTOT_TYPE_KEY, fragType);
        f.setArguments(b);
        return f;
    }

    @Override
    public View getScrollableView() {

        return cusRecycler;
    }

    @Override
    public void onButtom() {
        // The event is ignored while a load is pending or when nothing is shown yet; the empty
        // check also keeps setUpParams from reading the last element of an empty list.
        if (!isLoadComplete && !squareDataPhotoList.isEmpty()) {
            isLoadComplete = true;
            RecyclerViewStateUtils.setFooterViewState(getActivity(), cusRecycler, 30, LoadingFooter.State.Loading, null);
            initLoad(fragType, LOADMORE);
        }
    }

    /**
     * Retry attached to the NetWorkError footer. It ignores isLoadComplete and posts the request
     * whatever checkNetwork finds. A LOAD_ERROR that checkNetwork queues is handled after this
     * click returns, so the error footer replaces Loading again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkNetwork();
            RecyclerViewStateUtils.setFooterViewState(getActivity(), cusRecycler, 30, LoadingFooter.State.Loading, null);
            initLoad(fragType, LOADMORE);
        }
    };

    private void checkNetwork() {
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            handler.sendEmptyMessage(LOAD_ERROR);
        }
    }

    /**
     * Request callbacks only send message codes; the footer changes when the message is handled on
     * this Handler's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    RecyclerViewStateUtils.setFooterViewState(cusRecycler, LoadingFooter.State.Normal);
                    break;
                case LOAD_ERROR:
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), cusRecycler, 30, LoadingFooter.State.NetWorkError, mFooterClick);
                    break;
            }
        }
    };

    @Override
    public void onHide() {
        hideViews(iv_square_fab);
    }

    @Override
    public void onShow() {
        showViews(iv_square_fab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_square_fab:
                cusRecycler.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSquarePhotoItemListener(View view, int pos) {
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            whenInternetFailed();
        } else {
            Intent i = new Intent(getActivity(), PhotoDetialActivity.class);
            i.putExtra("workid", squareDataPhotoList.get(pos).getWorkid());
            i.putExtra("member_name", "图片详情");
            startActivity(i);
        }
    }


    /**
     * Keeps the eventType of the request it was created for, since REFRESH and LOADMORE callbacks
     * share this class.
     */
    class SquarePhotoByFragType implements AsyncRequestUtil.RequestPostResult {

        private int eventType;

        public SquarePhotoByFragType(int eventType) {
            this.eventType = eventType;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            if (eventType == REFRESH) {
                // A null body or one that does not start with "{" is dropped; for REFRESH nothing
                // else changes.
                if (response != null && response.startsWith("{")) {
                    whenReuqestPhotosSuccess(response, eventType);
                }
            } else if (eventType == LOADMORE) {
                // For LOADMORE, paging is unblocked and the footer is reset to Normal before the
                // body is checked, even when the body is then dropped.
                isLoadComplete = false;
                handler.sendEmptyMessage(REQUEST_SUCCESS);
                if (response != null && response.startsWith("{")) {
                    whenReuqestPhotosSuccess(response, eventType);
                }
            }
        }

        @Override
        public void onFail(String response) {
            // Only LOADMORE failures show the error footer; a failed REFRESH leaves the screen
            // unchanged.
            if (eventType == LOADMORE) {
                handler.sendEmptyMessage(LOAD_ERROR);
            }
        }
    }
}
