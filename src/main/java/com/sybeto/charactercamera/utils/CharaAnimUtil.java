/*
 * Fetches a character's animation data from the server with a token-carrying POST, and reads any
 * copy cached in SharedPreferences. getAnimsFromServer builds the parameters and sends them
 * through AsyncRequestUtil. It wraps the caller's RequestCharaAnimImpl in RequestPostResultImpl so
 * that each request event reaches it. hasLocalCache and getAnimsFromLocal read the anim_data
 * preferences by character id; none of these methods writes to them.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.entity.CharacterDatas;

import java.util.HashMap;

public class CharaAnimUtil {
    private Context context;
    SharedPreferences anim_preference;
    /**
     * 获取token的SharedPreferences
     */
    SharedPreferences token_preference;
    SharedPreferences.Editor anim_editor;
    AsyncRequestUtil asyncRequestUtil;
    HashMap<String,String> paramsMap;
    Gson gson;

    public CharaAnimUtil(Context context){
        this.context = context;
        gson = new Gson();
        // Cached animation JSON is keyed by character id.
        anim_preference = context.getSharedPreferences("anim_data", Context.MODE_PRIVATE);
        token_preference = context.getSharedPreferences("tokenInfo", Context.MODE_PRIVATE);
        anim_editor = anim_preference.edit();

    }
    /**
     * 描述：远程获取动画接口
     * @param characterDatas
     */
    public void getAnimsFromServer(CharacterDatas characterDatas,RequestCharaAnimImpl charaAnimImpl){
        // The request helper and the parameter map are both created lazily and then reused, so
        // repeated calls overwrite the same three keys instead of adding new ones.
        if(asyncRequestUtil == null){
            asyncRequestUtil = new AsyncRequestUtil();
        }
        if(paramsMap == null){
            paramsMap = new HashMap<>();
        }
        // If no token was saved, null is put for it.
        paramsMap.put("token",token_preference.getString("token",null));
        paramsMap.put("version","");
        paramsMap.put("character_id",characterDatas.getCharacter_id());

        asyncRequestUtil.requestPost(Constant.request_animation_url,paramsMap,new RequestPostResultImpl(charaAnimImpl));
    }

    /**
     * 描述：获得本地缓存动画的接口
     * @param characterDatas
     * @return
     */
    public String getAnimsFromLocal(CharacterDatas characterDatas){
        // Returns null when nothing is cached for this character id.
        return anim_preference.getString(characterDatas.getCharacter_id(),null);
    }

    /**
     * 描述：判断是否本地有缓存动画字段
     * @param characterDatas
     * @return
     */
    public boolean hasLocalCache(CharacterDatas characterDatas){
        return anim_preference.contains(characterDatas.getCharacter_id());
    }

    /**
     * 描述：请求接口内部结果回调实现
     */
    class RequestPostResultImpl implements AsyncRequestUtil.RequestPostResult{
        RequestCharaAnimImpl charaAnimImpl;

        public RequestPostResultImpl(RequestCharaAnimImpl charaAnimImpl){
            this.charaAnimImpl = charaAnimImpl;
        }
        @Override
        public void onStart() {
            // The caller's listener may be null, so each callback checks it before forwarding.
            if(charaAnimImpl != null){
                charaAnimImpl.onRequestAnimStart();
            }
        }

        @Override
        public void onSuccess(String json) {
            if(charaAnimImpl != null){
                charaAnimImpl.onRequestAnimSuccess(json);
            }
        }

        @Override
        public void onFail(String json) {
            if(charaAnimImpl != null){
                charaAnimImpl.onRequestAnimFail(json);
            }
        }
    }


    /**
     * 描述：本类请求接口实现
     */
    public interface RequestCharaAnimImpl{
        /**
         * onRequestAnimFail receives the empty message that AsyncRequestUtil produces.
         */
        void onRequestAnimStart();
        void onRequestAnimSuccess(String json);
        void onRequestAnimFail(String json);
    }
}
