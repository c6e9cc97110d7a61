/*
 * Shows a vertical list of series, sorted according to the type passed to newInstance: newest by
 * dateline, selected by selection value, hot by picture count. initLoad asks the inherited
 * getSeriesDataUtil for data, with this fragment as the callback. onRequestSuccess parses a JSON
 * reply, or on a "1" reply falls back to series data cached in seriesSpUtil. Pull-to-refresh and
 * the no-network panel's button both run initLoad again.
 */
package com.sybeto.charactercamera.frag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.SeriesAdapter;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.cusview.ProgressWheel;
import com.sybeto.charactercamera.entity.SeriesDataInfo;
import com.sybeto.charactercamera.entity.SeriesDatas;
import com.sybeto.charactercamera.recyclerview.NetworkUtils;
import com.sybeto.charactercamera.utils.GetSeriesDataUtils;
import com.sybeto.charactercamera.view.CusRecyclerView;
import com.sybeto.charactercamera.view.WrapContentLineLayoutManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SeriesCommonFragment extends DisBaseFragment implements SeriesAdapter.OnItemClickListener, GetSeriesDataUtils.WhenRequestCompleted, DisBaseFragment.PtrRefreshListener, View.OnClickListener {
    /**
     * SERIES_TYPE
     */
    public static final String SERIES_TYPE = "series_type";
    /**
     * Type codes stored under SERIES_TYPE; any other value leaves the list in server order.
     */
    public static final int SERIES_SELECTED = 272;
    public static final int SERIES_HOT = 273;
    public static final int SERIES_NEWEST = 274;
    private View view;
    private CusRecyclerView recyclerView;
    private List<SeriesDatas> seriesList;
    private SeriesAdapter seriesAdapter;
    private PtrFrameLayout ptr;
    /**
     * Stays 0 when no arguments were set, so sortList leaves the order unchanged.
     */
    private int series_type;
    private RelativeLayout rela_no_network;
    private ProgressWheel progressWheel;
    private Button btn_refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            series_type = getArguments().getInt(SERIES_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.series_newest_layout, container, false);
        // initViews must run before initLoad, because the request callbacks use ptr, recyclerView
        // and rela_no_network.
        initViews();
        initDatas();
        initLoad();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh_no_network);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_no_network);

        rela_no_network = (RelativeLayout) view.findViewById(R.id.rela_no_network);
        ptr = (PtrFrameLayout) view.findViewById(R.id.ptr);
        recyclerView = (CusRecyclerView) view.findViewById(R.id.series_recycleview);
        recyclerView.setLayoutManager(new WrapContentLineLayoutManager(getActivity(), WrapContentLineLayoutManager.VERTICAL, false));
        recyclerView.setOnTouchListener(new RecyclerTouchListener());
        // Both helpers come from DisBaseFragment; registering this fragment routes pull gestures
        // to onPtrRefreshListener.
        setupPullToRefresh(ptr, recyclerView);
        setPtrRefreshListener(this);
        btn_refresh.setOnClickListener(this);
        // The no-network panel is only shown here and is hidden again by the first successful
        // response.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            rela_no_network.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    class RecyclerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consumes touches while the pull-to-refresh is running, so list items can't be tapped
            // mid-refresh.
            return ptr.isRefreshing();
        }
    }

    private void setUpAdapter(String json) {
        // Empties the previous list object before the reference is replaced with the newly parsed
        // series.
        if (seriesList != null) {
            seriesList.clear();
        }
        SeriesDataInfo dataInfo = gson.fromJson(json, SeriesDataInfo.class);
        seriesList = dataInfo.getSeries();
        //排序
        sortList(seriesList, series_type);
        if (seriesAdapter == null) {
            seriesAdapter = new SeriesAdapter(seriesList, getActivity());
        } else {
            seriesAdapter.setData(seriesList);
        }
        // The adapter is reused through setData when it exists, but it is set on the list again on
        // every load.
        recyclerView.setAdapter(seriesAdapter);
        seriesAdapter.setOnItemClickListener(this);
    }

    /**
     * 对系列进行排序
     */
    private void sortList(List<SeriesDatas> list, int series_type) {
        if (series_type == SERIES_NEWEST)/**最新*/ {
            Collections.sort(list, new Comparator<SeriesDatas>() {
                @Override
                @SuppressLint("UseValueOf")
                public int compare(SeriesDatas lhs, SeriesDatas rhs) {
                    // Each dateline is wrapped in an Integer so that compareTo orders them
                    // numerically.
                    return new Integer(rhs.getDateline()).compareTo(new
                            Integer(lhs.getDateline()));
                }
            });
        } else if (series_type == SERIES_SELECTED)/*精选*/ {
            Collections.sort(list, new Comparator<SeriesDatas>() {
                @Override
                public int compare(SeriesDatas lhs, SeriesDatas rhs) {
                    return rhs.getSelection().compareTo(lhs.getSelection());
                }
            });
        } else if (series_type == SERIES_HOT)/*热门*/ {
            Collections.sort(list, new Comparator<SeriesDatas>() {
                @Override
                public int compare(SeriesDatas lhs, SeriesDatas rhs) {
                    return rhs.getPic_num().compareTo(lhs.getPic_num());
                }
            });
        }
    }

    private void initDatas() {
        seriesList = new ArrayList<>();
    }

    private void initLoad() {
        // Without network, the pull indicator is stopped straight away and a no-network toast is
        // shown.
        if (NetworkUtils.isNetAvailable(getActivity())) {
            getSeriesDataUtil.getSeriesData(this);
        } else {
            ptr.refreshComplete();
            Toast.makeText(getActivity(), StateData.no_netWork_tips,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获得该fragment的实例
     */
    public static SeriesCommonFragment newInstance(int series_type) {
        SeriesCommonFragment commonFragment = new SeriesCommonFragment();
        Bundle bundle = new Bundle();
        // onCreate reads this value back into series_type.
        bundle.putInt(SERIES_TYPE, series_type);
        commonFragment.setArguments(bundle);
        return commonFragment;
    }

    /**
     * recyclerview点击监听
     */
    @Override
    public void OnItemClick(View view, int position) {
        // The position indexes seriesList, which is in sorted order, so it matches the row that
        // was tapped.
        ToSeriesDetail(seriesList.get(position).getSerie_id());
    }

    @Override
    public void onRequestSuccess(String json) {
        // The refresh indicator stops first, whatever the reply contains.
        ptr.refreshComplete();
        if (rela_no_network.getVisibility() == View.VISIBLE) {
            rela_no_network.setVisibility(View.GONE);
        }
        // A body starting with "{" is parsed directly. "1" falls back to the series data cached in
        // seriesSpUtil, with an error toast when none is stored. Anything else only shows the
        // error toast.
        if (json.startsWith("{")) {
            setUpAdapter(json);
        } else if (json.equals("1")) {
            if (seriesSpUtil.containsSeriesData()) {
                setUpAdapter(seriesSpUtil.getSeriesData());
            } else {
                Toast.makeText(getActivity(), "数据错误，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "数据错误，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestFailed() {
        ptr.refreshComplete();
        Toast.makeText(getActivity(), "请求失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPtrRefreshListener() {
        // Without network, the pull indicator is stopped without making a request.
        if (NetworkUtils.isNetAvailable(getActivity())) {
            initLoad();
        } else {
            ptr.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_refresh is registered with this listener. It swaps the retry button for the
        // progress wheel and starts a load.
        if (NetworkUtils.isNetAvailable(getActivity())) {
            btn_refresh.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);
            initLoad();
        } else {
            Toast.makeText(getActivity(), StateData.no_netWork_tips, Toast.LENGTH_SHORT).show();
        }
    }
}
