package com.sybeto.charactercamera.bottommenu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.cusview.RoundProgressBar;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.LocalLanguage;

import java.util.Timer;
import java.util.TimerTask;

public class LoadDialog {
	Dialog uploadDialog, dialog, albumDialog;
	View loadView, uploadView;
	TextView roundProgressBar_text, tv_load, tips_dialog_tv;
	RoundProgressBar roundProgressBar;
	LayoutInflater inflater;
	TimerTask task;
	Timer timer = new Timer();
	String[] tips;
	AnimatorSet animatorSet;
	ObjectAnimator tips_fade_in;
	AnimationDrawable animationDrawable;
	LocalLanguage language;
	ImageView iv_album;
	Context context;
	Dialog changeSceneDialog;

	public LoadDialog(Context context) {
		this.context = context;
		uploadDialog = new Dialog(context, R.style.Transparent);
		changeSceneDialog = new Dialog(context,R.style.Transparent);
		inflater = LayoutInflater.from(context);
		language = new LocalLanguage(context);
		tips = context.getResources().getStringArray(R.array.tips_dialog);
		loadView = inflater.inflate(R.layout.dialog_loading, null);
		tv_load = (TextView) loadView.findViewById(R.id.tv_load);
	}

	public void initChangeSceneDialog(boolean flag) {
		View view = inflater.inflate(R.layout.change_scenes_fill_dialog, null);
		ImageView iv_change_scene = (ImageView)view.findViewById(R.id.iv_change_scene);
		if(language.localLanguage().equals("ZH")){
			iv_change_scene.setBackgroundResource(R.drawable.ic_app_white_zh);
		}else {
			iv_change_scene.setBackgroundResource(R.drawable.ic_app_white_hk);
		}
		changeSceneDialog.setContentView(view);
		changeSceneDialog.setCanceledOnTouchOutside(false);
		if (flag) {
			changeSceneDialog.show();
		}else if (!flag) {
			changeSceneDialog.dismiss();
		}
	}

	public void WhenFirstInAlbum() {
		albumDialog = new Dialog(context, R.style.Dialog_No_full);
		View view = inflater.inflate(R.layout.album_first_dialog_layout, null);
		albumDialog.setContentView(view);
		iv_album = (ImageView) view
				.findViewById(R.id.iv_album_dialog);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_album
				.getLayoutParams();
		layoutParams.width = (int) (DensityUtil
				.getScreenWidth((Activity) context) * 0.7);
		layoutParams.height = layoutParams.width;
		iv_album.setLayoutParams(layoutParams);
		iv_album.setBackgroundResource(R.drawable.album_iv_bg);
		animationDrawable = (AnimationDrawable) iv_album.getBackground();
		albumDialog.setCanceledOnTouchOutside(true);
		albumDialog.show();
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		animationDrawable.start();
		albumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
			}
		});
	}

	public void initDialog(boolean isShow) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.add_dialog);
		}
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCanceledOnTouchOutside(false);
		if (isShow) {
			dialog.show();
		} else if (!isShow) {
			dialog.dismiss();
		}
	}

	public void initDialog(boolean isShow, String dialogTips) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.add_dialog);
		}
		tv_load.setText(dialogTips);
		dialog.setContentView(loadView);
		dialog.setCanceledOnTouchOutside(false);
		if (isShow) {
			dialog.show();
		} else if (!isShow) {
			dialog.dismiss();
		}
	}

	public void initDialog(Context context, boolean isFinish) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.Transparent);
		}
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCanceledOnTouchOutside(false);
		if (isFinish) {
			dialog.show();
		} else if (!isFinish) {
			dialog.dismiss();
			((Activity) context).finish();

		}
	}

	public void uploadDialog(boolean flag, int progress, int mark) {
		uploadView = inflater.inflate(R.layout.upload_cricle_progress, null);
		roundProgressBar = (RoundProgressBar) uploadView
				.findViewById(R.id.upload_roundProgressBar);
		roundProgressBar_text = (TextView) uploadView
				.findViewById(R.id.roundProgressBar_text);
		tips_dialog_tv = (TextView) uploadView.findViewById(R.id.tips_dialog_tv);
		uploadDialog.setContentView(uploadView);
		uploadDialog.setCanceledOnTouchOutside(false);
		if (flag) {
			if (task != null) {
				task.cancel();
			}
			task = new MyTimerTask();
			// Rotate the tips text every 5 seconds
			timer.schedule(task, 100, 5000);
			if (uploadDialog != null) {
				uploadDialog.show();
			}
		} else if (!flag) {
			if (uploadDialog.isShowing()) {
				uploadDialog.dismiss();
				if (task != null) {
					task.cancel();
				}
				return;
			}
		}
		if (mark == 0) {
			roundProgressBar_text.setText(context.getResources().getString(
					R.string.upload_progress_text));
		} else if (mark == 1) {
			roundProgressBar_text.setText(context.getResources().getString(
					R.string.chang_scene_text));

		}else if (mark == 2) {
			roundProgressBar_text.setText(context.getResources().getString(
					R.string.load_character_info));
		}
		new Thread(new UpdateProgress(roundProgressBar, progress, mark)).start();
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);

		}
	}

	public void playAnim(View view) {
		tips_fade_in = ObjectAnimator.ofFloat(tips_dialog_tv, "alpha",
				0.0f, 1.0f).setDuration(800);
		animatorSet = new AnimatorSet();
		animatorSet.play(tips_fade_in);
		animatorSet.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			playAnim(tips_dialog_tv);
			tips_dialog_tv.setVisibility(View.VISIBLE);
			int index = (int) (Math.random() * 7);
			tips_dialog_tv.setText(tips[index].trim());

		}
	};

	class UpdateProgress implements Runnable {
		RoundProgressBar bar;
		int progress, mark;

		public UpdateProgress(RoundProgressBar roundProgressBar, int progress,
				int mark) {
			this.bar = roundProgressBar;
			this.progress = progress;
			this.mark = mark;
		}

		@Override
		public void run() {
			if (mark == 2){
				if (progress == 0) {
					// No real progress yet: advance the bar slowly towards 95
					for (int i = 0; i <= 90;) {
						bar.setProgress(i += 5);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}else {
					bar.setProgress(progress);
					uploadDialog.dismiss();
				}
			} else if (mark == 1 || mark == 0) {
				bar.setProgress(progress);
			}
		}
	}
}
