/*
 * onCreate first stores the screen size in the static sh and sw, then makes the engine player the
 * content view and stacks five native panels over it with addContentView. It starts with the CG
 * set showing, and on a fresh create it opens the main page on top. The engine's panel switches
 * arrive from its own thread and are posted to the UI thread. The CG set swaps four tab fragments
 * tagged "tab0" to "tab3" by hiding and showing them, while the AR set holds one fragment tagged
 * "ar". The static views let other classes reach the overlay controls.
 */
package com.sybeto.charactercamera;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybeto.charactercamera.frag.CharaFragment;
import com.sybeto.charactercamera.frag.FilterFragment;
import com.sybeto.charactercamera.frag.LiveArCharasFragment;
import com.sybeto.charactercamera.frag.StickFragment;
import com.sybeto.charactercamera.frag.WipeFragment;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.unity3d.player.UnityPlayer;

/**
 * 启动页面: hosts the engine's player view with the camera panels over it, and opens the main page on
 * top at its first create. The engine says which panel set shows: showCgPanels() / showArPanels().
 */
public class UnityActivity extends Activity implements View.OnClickListener {
    // Engine overlay controls, hidden and shown again by the control pop-ups
    public static Button btn_back, btn_next;
    public static TextView tv_native_top;
    public static ProgressBar pb_native_next;
    public static ImageView iv_3d_help;
    // 屏幕高度, 宽度
    public static int sh, sw;

    /**
     * The player view fills the window; every panel added later is layered above it.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * The roots of the two panel sets; showPanels switches their visibility as groups.
     */
    View native_top, native_main, ar_top, ar_bottom, ar_capture;
    /**
     * The underline views of the tabs. Index i lines up with the fragment tag "tab"+i and with
     * newTab(i).
     */
    View[] tab_lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // native_main's height is derived from sh and sw, so both must be set before initViews
        // runs.
        sh = DensityUtil.getScreenHeight(this);
        sw = DensityUtil.getScreenWidth(this);
        mUnityPlayer = new UnityPlayer(this);
        // Setting the player first means each later addContentView call draws its panel on top of
        // it.
        setContentView(mUnityPlayer);
        initViews();
        // Shows the CG set at start; on a first create this also adds tab 0 through selectTab.
        showPanels(false);
        // savedInstanceState is null only on a fresh create, so a recreation such as a rotation
        // does not open another main page.
        if (savedInstanceState == null) {
            startActivity(new Intent(this, MainPageActivity.class));
        }
    }

    private void initViews() {
        // CG set: the top bar over the player and, below the square preview, the tab pages over their tab bar
        native_top = addPanel(R.layout.unity_native_top, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // Height sh - sw is what is left below a square preview as wide as the screen; for
        // example, a 1080x1920 screen gives 840 px.
        native_main = addPanel(R.layout.unity_native_main, sh - sw, Gravity.BOTTOM);
        // AR set
        ar_top = addPanel(R.layout.unity_native_ar_top, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ar_bottom = addPanel(R.layout.unity_native_ar_bottom, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // ar_bottom and ar_capture share bottom gravity and overlap; the one added later is drawn
        // over the earlier one.
        ar_capture = addPanel(R.layout.unity_native_ar_capture, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        // Activity-level findViewById searches every panel in the window, so these ids need to be
        // unique across the panel layouts.
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_next = (Button) findViewById(R.id.btn_next);
        tv_native_top = (TextView) findViewById(R.id.tv_native_top);
        pb_native_next = (ProgressBar) findViewById(R.id.pb_native_next);
        iv_3d_help = (ImageView) findViewById(R.id.iv_3d_help);
        // The order of these lines must match the tab indexes used by selectTab and newTab.
        tab_lines = new View[]{findViewById(R.id.line_native_chara), findViewById(R.id.line_native_stick),
                findViewById(R.id.line_native_filter), findViewById(R.id.line_native_wipe)};

        btn_back.setOnClickListener(this);
        findViewById(R.id.btn_ar_back).setOnClickListener(this);
        findViewById(R.id.rl_native_chara).setOnClickListener(this);
        findViewById(R.id.rl_native_stick).setOnClickListener(this);
        findViewById(R.id.rl_native_filter).setOnClickListener(this);
        findViewById(R.id.rl_native_wipe).setOnClickListener(this);
    }

    /**
     * Inflating with a null parent drops the layout's own root params; the FrameLayout params
     * given here supply full width, the height and the gravity instead.
     */
    private View addPanel(int layout, int height, int gravity) {
        View panel = getLayoutInflater().inflate(layout, null);
        addContentView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        return panel;
    }

    /** 引擎调用: 显示CG相机的面板 */
    public void showCgPanels() {
        // The engine calls in from its own thread, and views may only be touched on the UI thread;
        // runOnUiThread posts the work there, or runs it at once if already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPanels(false);
            }
        });
    }

    /** 引擎调用: 显示AR相机的面板 */
    public void showArPanels() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPanels(true);
            }
        });
    }

    /**
     * Shows one panel set and hides the other. Each set's pages are added the first time it shows;
     * the fragments are found by tag, so pages restored with the activity are not added twice.
     */
    private void showPanels(boolean ar) {
        int cgVisibility = ar ? View.GONE : View.VISIBLE;
        int arVisibility = ar ? View.VISIBLE : View.GONE;
        native_top.setVisibility(cgVisibility);
        native_main.setVisibility(cgVisibility);
        ar_top.setVisibility(arVisibility);
        ar_bottom.setVisibility(arVisibility);
        ar_capture.setVisibility(arVisibility);
        FragmentManager fm = getFragmentManager();
        // The AR fragment is added only the first time; after that, switching sets only toggle
        // visibility, and the fragment stays attached while its panel is hidden.
        if (ar && fm.findFragmentByTag("ar") == null) {
            fm.beginTransaction().add(R.id.frame_ar_bottom, new LiveArCharasFragment(), "ar")
                    .commitAllowingStateLoss();
        } else if (!ar && fm.findFragmentByTag("tab0") == null) {
            // When tab 0 already exists, the tabs are left as last selected instead of being reset
            // to the first one.
            selectTab(0);
        }
    }

    /** 切换CG面板的标签页: 0 角色, 1 贴纸, 2 滤镜, 3 橡皮擦 */
    private void selectTab(int index) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tab_lines.length; i++) {
            // INVISIBLE rather than GONE keeps each underline's space, so the tab bar does not
            // shift.
            tab_lines[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            Fragment tab = fm.findFragmentByTag("tab" + i);
            if (i != index) {
                if (tab != null) ft.hide(tab);
            } else if (tab == null) {
                ft.add(R.id.id_content, newTab(i), "tab" + i);
            } else {
                ft.show(tab);
            }
        }
        // commitAllowingStateLoss avoids an exception if a switch lands after the state has been
        // saved.
        ft.commitAllowingStateLoss();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new CharaFragment();
            case 1:
                return new StickFragment();
            case 2:
                return new FilterFragment();
            // The default branch covers index 3 and any other value.
            default:
                return new WipeFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回主页面
            case R.id.btn_back:
            case R.id.btn_ar_back:
                // Both back buttons start the main page again with no intent flags set here.
                startActivity(new Intent(this, MainPageActivity.class));
                break;
            case R.id.rl_native_chara:
                selectTab(0);
                break;
            case R.id.rl_native_stick:
                selectTab(1);
                break;
            case R.id.rl_native_filter:
                selectTab(2);
                break;
            case R.id.rl_native_wipe:
                selectTab(3);
                break;
        }
    }
}
