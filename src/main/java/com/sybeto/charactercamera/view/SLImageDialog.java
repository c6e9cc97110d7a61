/*
 * Shows the sl_dialog layout in a translucent dialog playing the R.anim.sl_iv_anim frame animation
 * at 1.5 times its base size. The dialog closes by itself once every frame has played. The dialog
 * and view are created once in the constructor and reused by each showDialog call.
 */
package com.sybeto.charactercamera.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sybeto.charactercamera.R;

public class SLImageDialog {
    Dialog dialog;

    Context context;

    View view;

    ImageView imageView;
    AnimationDrawable animationDrawable;

    public SLImageDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.Translucent_NoTitle);
        view = LayoutInflater.from(context).inflate(R.layout.sl_dialog, null);
    }

    public void showDialog() {
        // new Handler() binds to the calling thread's looper, so showDialog must run on a thread
        // that has one, normally the UI thread.
        final Handler handler = new Handler();
        dialog.setContentView(view);

        imageView = (ImageView) view.findViewById(R.id.iv_sl_dialog);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // Scales the dimension resources by 1.5, so 200 pixels becomes 300.
        params.width = (int) (context.getResources().getDimensionPixelOffset(R.dimen.width_200) * 1.5);
        params.height = (int) (context.getResources().getDimensionPixelOffset(R.dimen.height_146) * 1.5);

        imageView.setLayoutParams(params);


        imageView.setBackgroundResource(R.anim.sl_iv_anim);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The drawable is read back from the background set above. Stopping a running one first
        // makes start begin the animation again.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler != null) {
                    handler.removeMessages(0);
                }
            }
        });
        //计算动画总长度
        int druation = 0;
        // Total play time is the sum of the frame durations, so 10 frames of 100 ms close the
        // dialog after 1000 ms.
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            druation += animationDrawable.getDuration(i);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes the dialog only if it is still showing, since a tap outside may already
                // have dismissed it.
                if (animationDrawable != null) {
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                }
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, druation);
    }

}
