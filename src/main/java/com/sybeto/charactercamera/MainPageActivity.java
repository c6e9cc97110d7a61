/*
 * Runs the app's main screen: a bottom menu of four tabs, each backed by a fragment in one
 * container, plus a center item that fades in a create-mode overlay with two camera choices.
 * setTabselection greys every tab via clearSelection, hides each existing fragment, then adds or
 * shows the chosen one. setMenuState highlights that tab and saves its id ("0" to "3") under
 * "pageid" in the "page" preferences, so onCreate can reopen it. Opening a camera needs a saved
 * token; without one, a login dialog appears when online and a no-network toast when offline. Two
 * back presses within 2000 ms finish the activity, and onDestroy then resets the saved tab and
 * ends the process.
 */
package com.sybeto.charactercamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.bottommenu.HomeListener;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.bottommenu.OpenCamera;
import com.sybeto.charactercamera.bottommenu.SetActivity;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.frag.MemberFragment;
import com.sybeto.charactercamera.frag.SeriesFragment;
import com.sybeto.charactercamera.frag.SquareFragment;
import com.sybeto.charactercamera.frag.SubscribeFragment;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.LoginDialogFragment;
import com.sybeto.charactercamera.newlogin.LoginDialogManager;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.newlogin.ThirdPartyLogin;
import com.sybeto.charactercamera.update.CheckUpdate;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.jauker.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;

/**
 * Takes badge counts from SubscribeFragment through OnMessageUpdateListener, and routes every
 * bottom-menu and overlay click through a single onClick.
 */
public class MainPageActivity extends BaseActivity implements
		View.OnClickListener, SubscribeFragment.OnMessageUpdateListener {
	private static final String TAG = "MainPageActivity";
	/**
	 * Points at the most recently created instance; assigned in onCreate.
	 */
	public static MainPageActivity instance = null;
	LinearLayout line_bottom;
	LinearLayout line_menu_dis, line_menu_event, line_menu_series,
			line_menu_personal, line_menu_make;
	ImageView iv_menu_dis, iv_menu_event, iv_menu_series, iv_menu_personal,
			iv_menu_make;
	TextView tv_menu_dis, tv_menu_event, tv_menu_series, tv_menu_personal,
			tv_menu_make;
	RelativeLayout buttom_message_mark, rl_create_mode;
	ImageView iv_create_mode_bg, iv_create;
	RelativeLayout rl_create_cg, rl_create_ar;
	SeriesFragment activitySeriesFragment;
	SquareFragment squareFragment;
	SubscribeFragment subscribeFragment;
	MemberFragment memberFragment;
	/**
	 * Set to 1 only by the second back press in ExitApp; onDestroy ends the process when it sees
	 * 1, and every other destroy sets it back to 0.
	 */
	int count = 0;
	private LoadDialog loadDialog;
	Context context;
	FragmentManager v4fmg;
	SharePreferenceUtil preferenceUtil;
	SharedPreferences preference;
	private SharedPreferences pagepreference;
	private SharedPreferences.Editor editor;
	private SharedPreferences.Editor pageEditor;
	private SharedPreferences Dt_preference;
	private SharedPreferences.Editor Dt_editor;
	private File seriesFile;
	private PushAgent mPushAgent;
	private PopupWindow popupWindow;

	private CheckUpdate checckUpdate;
	private String UPDATEPRE_NAME = "updatePre";

	/**
	 * These ids serve three roles: fragment tags, the value saved under "pageid", and the argument
	 * to setMenuState. So a stored "2" both reselects the series tab and lets onCreate find its
	 * fragment by tag.
	 */
	private static final String DISCOVER = "0";
	private static final String EVENT = "1";
	private static final String SERIE = "2";
	private static final String PERSONAL = "3";

	private String PageId;

	private OpenCamera openCamera;
	SharePreferenceUtil sp;
	ThirdPartyLogin tpl;

	private HomeListener homeListener;
	private int showPopflag = 0;

	private final String DISCOVER_Tab = "discover", SUBCRIBE_Tab = "subcribe";

	ConnectionDetector connection;

	AsyncRequestUtil asyncRequestUtil;

	BadgeView mBadgeView;

	/**
	 * True from the moment the overlay starts fading in until the hide starts; onKeyDown checks it
	 * so the overlay closes before back can exit.
	 */
	boolean is_create_mode_show = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this has to precede
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitypage);
		context = this;
		instance = this;
		// initViews creates the helpers used by the following steps (token util, login SDK, page
		// preferences, update checker), so it must run before the token read, tab restore and
		// update check.
		initViews();
		// Needs iv_menu_dis, which initViews has just bound.
		initBadgeView();

		// 友盟推送，实例化pushAgent
		initUMengPush();

		// 设置会话间隔时长
		MobclickAgent.setSessionContinueMillis(30000);

		// 初始化第三方登录sdk
		tpl.initSDK();

		// 读取已保存的token
		if (preferenceUtil.containsToken()) {
			StateData.token = preferenceUtil.getToken();
		}

		v4fmg = getSupportFragmentManager();
		// A restored page gets its tab fragments back from the manager, so they are shown and hidden, not added again.
		subscribeFragment = (SubscribeFragment) v4fmg.findFragmentByTag(DISCOVER);
		squareFragment = (SquareFragment) v4fmg.findFragmentByTag(EVENT);
		activitySeriesFragment = (SeriesFragment) v4fmg.findFragmentByTag(SERIE);
		memberFragment = (MemberFragment) v4fmg.findFragmentByTag(PERSONAL);

		// Restores the last tab. A missing or empty value opens tab 0. A stored value outside "0"
		// to "3" matches no branch, so no tab is selected and the container stays empty.
		if (pagepreference.contains("pageid")
				&& !pagepreference.getString("pageid", null).isEmpty()) {
			if (pagepreference.getString("pageid", "").equals("0")) {
				setTabselection(0);
			} else if (pagepreference.getString("pageid", "").equals("1")) {
				setTabselection(1);
			} else if (pagepreference.getString("pageid", "").equals("2")) {
				setTabselection(2);
			} else if (pagepreference.getString("pageid", "").equals("3")) {
				setTabselection(3);
			}
		} else {
			setTabselection(0);
		}

		// 检查更新服务器的更新信息
		if (!StateData.hascheckupdate) {
			StateData.hascheckupdate = true;
			checckUpdate.serverVersion();
		}
	}

	/**
	 * The badge sits at the top-end corner of the discover icon; it stays hidden until
	 * onMessageListener gets a positive count.
	 */
	private void initBadgeView() {
		// 初始化红点
		mBadgeView = new BadgeView(context);
		mBadgeView.setTargetView(iv_menu_dis);
		mBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
	}

	/**
	 * Writes "0" with a synchronous commit, so the next launch opens the first tab.
	 */
	private void cleanPageSP() {
		pageEditor.putString("pageid", "0");
		pageEditor.commit();
	}

	/**
	 * Starts the push agent and enables it with the registration callback held by MyApplication;
	 * onCreate calls it on every creation.
	 */
	public void initUMengPush() {
		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();
		mPushAgent.enable(MyApplication.mRegisterCallback);
	}

	/**
	 * Creates the helpers and preference handles ("tokenInfo", "page", "device_token"), binds the
	 * menu and overlay views, sizes the overlay, then makes this activity the click listener for
	 * each menu item and overlay part.
	 */
	@SuppressLint("RtlHardcoded")
	private void initViews() {
		StateData.no_netWork_tips = getResources().getString(
				R.string.no_network_tips);
		tpl = new ThirdPartyLogin(context);
		preferenceUtil = new SharePreferenceUtil(context, "tokenInfo");
		loadDialog = new LoadDialog(this);
		checckUpdate = new CheckUpdate(this);
		connection = new ConnectionDetector(this);
		asyncRequestUtil = new AsyncRequestUtil();
		sp = new SharePreferenceUtil(this, "tokenInfo");
		openCamera = new OpenCamera(this);
		preference = this.getSharedPreferences("tokenInfo",
				Context.MODE_PRIVATE);
		pagepreference = this.getSharedPreferences("page",
				Context.MODE_PRIVATE);
		pageEditor = pagepreference.edit();
		Dt_preference = this.getSharedPreferences("device_token",
				Context.MODE_PRIVATE);
		Dt_editor = Dt_preference.edit();
		seriesFile = new File(
				"/data/data/com.sybeto.charactercamera/shared_prefs/seriesJsonData.xml");

		// 初始化控件
		line_bottom = (LinearLayout) findViewById(R.id.line_bottom);

		line_menu_dis = (LinearLayout) findViewById(R.id.line_menu_dis);
		line_menu_event = (LinearLayout) findViewById(R.id.line_menu_event);
		line_menu_make = (LinearLayout) findViewById(R.id.line_menu_make);
		line_menu_series = (LinearLayout) findViewById(R.id.line_menu_series);
		line_menu_personal = (LinearLayout) findViewById(R.id.line_menu_personal);

		iv_menu_dis = (ImageView) findViewById(R.id.iv_menu_dis);
		iv_menu_event = (ImageView) findViewById(R.id.iv_menu_event);
		iv_menu_make = (ImageView) findViewById(R.id.iv_menu_make);
		iv_menu_series = (ImageView) findViewById(R.id.iv_menu_series);
		iv_menu_personal = (ImageView) findViewById(R.id.iv_menu_personal);

		tv_menu_dis = (TextView) findViewById(R.id.tv_menu_dis);
		tv_menu_event = (TextView) findViewById(R.id.tv_menu_event);
		tv_menu_make = (TextView) findViewById(R.id.tv_menu_make);
		tv_menu_series = (TextView) findViewById(R.id.tv_menu_series);
		tv_menu_personal = (TextView) findViewById(R.id.tv_menu_personal);

		iv_create_mode_bg = (ImageView) findViewById(R.id.iv_create_mode_bg);
		iv_create = (ImageView) findViewById(R.id.iv_create);

		rl_create_cg = (RelativeLayout) findViewById(R.id.rl_create_cg);
		rl_create_ar = (RelativeLayout) findViewById(R.id.rl_create_ar);
		rl_create_mode = (RelativeLayout) findViewById(R.id.rl_create_mode);

		// 设置弹出的CG AR背景显示尺寸
		setCreateModeParams(iv_create_mode_bg, rl_create_cg, rl_create_ar);

		// 设置菜单监听器
		line_menu_dis.setOnClickListener(this);
		line_menu_event.setOnClickListener(this);
		line_menu_make.setOnClickListener(this);
		line_menu_series.setOnClickListener(this);
		line_menu_personal.setOnClickListener(this);

		// 设置创建按钮监听器
		iv_create.setOnClickListener(this);

		rl_create_cg.setOnClickListener(this);
		rl_create_ar.setOnClickListener(this);
		rl_create_mode.setOnClickListener(this);

	}

	/**
	 * Tapping the overlay background or the center icon only hides the overlay. The CG and AR
	 * tiles hide it and then open camera 0 or 1. The menu's middle item opens the overlay instead
	 * of a tab, which is why tab indices 0 to 3 skip it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_create_mode:
			modeViewHidden(rl_create_mode);
			break;
		case R.id.line_menu_dis:
			setTabselection(0);
			break;
		case R.id.line_menu_event:
			setTabselection(1);
			break;
		case R.id.line_menu_make:
			createListener();
			break;
		case R.id.line_menu_series:
			setTabselection(2);
			break;
		case R.id.line_menu_personal:
			setTabselection(3);
			break;
		case R.id.iv_create:
			modeViewHidden(rl_create_mode);
			break;
		case R.id.rl_create_cg:
			modeViewHidden(rl_create_mode);
			// 打开CG
			openCamera(0);
			break;
		case R.id.rl_create_ar:
			modeViewHidden(rl_create_mode);
			// 打开AR
			openCamera(1);
			break;
		case R.id.line_set:
			intent = new Intent(this, SetActivity.class);
			startActivity(intent);
			break;
		}
	}

	/***
	 * 点击正中按钮显示创建模式
	 */
	public void createListener() {
		// Fades the overlay from alpha 0 to 1 over 300 ms and turns both create icons to 45
		// degrees. setListener(null) clears the end listener that modeViewHidden leaves on the
		// same view animator; without that, it would set the overlay GONE when this fade ends.
		is_create_mode_show = true;
		rl_create_mode.setAlpha(0f);
		rl_create_mode.setVisibility(View.VISIBLE);
		rl_create_mode.animate().alpha(1).setDuration(300)
				.setListener(null);
		iv_create.animate().rotation(45f).setDuration(300)
				.setListener(null);
		iv_menu_make.animate().rotation(45f).setDuration(300)
				.setListener(null);
	}

	/***
	 * 隐藏创建模式
	 */
	private void modeViewHidden(final View view) {
		// The flag drops at once, so back handling treats the overlay as closed during the 300 ms
		// fade. The view only becomes GONE when the fade ends, so until then it still receives
		// touches.
		is_create_mode_show = false;
		view.animate().alpha(0f).setDuration(300)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						view.setVisibility(View.GONE);
					}
				});
		iv_create.animate().rotation(0).setDuration(300).setListener(null);
		iv_menu_make.animate().rotation(0).setDuration(300)
				.setListener(null);
	}

	/***
	 * 判断网络情况是否登陆
	 */
	private void openCamera(int mark) {
		// With a saved token, mark 0 opens the CG camera and mark 1 the AR camera, and this
		// activity finishes in either case (also for any other mark). Without a token, the
		// reachability check decides between the login dialog and a toast.
		if (preferenceUtil.containsToken()) {
			if (mark == 0) {
				openCamera.openCamera();
			} else if (mark == 1) {
				openCamera.openArCamera();
			}
			this.finish();
		} else {
			if (connection.isConnectingToInternet()) {
				showLogin();
			} else {
				Toast.makeText(this, StateData.no_netWork_tips,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 获取登陆对话框
	private void showLogin() {
		// The dialog comes from the single LoginDialogManager instance. If that manager returns
		// null, nothing is shown.
		LoginDialogFragment dialogFragment = LoginDialogManager.GetInstance()
				.getDialogFragment();
		if (null != dialogFragment) {
			dialogFragment.setStyle(R.style.Translucent_NoTitle,
					R.style.Translucent_NoTitle);
			dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
		}
	}

	/**
	 * Posts the token to the verify endpoint and hands the reply to RequestResult. paramsMap is a
	 * field, so keys from earlier calls remain and "token" is overwritten.
	 */
	public void verifyToken(String token) {
		String url = "https://www.app.example/index.php/Api_new/Index/verify_token.html";
		paramsMap.put("token", token);
		asyncRequestUtil.requestPost(url, paramsMap, new RequestResult());
	}

	HashMap<String, String> paramsMap = new HashMap<String, String>();

	/**
	 * Only a reply of exactly "1" or "-1" shows a toast. Other bodies, null and failures produce
	 * no visible effect.
	 */
	class RequestResult implements AsyncRequestUtil.RequestPostResult {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String result) {
			if (result != null) {
				if (result.equals("1")) {
					Toast.makeText(MainPageActivity.this, "token true",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("-1")) {
					Toast.makeText(MainPageActivity.this, "token false",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFail(String message) {
		}

	}

	public MainPageActivity() {
		super();
	}

	/**
	 * Builds one transaction: hide every fragment that exists, then add the chosen one under its
	 * tab tag on first use, or show it afterwards. Example: the first setTabselection(2) adds a
	 * new SeriesFragment tagged "2"; the second finds the field set and only shows it. An index
	 * outside 0 to 3 hides all and adds nothing.
	 */
	public void setTabselection(int index) {
		clearSelection();
		FragmentTransaction V4transaction = v4fmg.beginTransaction();

		// Hiding runs before the add or show in the same transaction, so the chosen fragment ends
		// up shown and all others hidden.
		V4HideFragment(V4transaction);
		switch (index) {
		case 0:
			setMenuState(DISCOVER);
			if (subscribeFragment == null) {
				subscribeFragment = SubscribeFragment.newInstance(true, true, 1,
						"");
				V4transaction.add(R.id.activity_main_fragment,
						subscribeFragment, DISCOVER);
			} else {

				V4transaction.show(subscribeFragment);
			}
			break;
		case 1:
			setMenuState(EVENT);
			if (squareFragment == null) {
				squareFragment = new SquareFragment();
				V4transaction.add(R.id.activity_main_fragment, squareFragment, EVENT);
			} else {

				V4transaction.show(squareFragment);
			}
			break;
		case 2:
			setMenuState(SERIE);
			if (activitySeriesFragment == null) {
				activitySeriesFragment = new SeriesFragment();
				V4transaction.add(R.id.activity_main_fragment,
						activitySeriesFragment, SERIE);
			} else {

				V4transaction.show(activitySeriesFragment);
			}
			break;
		case 3:
			setMenuState(PERSONAL);
			if (memberFragment == null) {
				System.out.println("MemCheck is null");
				// The personal tab's fragment is taken from LoginDialogManager rather than built
				// here, so that manager supplies the instance.
				memberFragment = LoginDialogManager.GetInstance()
						.getMemberFragment();
				V4transaction.add(R.id.activity_main_fragment, memberFragment, PERSONAL);
			} else {
				System.out.println("MemCheck is not null");

				V4transaction.show(memberFragment);
			}
			break;
		}
		// commitAllowingStateLoss lets a tab switch go through even after the activity's state is
		// saved, accepting that such a change may be lost on restore.
		V4transaction.commitAllowingStateLoss();
	}

	/**
	 * Resets all five labels to gray and the four tab icons to their unselected images;
	 * setMenuState then highlights one tab.
	 */
	private void clearSelection() {
		tv_menu_dis.setTextColor(getResources().getColor(R.color.text_gray));
		tv_menu_event.setTextColor(getResources().getColor(R.color.text_gray));
		tv_menu_make.setTextColor(getResources().getColor(R.color.text_gray));
		tv_menu_series
				.setTextColor(getResources().getColor(R.color.text_gray));
		tv_menu_personal.setTextColor(getResources()
				.getColor(R.color.text_gray));

		iv_menu_dis.setBackgroundResource(R.drawable.home_icon_us);
		iv_menu_series.setBackgroundResource(R.drawable.series_icon_us);
		iv_menu_personal.setBackgroundResource(R.drawable.person_icon_us);
		iv_menu_event.setBackgroundResource(R.drawable.event_icon_us);
	}

	private void V4HideFragment(FragmentTransaction transaction) {

		if (subscribeFragment != null) {
			transaction.hide(subscribeFragment);
		}
		if (squareFragment != null) {
			transaction.hide(squareFragment);
		}
		if (activitySeriesFragment != null) {
			transaction.hide(activitySeriesFragment);
		}
		if (memberFragment != null) {
			transaction.hide(memberFragment);
		}

	}

	/***
	 * 单击后退键隐藏创建模式
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the overlay is open, any key (not just back) closes it and is consumed. Otherwise
		// back goes to ExitApp and other keys get default handling.
		boolean ret;
		if (is_create_mode_show) {
			modeViewHidden(rl_create_mode);
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApp();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void ExitApp() {

		// A press more than 2000 ms after the recorded time shows the hint and records now; a
		// press within 2000 ms sets count and finishes. Example: presses at 10000 and 11500 differ
		// by 1500, so the second exits. Because exitTime starts at 0, the first press always shows
		// the hint.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(
					this,
					this.getResources().getString(
							R.string.close_application_tips),
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			count = 1;
			finish();
		}
	}

	private long exitTime = 0;

	/**
	 * Highlights the matching tab and saves the id under "pageid" with a synchronous commit, so
	 * the saved tab tracks the shown one. An unknown id highlights nothing but is still saved.
	 */
	public void setMenuState(String curPageId) {

		switch (curPageId) {
		case DISCOVER:
			iv_menu_dis.setBackgroundResource(R.drawable.home_icon_s);
			tv_menu_dis.setTextColor(getResources().getColor(R.color.text_red));
			break;
		case EVENT:
			iv_menu_event.setBackgroundResource(R.drawable.event_icon_s);
			tv_menu_event.setTextColor(getResources()
					.getColor(R.color.text_red));
			break;
		case SERIE:
			iv_menu_series.setBackgroundResource(R.drawable.series_icon_s);
			tv_menu_series.setTextColor(getResources()
					.getColor(R.color.text_red));
			break;
		case PERSONAL:
			iv_menu_personal.setBackgroundResource(R.drawable.person_icon_s);
			tv_menu_personal.setTextColor(getResources().getColor(
					R.color.text_red));
			break;
		}
		PageId = curPageId;
		pageEditor.putString("pageid", PageId);
		pageEditor.commit();
	}

	@Override
	protected void onResume() {

		super.onResume();
		System.out.println("MemberFragmentmainPage---onResume()");
		System.out.println("TestOnResumemainPage onResume");
		// Analytics pairs this with the onPause call to measure sessions; onCreate set the gap
		// between sessions to 30000 ms.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		System.out.println("MemberFragmentmainPage---onPause()");
		System.out.println("TestOnResumemainPage onPause");
		MobclickAgent.onPause(this);
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("mainPage---onDestory");

		// Only a destroy caused by the double back press ends the process. It flushes analytics,
		// resets the saved tab to "0" and exits. Destroys from openCamera's finish or recreation
		// keep the saved tab.
		if (count == 1) {
			MobclickAgent.onKillProcess(this);
			pageEditor.putString("pageid", "0");
			pageEditor.commit();
			System.exit(0);
		}
		count = 0;
	}

	/**
	 * Only when "uploadFailNum" in the page preferences reads exactly "-3" is the saved token
	 * removed and the counter reset to "0"; any other or missing value leaves both unchanged.
	 */
	public void whenUploadFail() {
		if (pagepreference.getString("uploadFailNum", null) != null
				&& pagepreference.getString("uploadFailNum", null).equals("-3")) {
			preferenceUtil.removeToken();
			preferenceUtil.containsToken();
			pageEditor.putString("uploadFailNum", "0");
			pageEditor.commit();
		}

	}

	@Override
	public void onMessageListener(int count) {
		System.out.println("Sub_msg" + "我是MainPageActivity中的消息监听，现在的消息是："
				+ count);
		if (count > 0) {
			mBadgeView.setVisibility(View.VISIBLE);
			mBadgeView.setBadgeCount(count);
		}

	}

	@Override
	public void onRemoveMessageListener() {
		// Guards against a call arriving before initBadgeView has created the badge.
		if (mBadgeView != null) {
			mBadgeView.setVisibility(View.GONE);
		}
	}
}
