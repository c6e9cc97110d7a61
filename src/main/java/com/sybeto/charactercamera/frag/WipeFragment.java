/*
 * Drives an eraser tool in a Unity scene from a Fragment panel. Taps on the erase and recover
 * icons, the brush-size segmented group and two switches each become a UnitySendMessage call, and
 * the brush payload is "mode|size" (for example "1|3" means erase with the large brush). The field
 * mark holds the current mode; the size listener and the click handlers both read it, so it must
 * be set before a size change fires. A one-shot animated help dialog appears on first run, tracked
 * in the "first_running" preferences that onStop updates, and showing the fragment again resets it
 * to erase with the small brush.
 */
package com.sybeto.charactercamera.frag;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.view.SegmentedGroup;
import com.sybeto.charactercamera.view.SwitchButton;
import com.unity3d.player.UnityPlayer;

public class WipeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Preference key for the first-run flag, public so other code can read or clear the same key.
	 */
	public static final String WIPE_FIRST_RUN = "wipe_first";
	/**
	 * Mode codes used as the first half of every "WipeAndRecover" payload.
	 */
	private static final String WIPE = "1";
	private static final String RECOVER = "2";
	/**
	 * First-run flag cached in initView; onStop reads it to decide whether to store false.
	 */
	private boolean first;
	/** 擦除 */
	ImageView iv_wipe;
	/** 恢复 */
	ImageView iv_recover;
	/** 帮助 */
	ImageView iv_swip_help;
	/** 擦除标签 */
	TextView tv_wipe;
	/** 恢复标签 */
	TextView tv_recover;
	/** 重置按钮 */
	Button btn_swip_reset;
	/**
	 * Assigned only in initView, so onStop depends on onCreateView having run.
	 */
	SharedPreferences settings;
	/** 储存擦除大小标识 */
	private static final String SMALL = "1";
	/**
	 * Size codes used as the second half of the "WipeAndRecover" payload.
	 */
	private static final String MIDDLE = "2";
	private static final String LARGE = "3";
	/** 当前模式：0 擦除，1 恢复 */
	int mark;
	public WipeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment attaches the returned view itself.
		View view = inflater.inflate(R.layout.wipe_frag, container, false);
		initView(view);
		return view;
	}

	/** 控件 */
	SegmentedGroup wipe_size_rg;
	RadioButton wipe_size_s, wipe_size_m, wipe_size_l;
	SwitchButton left_sbBtn, right_sbBtn;

	/**
	 * Fields used by the listeners and lifecycle callbacks are assigned only here, so this must
	 * run before any of them fires.
	 */
	private void initView(View view) {
		iv_wipe = (ImageView) view.findViewById(R.id.iv_wipe);
		iv_recover = (ImageView) view.findViewById(R.id.iv_recover);
		iv_swip_help = (ImageView) view.findViewById(R.id.iv_swip_help);
		tv_wipe = (TextView) view.findViewById(R.id.tv_wipe);
		tv_recover = (TextView) view.findViewById(R.id.tv_recover);
		btn_swip_reset = (Button) view.findViewById(R.id.btn_swip_reset);
		wipe_size_rg = (SegmentedGroup) view.findViewById(R.id.wipe_size_rg);
		wipe_size_s = (RadioButton) view.findViewById(R.id.wipe_size_s);
		wipe_size_m = (RadioButton) view.findViewById(R.id.wipe_size_m);
		wipe_size_l = (RadioButton) view.findViewById(R.id.wipe_size_l);
		left_sbBtn = (SwitchButton) view.findViewById(R.id.wipe_left_switchbtn);
		right_sbBtn = (SwitchButton) view.findViewById(R.id.wipe_right_switchbtn);
		// 擦除大小
		wipe_size_rg.setOnCheckedChangeListener(checkedChangeListener);
		// 半透明/擦除区域开关监听事件
		left_sbBtn.setOnCheckedChangeListener(SwitchBtnChangeListener);
		right_sbBtn.setOnCheckedChangeListener(SwitchBtnChangeListener);
		// On a fresh instance mark is 0, so if the layout pre-checks the small size Unity is told
		// "1|1" (erase, small) at once.
		if (mark == 0 && wipe_size_s.isChecked()) {
			sendMsgToUnity("WipeAndRecover", WIPE + "|" + SMALL);
		} 
		/** 自定义对话框 */
		swipDialog = new Dialog(getActivity(), R.style.Dialog_No_full);
		swip_dialog_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.swip_dialog, null);
		iv_swip_dialog = (ImageView) swip_dialog_view
				.findViewById(R.id.iv_swip_dialog);
		// The frame animation is set as the background so showSwipDialog can get it back through
		// getBackground and cast it to AnimationDrawable.
		iv_swip_dialog.setBackgroundResource(R.anim.swip_iv_anim);
		iv_wipe.setOnClickListener(this);
		iv_recover.setOnClickListener(this);
		iv_swip_help.setOnClickListener(this);
		btn_swip_reset.setOnClickListener(this);
		// Starts in the erase look, matching mark's default of 0.
		changeState(0);
		// 是否第一次运行
		settings = getActivity().getSharedPreferences("first_running", Context.MODE_PRIVATE);
		// Defaults to true when the key is absent, so the help dialog shows until onStop has
		// stored false.
		first = settings.getBoolean(WIPE_FIRST_RUN, true);
		if (first) {
			showSwipDialog();
		}
	}

	/** 自定义对话框 */
	ImageView iv_swip_dialog;
	Dialog swipDialog;
	AnimationDrawable animationDrawable;
	View swip_dialog_view;

	/**
	 * Shows the help dialog, replays its frame animation and schedules a dismissal once every
	 * frame has played; a tap outside closes it earlier.
	 */
	public void showSwipDialog() {
		// A new Handler on each call, bound to the calling thread's looper.
		final Handler handler = new Handler();
		swipDialog.setContentView(swip_dialog_view);
		// 点击其它地方对话框消失
		swipDialog.setCanceledOnTouchOutside(true);
		swipDialog.show();
		animationDrawable = (AnimationDrawable) iv_swip_dialog.getBackground();
		// 是否只执行一次
		animationDrawable.setOneShot(true);
		// start has no effect on an animation that is already running, so it is stopped first to
		// replay from the beginning.
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		animationDrawable.start();
		swipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
				if (handler != null) {
					// Runnables posted through a Handler are queued as messages whose what is 0,
					// so this also drops the pending auto-dismiss.
					handler.removeMessages(0);
				}
			}
		});

		// 动画播放完后自动关闭对话框
		int druation = 0;
		for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
			druation = druation + animationDrawable.getDuration(i);
		}
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The user may already have closed the dialog by tapping outside it.
				if (swipDialog.isShowing()) {
					swipDialog.dismiss();
				}
			}
		}, druation);
	}

	/** 改变界面状态 */
	public void changeState(int flag) {
		// Flag 0 highlights erase and 1 highlights recover; any other value leaves the views as
		// they are, and mark is never changed here.
		if (flag == 0) {
			iv_wipe.setBackgroundResource(R.drawable.erase2_selected);
			iv_recover.setBackgroundResource(R.drawable.recover_unselected);
			tv_wipe.setTextColor(getResources().getColor(R.color.big_red));
			tv_recover.setTextColor(getResources().getColor(R.color.text_gray));
		} else if (flag == 1) {
			iv_wipe.setBackgroundResource(R.drawable.erase_unselected);
			iv_recover.setBackgroundResource(R.drawable.recover_selected);
			tv_wipe.setTextColor(getResources().getColor(R.color.text_gray));
			tv_recover.setTextColor(getResources().getColor(R.color.big_red));
		}
	}

	/** 开关监听 */
	CompoundButton.OnCheckedChangeListener SwitchBtnChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The left switch sends "Translucence" and the right switch sends "WipeArea", each
			// with "true" or "false" for its new state.
			if (buttonView == left_sbBtn) {
				if (left_sbBtn.isChecked()) {
					sendMsgToUnity("Translucence", "true");
				} else {
					sendMsgToUnity("Translucence", "false");
				}
			}else if(buttonView == right_sbBtn){
				if(right_sbBtn.isChecked()){
					sendMsgToUnity("WipeArea", "true");
				}else{
					sendMsgToUnity("WipeArea", "false");
				}
			} 
		}
	};

	/** 擦除大小监听事件 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		// Combines the newly checked size with mark; for example, middle in recover mode sends
		// "2|2", and a mark other than 0 or 1 sends nothing.
		@SuppressWarnings("deprecation")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.wipe_size_s:
				/** 擦除/恢复 */
				if (mark == 0) {
					sendMsgToUnity("WipeAndRecover", WIPE + "|" + SMALL);
				} else if (mark == 1) {
					sendMsgToUnity("WipeAndRecover", RECOVER + "|" + SMALL);
				}
				break;
			case R.id.wipe_size_m:
				/** 擦除/恢复 */
				if (mark == 0) {
					sendMsgToUnity("WipeAndRecover", WIPE + "|" + MIDDLE);
				} else if (mark == 1) {
					sendMsgToUnity("WipeAndRecover", RECOVER + "|" + MIDDLE);
				}
				break;
			case R.id.wipe_size_l:
				/** 擦除/恢复 */
				if (mark == 0) {
					sendMsgToUnity("WipeAndRecover", WIPE + "|" + LARGE);
				} else if (mark == 1) {
					sendMsgToUnity("WipeAndRecover", RECOVER + "|" + LARGE);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 消息传递方法
	 * 
	 * @param methodname
	 *            (方法名)
	 * @param msg
	 *            (消息内容)
	 */
	public void sendMsgToUnity(final String methodname, final String msg) {
		// Unity calls the named method on the "_plantFormInteractions" object with one string
		// argument, which is why mode and size are packed into a single "mode|size" string.
		UnityPlayer.UnitySendMessage("_plantFormInteractions", methodname, msg);
	}

	/** Toast */
	public void Tos(String str) {
		// Needs an attached Activity for its Context.
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
	}

	/** 擦除、恢复、帮助、重置点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_wipe:
			wipeClick();
			break;
		case R.id.iv_recover:
			recoverClick();
			break;
		case R.id.iv_swip_help:
			showSwipDialog();
			break;
			// 重置事件
		case R.id.btn_swip_reset:
			// Resets the eraser in Unity without changing the mode or size shown here.
			sendMsgToUnity("resetEraser", "EraseUndo");
			break;
		default:
			break;
		}
	}

	/** 擦除点击事件 */
	public void wipeClick() {
		System.out.println("wipe mark:" + mark);
		// The print above shows the previous mode; mark must be updated before later size changes
		// so they send the erase code.
		mark = 0;
		changeState(0);
		// Resends the currently checked size with the erase code, because switching mode alone
		// fires no size event; if no size is checked, nothing is sent.
		if (wipe_size_s.isChecked()) {
			sendMsgToUnity("WipeAndRecover", WIPE + "|" + SMALL);
		} else if (wipe_size_m.isChecked()) {
			sendMsgToUnity("WipeAndRecover", WIPE + "|" + MIDDLE);
		} else if (wipe_size_l.isChecked()) {
			sendMsgToUnity("WipeAndRecover", WIPE + "|" + LARGE);
		}
	}

	/** 恢复点击事件 */
	 public void recoverClick() {
		  // Mirrors wipeClick but uses mode 1 and the recover code "2".
		  System.out.println("recover mark:" + mark); mark = 1;
		  changeState(1);
		  if (wipe_size_s.isChecked()) { sendMsgToUnity("WipeAndRecover", RECOVER + "|" + SMALL); } else
		  if (wipe_size_m.isChecked()) { sendMsgToUnity("WipeAndRecover", RECOVER + "|" + MIDDLE); } else
		  if (wipe_size_l.isChecked()) { sendMsgToUnity("WipeAndRecover", RECOVER + "|" + LARGE); } }
	 

	 @Override 
	 public void onHiddenChanged(boolean hidden) {
		 super.onHiddenChanged(hidden);
		 System.out.println("onHiddenChanged:" + hidden);
		 // 引导蒙版消失
		 if (hidden && (swipDialog != null) && swipDialog.isShowing()) {
			 swipDialog.dismiss();
		 }
		 // 恢复默认
		 if (!hidden) {
			 System.out.println("!onHiddenChanged:" + hidden);
			 mark = 0;
			 // If small was not already checked, setChecked can fire the size listener, which
			 // sends "1|1" because mark is already 0; the explicit send covers the case where
			 // small was already checked and no change event fires.
			 changeState(0); wipe_size_s.setChecked(true);
			 sendMsgToUnity("WipeAndRecover", WIPE + "|" + SMALL); } }

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume");
	}

	@Override
	public void onStop() {
		super.onStop();
		// After the first run false is stored, so the help dialog shows automatically only once;
		// it stays reachable through the help icon.
		SharedPreferences.Editor editor = settings.edit();
		if (first) {
			editor.putBoolean(WIPE_FIRST_RUN, !first);
		}
		// commit writes synchronously and runs even when nothing was put.
		editor.commit();
	}
}
