/*
 * Shows one sticker series as a grid and sends each sticker whose download completes to the Unity
 * player as JSON. The sticker list comes from the "list" argument in onCreate. When that list is
 * non-empty, a MARK message is queued. Its handler builds the adapter and attaches it to the grid
 * that onViewCreated finds, so the message must be handled after onViewCreated has run.
 */
package com.sybeto.charactercamera.frag;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.BaseStickAdapter;
import com.sybeto.charactercamera.entity.Sticker;
import com.sybeto.charactercamera.utils.MakeJsonUtil;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class StickBaseFragment extends Fragment{
    GridView gridview;
    Context context;
    BaseStickAdapter adapter;
    /**
     * Replaced by the "list" argument in onCreate, which may be null.
     */
    ArrayList<Sticker> list = new ArrayList<Sticker>();
    LayoutInflater inflater = null;
    MakeJsonUtil makeJsonUtil;
    private static final int MARK = 0;
    private final static String TAG = "StickFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        makeJsonUtil = new MakeJsonUtil();
        Bundle args=getArguments();
        if(args!=null){
            list=(ArrayList<Sticker>)args.getSerializable("list");
            if(list!=null&&list.size()>0){
                // Posted instead of run here, because gridview is only assigned later in
                // onViewCreated.
                handler.obtainMessage(MARK).sendToTarget();
            }
            super.onCreate(savedInstanceState);
        }
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MARK:
                    // The adapter is created once and reused when the message is handled again.
                    if(adapter==null){
                        adapter = new BaseStickAdapter(list, getActivity());
                    }
                    gridview.setAdapter(adapter);
                    adapter.setStickerDownload(new BaseStickAdapter.StickerDownloadComp() {
                        @Override
                        public void onCompleted(Sticker sticker) {
                            // Only non-null JSON is sent, as a ShowSticker message to the
                            // _plantFormInteractions object in Unity.
                            if (makeJsonUtil.MakeStickerJson(sticker) != null) {
                                UnityPlayer.UnitySendMessage("_plantFormInteractions", "ShowSticker", makeJsonUtil.MakeStickerJson(sticker));
                            }
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_stick_frag, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gridview = (GridView) view.findViewById(R.id.base_stick_gv);
        super.onViewCreated(view, savedInstanceState);
    }
}
