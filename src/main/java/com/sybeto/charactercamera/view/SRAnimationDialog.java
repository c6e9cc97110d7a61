/*
 * Plays the one-shot R.anim.sr_anim_teach frame animation in a dialog at 1.5 times its base size
 * and dismisses it once the frames' total duration has passed. The back key is swallowed, so only
 * a tap outside or the timer closes it. The dismiss listener also stops the animation. showDialog
 * sets the image background through getDrawable after the dialog is shown, then starts the
 * animation and schedules the close.
 */
package com.sybeto.charactercamera.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sybeto.charactercamera.R;

public class SRAnimationDialog {
    Dialog dialog;

    Context context;

    View view;

    ImageView imageView;

    AnimationDrawable animationDrawable;

    public SRAnimationDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.Dialog_No_full);
        view = LayoutInflater.from(context).inflate(R.layout.sl_dialog, null);
    }

    public void showDialog() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one.
        final Handler handler = new Handler();
        imageView = (ImageView) view.findViewById(R.id.iv_sl_dialog);
        dialog.setContentView(view);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        params.width = (int) (context.getResources().getDimensionPixelOffset(R.dimen.iv_width_168) * 1.5);
        // Size is 1.5 times the iv_width_168 and iv_height_200dp dimensions, so 168 by 200 pixels
        // becomes 252 by 300.
        params.height = (int) (context.getResources().getDimensionPixelOffset(R.dimen.iv_height_200dp) * 1.5);

        imageView.setLayoutParams(params);
        dialog.setOnKeyListener(keyListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // getDrawable reads the drawable from the new background, so the field's earlier value
        // does not matter.
        animationDrawable = getDrawable(animationDrawable, R.anim.sr_anim_teach);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops frames that are still playing when a tap outside ends the dialog early.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                if (handler != null) {
                    handler.removeMessages(0);
                }
            }
        });

        int druaction = 0;
        // The delay is the sum of the frame durations, so three frames of 200 ms close the dialog
        // after 600 ms.
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            druaction += animationDrawable.getDuration(i);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) {
                    if (animationDrawable.isRunning())
                        animationDrawable.stop();
                }
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, druaction);
    }

    /**
     * Sets res as the image's background and returns it as a one-shot AnimationDrawable. The cast
     * throws ClassCastException if res is not an animation-list.
     */
    public AnimationDrawable getDrawable(AnimationDrawable animationDrawable, int res) {
        imageView.setBackgroundResource(res);
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.setOneShot(true);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        return animationDrawable;
    }

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes back events with no repeat, which covers both the press and the release, so
            // the back key does not close this dialog. Other keys are left to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };
}
