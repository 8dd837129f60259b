/*
 * A borderless spinner dialog that cannot be cancelled by the user: one image turns from 0 to 360
 * degrees every 2 seconds at constant speed and repeats until the dialog stops or is dismissed.
 * Each start also arms a 20-second timeout on the main-thread handler, which dismisses the dialog
 * by itself; onStop disarms it.
 */
package com.unity3d.player;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralbevik.balls.R;
import util.MainThread;

public class LoadingDialog extends Dialog {

    private ObjectAnimator animator;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.com_loading);
        setContentView(imageView);

        animator = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0, 360);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // Cancels the spin on every dismiss, including the one made by the timeout.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animator.cancel();
            }
        });
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置背景透明
        window.setBackgroundDrawable(new ColorDrawable());
        //去掉切换dialog的动画
        window.setWindowAnimations(0);
        // Neither the back key nor a touch outside closes it; only dismiss(), from the caller or
        // the timeout, does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        animator.start();
        // Removing the timeout before posting it keeps only one pending when the dialog starts
        // again, so it closes 20 s after the latest start.
        MainThread.getHandler().removeCallbacks(timeout);
        MainThread.getHandler().postDelayed(timeout, 20_000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animator.cancel();
        MainThread.getHandler().removeCallbacks(timeout);
    }

    /**
     * Field initializers run before the constructor body, so the timeout exists by the time
     * onStart posts it.
     */
    private final Runnable timeout = this::dismiss;
}
