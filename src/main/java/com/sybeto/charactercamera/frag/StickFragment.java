/*
 * Builds a sticker panel: a horizontal row of series tabs above a container that shows one
 * StickBaseFragment per series, one at a time. When the view is created, the series JSON is read
 * from SharedPreferences if stored there; otherwise it is fetched with a POST request. getData
 * turns the JSON array into StickerSeries objects. showSeriesTabs sizes the tab grid, registers
 * restored pages and selects the first tab. selectTab hides every page in map and then adds or
 * shows the chosen one in a single transaction.
 */
package com.sybeto.charactercamera.frag;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.StickSeriesGridAdapter;
import com.sybeto.charactercamera.entity.Sticker;
import com.sybeto.charactercamera.entity.StickerSeries;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StickFragment extends Fragment {
    GridView stick_gv;//表情系列栏目
    RelativeLayout rl_sticker_series;//系列展示栏
    List<StickerSeries> datas;
    StickSeriesGridAdapter seriesGridAdapter;
    Gson gson;
    FragmentManager fm;
    JsonParser parser;
    StickBaseFragment stickBaseFrag;//基础表情栏
    /**
     * Keyed by stickerset_id, so selectTab reuses a page instead of adding a second one with the
     * same tag.
     */
    Map<String,StickBaseFragment> map;
    List<Sticker> stick_datas;
    /**
     * Sent empty with the sticker request.
     */
    HashMap<String,String> paramsMap = new HashMap<>();
    AsyncRequestUtil asyncRequestUtil;
    SharedPreferences sp;//用于临时存储表情包json数据
    SharedPreferences.Editor et;
    public static final String STICK_PREFERENCE = "stick_data";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        parser = new JsonParser();
        asyncRequestUtil = new AsyncRequestUtil();
        datas = new ArrayList<>();
        stick_datas = new ArrayList<>();
        map = new HashMap<>();
        fm = getActivity().getFragmentManager();
        sp = getActivity().getSharedPreferences(STICK_PREFERENCE, Context.MODE_PRIVATE);
        et = sp.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stick_frg, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        stick_gv = (GridView) view.findViewById(R.id.gd_stick_frag);
        rl_sticker_series = (RelativeLayout) view.findViewById(R.id.rl_sticker_series);
        // Once a response is stored, it is reused here and no request is made.
        if(sp.contains(STICK_PREFERENCE)){
            setData(sp.getString(STICK_PREFERENCE, null));
        }else{
            RequestJson();
        }

    }

    public void setData(String jsonStr){
        datas = getData(jsonStr);
        showSeriesTabs(datas);
    }

    public void showSeriesTabs(final List<StickerSeries> stickseries) {

        ViewGroup.LayoutParams params = stick_gv.getLayoutParams();
        // Each tab gets a seventh of the screen width, and the division happens before the
        // multiply. With a 1080 px screen and 9 series, 1080/7 = 154, so the grid is 154*9 = 1386
        // px wide with one column per series.
        params.width = DensityUtil.getScreenWidth(getActivity()) / 7 * stickseries.size();
        stick_gv.setLayoutParams(params);
        stick_gv.setNumColumns(stickseries.size());
        seriesGridAdapter = new StickSeriesGridAdapter(stickseries, getActivity());
        stick_gv.setAdapter(seriesGridAdapter);
        // Pages restored with the activity are found by their tag, so they are hidden and shown
        // like the ones added here.
        for (StickerSeries s : stickseries) {
            Fragment page = fm.findFragmentByTag("stick" + s.getStickerset_id());
            if (page != null) {
                map.put(s.getStickerset_id(), (StickBaseFragment) page);
            }
        }
        //默认先展示第一个分组
        if (!stickseries.isEmpty()) {
            selectTab(stickseries,0);
        }
        stick_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The previously tapped cell is kept as the grid's tag so its background can be
                // reset to white before the new cell is highlighted.
                if(parent.getTag()!=null){
                    ((View)parent.getTag()).setBackgroundColor(getResources().getColor(R.color.white));
                }
                parent.setTag(view);
                view.setBackgroundColor(getResources().getColor(R.color.event_bg));
                selectTab(stickseries,position);
            }
        });
    }

    /**
     * All pages in map are hidden first and then one is added or shown, so only the chosen page
     * stays visible. commitAllowingStateLoss lets the commit go through after the activity's state
     * is saved, at the cost of this change being missing on restore.
     */
    public void selectTab(List<StickerSeries> stickseries,int position) {
        FragmentTransaction ft = fm.beginTransaction();

        HideFragment(ft);
        if (!map.containsKey(stickseries.get(position).getStickerset_id())) {
            stickBaseFrag = new StickBaseFragment();
            stick_datas = stickseries.get(position).getSticker();
            Bundle bundle = new Bundle();
            // The cast needs the series' sticker list to be Serializable at runtime;
            // StickBaseFragment reads it back as an ArrayList.
            bundle.putSerializable("list", (Serializable) stick_datas);
            stickBaseFrag.setArguments(bundle);
            // The tag "stick" plus the id is what showSeriesTabs searches for to find pages after
            // re-creation.
            ft.add(R.id.stick_fl, stickBaseFrag, "stick" + stickseries.get(position).getStickerset_id());
            map.put(stickseries.get(position).getStickerset_id(), stickBaseFrag);
        } else {
            stickBaseFrag = map.get(stickseries.get(position).getStickerset_id());
            ft.show(stickBaseFrag);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds a hide for every non-null page in map to ft but does not commit; selectTab commits.
     */
    public void HideFragment(FragmentTransaction ft) {
        Iterator iterator = map.values().iterator();
        while (iterator.hasNext()) {
            StickBaseFragment sf = (StickBaseFragment) iterator.next();
            if (sf != null) {
                ft.hide(sf);
            }
        }
    }

    /**
     * Expects a top-level JSON array. Each element is mapped to a StickerSeries; any other JSON
     * value gives an empty list.
     */
    public List<StickerSeries> getData(String jsonStr) {
        List<StickerSeries> list = new ArrayList<>();
        JsonElement element = null;
        // A null string skips parsing and yields an empty list; text that is not valid JSON makes
        // parser.parse throw.
        if(jsonStr!=null){
            element = parser.parse(jsonStr.trim());
        }

        JsonArray jsonArray = new JsonArray();
        if (element != null && element.isJsonArray()) {
            jsonArray = element.getAsJsonArray();
        }

        Iterator it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonElement e = (JsonElement) it.next();
            // One StickerSeries per array element, kept in array order.
            StickerSeries series = gson.fromJson(e, StickerSeries.class);
            list.add(series);
        }
        return list;
    }

    public void RequestJson() {
        // The response may arrive after the fragment is detached. The cache write does not depend
        // on that, but setData runs only while getActivity is non-null.
        asyncRequestUtil.requestPost(Constant.request_sticker_url, paramsMap, new AsyncRequestUtil.RequestPostResult() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final String json) {
                System.out.println("stickStr:" + json);
                // The raw response is stored under STICK_PREFERENCE, the same name as the
                // preferences file, only if it holds series, so a bad body is asked for again.
                if (!getData(json).isEmpty()) {
                    et.putString(STICK_PREFERENCE, json);
                    et.commit();
                }
                if (getActivity() != null) {
                    setData(json);
                }
            }

            @Override
            public void onFail(String response) {

            }
        });

    }
}
