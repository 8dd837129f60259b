/*
 * Base for full-screen, non-cancelable dialogs tied to an Activity. Each setContentView override
 * styles the window and wires an optional close button to onCloseRequested, which subclasses
 * override to change what closing does. onStart hides the system bars. show does nothing when the
 * activity is finishing or destroyed, and drops any exception thrown while showing.
 */
package com.ralbevik.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

// base dialog style
public class BaseDialog extends Dialog {
    /**
     * Checked by show() and used by subclasses to open further dialogs or ads.
     */
    protected Activity activity;

    public BaseDialog(@NonNull Activity activity) {
        super(activity);

        this.activity = activity;

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        View decorView = getWindow().getDecorView();
        // The immersive sticky flags hide the status and navigation bars, and the layout flags let
        // content extend behind them.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        applyWindowStyle();
        bindCloseButton();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);

        applyWindowStyle();
        bindCloseButton();
    }

    private void bindCloseButton() {
        View closeBtn = findViewById(ViewIds.closeButton);
        // The close button is optional; layouts without it get no listener.
        if (closeBtn != null)
            closeBtn.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        onCloseRequested();
    }

    /**
     * Called by the close button. Subclasses override it to add reporting or to claim before
     * closing.
     */
    protected void onCloseRequested() {
        dismiss();
    }

    // apply window style settings.
    private void applyWindowStyle() {
        Window window = getWindow();
        if (window == null)
            return;

        // set dim amount and animations
        window.setDimAmount(0.7f);
        // Window animations come from the style resource id in ResourceConstants.
        window.setWindowAnimations(ResourceConstants.themeId);

        // set window size
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // A colorless ColorDrawable makes the window background transparent, so the dim shows
        // around the layout.
        window.setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        // Any exception from showing is dropped, so a failed show leaves the dialog hidden with no
        // error.
        try { super.show(); }
        catch (Exception ignored) { }
    }
}
