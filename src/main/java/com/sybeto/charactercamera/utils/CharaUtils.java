/*
 * Decides whether a character described by JSON may be shown and, if so, sends that JSON to a
 * Unity object for CG or AR display. decideCharas parses the JSON, then checks the user's group id
 * from the token preferences. Group "0" always forwards; group "1" first runs decideCountry on the
 * series access rule held in CharaFragment's static fields. decideCountry stores its verdict in
 * the flag field. SendCharaDataToUnity then acts on that verdict, either messaging Unity or
 * showing a region-unavailable toast.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybeto.charactercamera.entity.CharaMsgData;
import com.sybeto.charactercamera.frag.CharaFragment;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.unity3d.player.UnityPlayer;

public class CharaUtils {

    public static final int CG_TYPE = 1;
    public static final int AR_TYPE = 2;

    private Context context;
    SharePreferenceUtil tokenSpUtil;


    public CharaUtils(Context context) {
        this.context = context;
        tokenSpUtil = new SharePreferenceUtil(context,"tokenInfo");
    }

    /**
     * Only the INCLUDE or EXCLUDE constants are ever assigned, so the == comparisons against them
     * hold; the value persists between calls.
     */
    String flag = null;    //用于判断是否包含和排除
    private static final String INCLUDE = "include";//包含
    private static final String EXCLUDE = "exclude";//排除
    public void decideCharas(String json,int type){
        System.out.println("chara_json:" + json);
        Gson gson = null;
        if(gson == null){
            gson = new Gson();
        }
        CharaMsgData charaMsgData = gson.fromJson(json,CharaMsgData.class);
        System.out.println("lsl_chara_id:" + charaMsgData.getmCharacterID());
        System.out.println("lsl_chara_path:" + charaMsgData.getmPath());
        //根据分组id和地区决定
        if(tokenSpUtil.getGroupId().equals("0")){
            // Types other than CG_TYPE and AR_TYPE send nothing.
            if(type == CG_TYPE){
                sendMagToUnity("_plantFormInteractions","ShowChara",json);
            }else if(type == AR_TYPE){
                sendMagToUnity("_ArInteractions","ShowArChara",json);
            }
        }else if(tokenSpUtil.getGroupId().equals("1")){
            System.out.println("#type:"+CharaFragment.serie_access_type +"\n#region:"+ CharaFragment.serie_access_region);
            //通过CharaFragment 获得type和region
            decideCountry(CharaFragment.serie_access_type,CharaFragment.serie_access_region);
            // If the mark matched neither mode, flag keeps its previous value, which is null on
            // the first call, and a null flag leads to no action.
            if(flag != null){
                if(flag == INCLUDE){
                    SendCharaDataToUnity(flag,json,type);
                }else if(flag == EXCLUDE){
                    SendCharaDataToUnity(flag,json,type);
                }
            }
        }
    }

    /**
     * 判断是否包含或者排除当前地区
     * @param mark
     */
    public void decideCountry(String mark,String country){
        //获取Token中的地区数据
        System.out.println("tokenSpUtil:"+tokenSpUtil.getCountry());
        System.out.println(" mark:"+mark +"\tcountry:"+country);
        if(mark.equals(INCLUDE)){//type ：include
            if(country.isEmpty()){//string ：空
                flag = EXCLUDE;
            }
            if(country.contains(",")){//包含了逗号
                String[] cous = country.split(",");

                // The loop sets EXCLUDE for each non-matching entry and stops at the first match.
                // For example, "US,CN" with token country "CN" becomes EXCLUDE after "US", then
                // INCLUDE and break.
                for(int i=0;i<cous.length;i++){
                    if(cous[i].toString().equals(tokenSpUtil.getCountry())){
                        flag = INCLUDE;
                        break;
                    }
                        flag = EXCLUDE;
                }
            }else if(!country.contains(",")){//没有逗号
                // A single entry must equal the token country exactly, with case-sensitive
                // comparison.
                if(country.equals(tokenSpUtil.getCountry())){
                    flag = INCLUDE;
                }else{
                    flag = EXCLUDE;
                }
            }
        }else if(mark.equals(EXCLUDE)){//type ：exclude
            if(country.isEmpty()){//string ：空
                flag = INCLUDE;
            }
            if(country.contains(",")){//包含了逗号

                String[] cous = country.split(",");

                // This mirrors the include loop: a match anywhere yields EXCLUDE; otherwise the
                // last non-match leaves INCLUDE.
                for(int i=0;i<cous.length;i++){
                    if(cous[i].equals(tokenSpUtil.getCountry())){
                        flag = EXCLUDE;
                        break;
                    }else{
                        flag = INCLUDE;
                        }
                }
            }else if(!country.contains(",")){//没有逗号
                if(country.equals(tokenSpUtil.getCountry())){
                    flag = EXCLUDE;
                }else{
                    flag = INCLUDE;
                }
            }
        }
        System.out.println("mFlag:"+flag);

    }

    public void SendCharaDataToUnity(String flag,String json,int type){
        // Any flag other than INCLUDE, including EXCLUDE, shows the toast instead of reaching
        // Unity.
        if(flag ==  INCLUDE){
            if(type == CG_TYPE){
                System.out.println("chara_json_plantFormInteractions");
                sendMagToUnity("_plantFormInteractions","ShowChara",json);
            }else if(type == AR_TYPE){
                System.out.println("chara_json_ArInteractions");
                sendMagToUnity("_ArInteractions","ShowArChara",json);
            }
        }else{
            Toast.makeText(context,"由于版权原因，该角色在当地不可用",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 调用Unity发送消息
     * @param objectName
     * @param functionName
     * @param msg
     */
    public void sendMagToUnity(String objectName,String functionName,String msg){
        // UnitySendMessage calls the named method on the named Unity GameObject, with the string
        // as its argument.
        UnityPlayer.UnitySendMessage(objectName,functionName,msg);
    }
}
