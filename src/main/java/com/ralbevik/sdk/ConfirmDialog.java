/*
 * Builds a full-screen dialog from a fixed layout, filled in by setters that each return the same
 * dialog so calls can be chained. A caller either uses setPrimaryButton, which keeps the close
 * control, or setSingleButton, which hides the close control and the primary button and shows one
 * other button. A button click never dismisses the dialog. Instead it hands the dialog itself to
 * the caller's callback, which decides whether to dismiss it.
 */
package com.ralbevik.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        setContentView(LayoutIds.CONFIRM_DIALOG_LAYOUT);

        findViewById(ViewIds.DIALOG_CLOSE).setOnClickListener(v -> onCloseClicked(v));

        // Back presses and outside touches are ignored. Only the close control or a callback that
        // calls dismiss can end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A ColorDrawable with no color set is transparent, so the window's default background
        // does not show behind the full-screen layout.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public ConfirmDialog setTitleText(String text) {
        TextView titleView = findViewById(ViewIds.DIALOG_TITLE);
        titleView.setText(text);
        return this;
    }

    public ConfirmDialog setMessageText(String text) {
        TextView messageView = findViewById(ViewIds.DIALOG_MESSAGE);
        messageView.setText(text);
        return this;
    }

    public ConfirmDialog setSingleButton(String text, ActionCallback<ConfirmDialog> callback) {
        // In single-button mode the close control is hidden too, so the button's callback is the
        // only way out.
        findViewById(ViewIds.DIALOG_PRIMARY_BUTTON).setVisibility(View.GONE);
        findViewById(ViewIds.DIALOG_CLOSE).setVisibility(View.GONE);
        TextView singleButton = findViewById(ViewIds.DIALOG_SINGLE_BUTTON);
        singleButton.setVisibility(View.VISIBLE);
        singleButton.setText(text);
        singleButton.setOnClickListener(v -> onSingleButtonClick(callback, v));
        return this;
    }

    private void onSingleButtonClick(ActionCallback<ConfirmDialog> callback, View view) {
        callback.call(this);
    }

    public ConfirmDialog setPrimaryButton(String text, ActionCallback<ConfirmDialog> callback) {
        TextView primaryButton = findViewById(ViewIds.DIALOG_PRIMARY_BUTTON);
        primaryButton.setText(text);
        primaryButton.setOnClickListener(v -> onPrimaryButtonClick(callback, v));
        return this;
    }

    private void onPrimaryButtonClick(ActionCallback<ConfirmDialog> callback, View view) {
        callback.call(this);
    }
}
