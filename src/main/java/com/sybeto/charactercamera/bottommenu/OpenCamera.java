/*
 * Opens the Unity camera scene: each open call first requests series data with this object as the
 * completion listener, then sends openCamera to the Unity object "LslLight" and destroys the
 * member fragment held by the login dialog manager.
 */
package com.sybeto.charactercamera.bottommenu;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybeto.charactercamera.newlogin.LoginDialogManager;
import com.sybeto.charactercamera.utils.GetSeriesDataUtils;
import com.unity3d.player.UnityPlayer;

public class OpenCamera implements GetSeriesDataUtils.WhenRequestCompleted {
    Context context;
    SharedPreferences sp_serId;
    GetSeriesDataUtils getSeriesDataUtils;
    public static final String PREFERENCE_SERID = "sp_serId";
    public OpenCamera(Context context) {
        this.context = context;
        sp_serId = context.getSharedPreferences(PREFERENCE_SERID, Context.MODE_PRIVATE);
        getSeriesDataUtils = new GetSeriesDataUtils(context);
    }

    public void openCamera() {
        getSeriesData();
        UnityPlayer.UnitySendMessage("LslLight", "openCamera", "1");
        LoginDialogManager.GetInstance().destoryMemberFragment();
    }

    public void openCamera(String serie_id) {
        getSeriesData();
        // Stores the series id under PREFERENCE_SERID, the same file and key that start_camera in
        // the JavaScript bridge writes, with a synchronous commit before the camera opens.
        sp_serId.edit().putString(PREFERENCE_SERID,serie_id).commit();
        UnityPlayer.UnitySendMessage("LslLight", "openCamera", "1");
        LoginDialogManager.GetInstance().destoryMemberFragment();
    }

    public void openArCamera() {
        UnityPlayer.UnitySendMessage("LslLight", "openARCamera", "1");
    }

    public void getSeriesData() {
        getSeriesDataUtils.getSeriesData(this);
    }

    /**
     * Both request callbacks are empty, so the outcome of getSeriesData does not affect opening
     * the camera.
     */
    @Override
    public void onRequestSuccess(String message) {

    }

    @Override
    public void onRequestFailed() {

    }
}
