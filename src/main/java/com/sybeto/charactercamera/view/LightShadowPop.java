/*
 * Builds a bottom popup for adjusting a Unity scene's lighting. Two SeekArc controls set light and
 * shadow intensity, and a circular pad sets shadow direction; each change goes through
 * UnityPlayer.UnitySendMessage to the "_plantFormInteractions" object. The constructor inflates
 * the layout and creates the PopupWindow and help dialog once, so showPop can be called
 * repeatedly. showPop seeds both arcs from Unity's current values, shows the popup, opens the help
 * animation on first use and hides the static controls on UnityActivity. The dismiss listener
 * brings four of those controls back and leaves pb_native_next hidden.
 */
package com.sybeto.charactercamera.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.UnityActivity;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.unity3d.player.UnityPlayer;

public class LightShadowPop {
    LayoutInflater inflater;
    View view;
    PopupWindow light_shadow_pop;
    Context context;
    View parentView;
    /**
     * Screen height and width in pixels, read once in the constructor and used to size the popup.
     */
    int sh = 0, sw = 0;
    int light_width = 0, shadow_width = 0, light_direction_out_width = 0, light_direction_in_width = 0;
    int bar_height = 0;
    ImageView iv_large, iv_small;
    SLImageDialog slImageDialog;
    ImageView iv_sl_help;

    SeekArc changeLightSeek, changeShadowSeek;
    SharedPreferences settings;
    boolean ls_first;

    private static final String TAG = "LightShadowPop";

    /**
     * Marks given to SeekArcTouchListener so it can tell which arc a change came from.
     */
    private static final String CHARACTER_SHADOW = "0";
    private static final String CHARACTER_LIGHT = "1";



    /**
     * The context must be an Activity, because it is cast to one here.
     */
    public LightShadowPop(Context context, View view) {
        this.context = context;
        parentView = view;
        sh = DensityUtil.getScreenHeight((Activity) context);
        sw = DensityUtil.getScreenWidth((Activity) context);
        inflater = LayoutInflater.from(context);

        initViews();
    }

    public void initViews() {
        slImageDialog = new SLImageDialog(context);

        view = inflater.inflate(R.layout.control_chara_pop, null);
        iv_large = (ImageView) view.findViewById(R.id.large_iv);
        iv_small = (ImageView) view.findViewById(R.id.small_iv);
        iv_sl_help = (ImageView) view.findViewById(R.id.iv_sl_help);
        iv_sl_help.setOnClickListener(new HelpOnclickListener());

        changeLightSeek = (SeekArc) view.findViewById(R.id.light_seekbar);
        changeShadowSeek = (SeekArc) view.findViewById(R.id.shadow_seekbar);

        // Each arc gets its own listener instance carrying a mark, so one listener class routes
        // changes to two different Unity methods.
        changeLightSeek.setOnSeekArcChangeListener(new SeekArcTouchListener(CHARACTER_LIGHT));
        changeShadowSeek.setOnSeekArcChangeListener(new SeekArcTouchListener(CHARACTER_SHADOW));

        iv_large.setOnTouchListener(touchListener); //调整阴影点
        // Width is the screen width. Height is what remains after a square the size of the screen
        // width and a further 38dp, so a 1080x1920 screen at density 3 gives 1920 - 1080 - 114 =
        // 726 pixels.
        light_shadow_pop = new PopupWindow(view,
                sw,
                sh - sw - DensityUtil.dip2px(context, 38));
        light_shadow_pop.setTouchable(true);
        light_shadow_pop.setFocusable(true);
        // A non-null background lets the focusable popup be closed by outside touches and the back
        // key on older platform versions, which then runs the dismiss listener below.
        light_shadow_pop.setBackgroundDrawable(new BitmapDrawable());
        light_shadow_pop.setAnimationStyle(R.style.chara_animation);

        light_shadow_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the controls that showPop hid; pb_native_next is not restored here.
                UnityActivity.btn_back.setVisibility(View.VISIBLE);
                UnityActivity.btn_next.setVisibility(View.VISIBLE);
                UnityActivity.tv_native_top.setVisibility(View.VISIBLE);
                UnityActivity.iv_3d_help.setVisibility(View.VISIBLE);
            }
        });
    }

    //初始化布局参数
    private void setViewParams() {
        ViewGroup.LayoutParams iv_large_params = iv_large.getLayoutParams();
        iv_large_params.width = light_direction_out_width;
        iv_large_params.height = light_direction_out_width;
        iv_large.setLayoutParams(iv_large_params);

        ViewGroup.LayoutParams iv_small_params = iv_small.getLayoutParams();
        iv_small_params.width = light_direction_in_width;
        iv_small_params.height = light_direction_in_width;
        iv_small.setLayoutParams(iv_small_params);

        ViewGroup.LayoutParams light_seek_params = changeLightSeek.getLayoutParams();
        light_seek_params.width = light_width;
        light_seek_params.height = light_width;
        changeLightSeek.setLayoutParams(light_seek_params);

        ViewGroup.LayoutParams shadow_seek_params = changeShadowSeek.getLayoutParams();
        shadow_seek_params.width = shadow_width;
        shadow_seek_params.height = shadow_width;
        changeShadowSeek.setLayoutParams(shadow_seek_params);
    }

    //改变阴影位置
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //大圆直径=150dp, 小圆直径=30dp
            int sw = DensityUtil.dip2px(context, 30);
            int lw = DensityUtil.dip2px(context, 150);

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Bounds of the knob centred on the touch point, in the pad's own coordinates.
                    int l = x - sw / 2;
                    int t = y - sw / 2;
                    int r = x + sw / 2;
                    int b = y + sw / 2;

                    // Squared distance from the pad centre, using integer halves of the diameters.
                    double d = (x - lw / 2) * (x - lw / 2) + (y - lw / 2) * (y - lw / 2);

                    // The knob moves only while it would lie wholly inside the pad, so at density
                    // 1 the distance must be under 75 - 15 = 60 pixels. Near the rim the knob
                    // stays where it last was, while the value sent below keeps following the
                    // finger.
                    if (Math.sqrt(d) < (lw / 2 - sw / 2)) {
                        iv_small.layout(l, t, r, b);
                    }
                    // Maps the touch to -1..1 on each axis around the pad's centre, with y flipped so
                    // up is positive. At density 1, lw becomes 120 (the small circle's range), so the
                    // centre (75, 75) gives (0, 0) and a touch at (135, 15) gives (1, 1).
                    lw = lw - sw;
                    float locX = x - (lw + sw) / 2.0f;
                    float locY = (y - (lw + sw) / 2.0f) * -1.0f;
                    float outX = 2 * locX / lw;
                    float outY = 2 * locY / lw;

                    // Clamps each axis because a drag can leave the pad. At density 1, x = 200
                    // gives 2 * 125 / 120 ≈ 2.08, which is sent as 1.
                    if (outX < -1) {
                        outX = -1;
                    } else if (outX > 1) {
                        outX = 1;
                    }

                    if (outY < -1) {
                        outY = -1;
                    } else if (outY > 1) {
                        outY = 1;
                    }

                    // Sends the two floats joined by a bar, e.g. "0.5|-1.0"; only moves update
                    // Unity.
                    sendUnityMsg("shadowController", outX + "|" + outY);

                    break;
                // A press places the knob with the same geometry as a move; its mapped values are
                // only printed.
                case MotionEvent.ACTION_DOWN:
                    System.out.println("wheelLocationInfo:" + event.getX() + "\t" + event.getY());
                    int dx = (int) event.getX();
                    int dy = (int) event.getY();

                    int dl = dx - sw / 2;
                    int dt = dy - sw / 2;
                    int dr = dx + sw / 2;
                    int db = dy + sw / 2;

                    double dd = (dx - lw / 2) * (dx - lw / 2) + (dy - lw / 2) * (dy - lw / 2);

                    if (Math.sqrt(dd) < (lw / 2 - sw / 2)) {
                        iv_small.layout(dl, dt, dr, db);
                    }

                    lw = lw - sw;
                    float dcurX = dx - (lw + sw) / 2.0f;
                    float dcurY = (dy - (lw + sw) / 2.0f) * -1.0f;
                    float dendX = 2 * dcurX / lw;
                    float dendY = 2 * dcurY / lw;

                    if (dendX < -1) {
                        dendX = -1;
                    } else if (dendX > 1) {
                        dendX = 1;
                    }

                    if (dendY < -1) {
                        dendY = -1;
                    } else if (dendY > 1) {
                        dendY = 1;
                    }

                    System.out.println(dendX + "|" + dendY);

                    break;

            }
            // Returning true claims the gesture, so the pad keeps receiving its MOVE events.
            return true;
        }
    };

    /**
     * Both arguments are intensities as decimal strings, scaled to arc progress, so "0.75" becomes
     * 75. Float.parseFloat throws on null or non-numeric text.
     */
    public void showPop(String lightIntentsity, String shadowIntensity) {
        changeLightSeek.setProgress((int) (Float.parseFloat(lightIntentsity) * 100));
        changeShadowSeek.setProgress((int) (Float.parseFloat(shadowIntensity) * 100));
        light_shadow_pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Checked on every show, but the help dialog opens only until the flag has been cleared.
        whenFirstRun();
        UnityActivity.btn_back.setVisibility(View.GONE);
        UnityActivity.btn_next.setVisibility(View.GONE);
        UnityActivity.tv_native_top.setVisibility(View.GONE);
        UnityActivity.pb_native_next.setVisibility(View.GONE);
        UnityActivity.iv_3d_help.setVisibility(View.GONE);
    }

    class HelpOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            slImageDialog.showDialog();
        }
    }

    public void whenFirstRun() {
        // The "ls_first" flag in the private "first_running" preferences defaults to true, so the
        // help animation shows until false has been written.
        settings = context.getSharedPreferences("first_running", Activity.MODE_PRIVATE);
        ls_first = settings.getBoolean("ls_first", true);

        if (ls_first) {
            slImageDialog.showDialog();
            SharedPreferences.Editor editor = settings.edit();
            if (ls_first) {
                editor.putBoolean("ls_first", false);
            }

            // commit writes synchronously, so the flag is stored before the next showPop reads it.
            editor.commit();
        }
    }

    class SeekArcTouchListener implements SeekArc.OnSeekArcChangeListener {

        String mark;

        public SeekArcTouchListener(String mark) {
            this.mark = mark;
        }

        @Override
        public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {

            // Each listener compares its mark with the constant it was built with in initViews.
            if (mark == CHARACTER_LIGHT) {
                // Converts progress back to Unity's 0..1 scale, so 75 becomes "0.75".
                sendUnityMsg("LslChangeLightIntensity", String.valueOf(progress / 100.0f));
            } else if (mark == CHARACTER_SHADOW) {
                sendUnityMsg("LslChangeShadowIntensity", String.valueOf(progress / 100.0f));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekArc seekArc) {
        }

        @Override
        public void onStopTrackingTouch(SeekArc seekArc) {
        }
    }



    public void sendUnityMsg(String method, String msg) {
        // Every Unity call targets the same game object. method names the handler on it, and msg
        // is its single string argument.
        UnityPlayer.UnitySendMessage("_plantFormInteractions", method, msg);
    }
}
