/*
 * A centered, wrap-content dialog that shows one message and closes when its button is released.
 * The constructor inflates the layout and fills in the text. onStart then resizes and centers the
 * window each time the dialog starts. show briefly makes the window non-focusable when a
 * navigation bar is present.
 */
package com.unity3d.player;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbevik.balls.R;
import uiutil.ScreenUtil;

public class FailDialog extends Dialog {
    private TextView dialogContent;
    private TextView dialogBtn;
    private Context mContext;

    public FailDialog(Context context, String content) {
        super(context);
        mContext = context;
        setContentView(R.layout.dialog_main);
        // A BitmapDrawable with no bitmap replaces the default window background, so only the
        // layout's own background is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        initView(content);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(String content) {
        dialogContent = findViewById(R.id.dialog_content);
        dialogBtn = findViewById(R.id.dialog_btn);

        dialogContent.setText(content);

        // The listener returns true for every event, so the button consumes the whole gesture. A
        // press shrinks it to 80% over 100 ms; a release restores full size and closes the dialog.
        dialogBtn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dialogBtn.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).start();
                    break;
                case MotionEvent.ACTION_UP:
                    dialogBtn.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                    dismiss();
                    break;
            }
            return true;
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // Clears the decor view's default padding, so wrap-content sizes the window to the layout
        // itself.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // 设置居中
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        int naviHeight = ScreenUtil.getNavigationBarHeight(getContext());
        // With a navigation bar (height above zero), the window is added while FLAG_NOT_FOCUSABLE
        // is set, and the flag is cleared right after super.show() so the dialog can take focus
        // afterwards. With no bar, it is shown normally.
        if (naviHeight <= 0) {
            super.show();
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }
}
