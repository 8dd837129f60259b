/*
 * Shows a non-cancelable, wrap-content dialog whose only content is an icon spinning one full turn
 * every 2 seconds. onStart starts the spin and schedules an automatic dismiss after 20 seconds,
 * first removing any earlier one so each show restarts the timer. onStop cancels the spin and the
 * pending dismiss, and dismissal also cancels the spin.
 */
package com.ralbevik.sdk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import util.MainThread;

public class RotatingLoadingDialog extends Dialog {

    private ObjectAnimator rotationAnimator;

    public RotatingLoadingDialog(@NonNull Context context) {
        super(context);
        ImageView loadingIcon = new ImageView(context);
        loadingIcon.setImageResource(DrawableIds.loadingIcon);
        setContentView(loadingIcon);
        // 实例化属性动画
        rotationAnimator = ObjectAnimator.ofFloat(loadingIcon, View.ROTATION, 0f, 360f);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rotationAnimator.cancel();
            }
        });
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A ColorDrawable with no color is transparent, which hides the default dialog background
        // behind the icon.
        window.setBackgroundDrawable(new ColorDrawable());
        // 0 turns off window enter and exit animations.
        window.setWindowAnimations(0);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A single instance per dialog is needed because removeCallbacks matches by identity; a fresh
     * method reference would never be removed.
     */
    private final Runnable dismissRunnable = this::dismiss;

    @Override
    protected void onStart() {
        super.onStart();
        // 超时后自动关闭
        rotationAnimator.start();
        MainThread.getHandler().removeCallbacks(dismissRunnable);
        MainThread.getHandler().postDelayed(dismissRunnable, 20000L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        rotationAnimator.cancel();
        MainThread.getHandler().removeCallbacks(dismissRunnable);
    }
}
