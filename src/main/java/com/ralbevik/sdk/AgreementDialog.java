/*
 * Builds a non-cancelable agreement dialog from three strings: a prefix formatted with the app
 * name, a links string with two tappable ranges that open web pages, and a suffix. The agree and
 * disagree buttons both dismiss the dialog, then report true or false through the callback. Back
 * and outside taps are disabled, so those buttons are the only ways to close it.
 */
package com.ralbevik.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

// 隐私协议弹窗
public class AgreementDialog extends Dialog {

    public AgreementDialog(@NonNull Context context, ActionCallback<Boolean> callback) {
        super(context);
        setContentView(LayoutIds.dialogAgreement);

        findViewById(ViewIds.disagreeButton).setOnClickListener(view -> onDisagreeClick(callback, view));
        findViewById(ViewIds.agreeButton).setOnClickListener(view -> onAgreeClick(callback, view));
        TextView textView = findViewById(ViewIds.agreementText);
        // The prefix string resource takes the app name as its format argument.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(context.getString(StringIds.agreementPrefix, context.getString(StringIds.appName)));
        // start is where the links text begins, and both span ranges are offsets from it. The
        // first link covers characters 1 to 4 of agreementLinks and the second covers 8 to 11.
        // With start 10, that gives 11–15 and 18–22. The links string must be at least 12
        // characters long, or setSpan throws IndexOutOfBoundsException.
        int start = spanBuilder.length();
        spanBuilder.append(context.getString(StringIds.agreementLinks));
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the user agreement page with its title and URL strings.
                WebViewActivity.open(context, context.getString(StringIds.user_agreement_title), context.getString(StringIds.game_user_agreement_url));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link drawing, then replaces the text color with the shared
                // link color.
                ds.setColor(ContextCompat.getColor(context, ColorIds.link));
            }
        }, start + 1, start + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.open(context, context.getString(StringIds.privacy_policy_title), context.getString(StringIds.game_privacy_policy_url));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, ColorIds.link));
            }
        }, start + 8, start + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The suffix is appended after the spans are set; with EXCLUSIVE_EXCLUSIVE, text added at
        // a span's end does not join the link.
        spanBuilder.append(context.getString(StringIds.agreementSuffix));
        textView.setText(spanBuilder);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        setCancelable(false);
        setCanceledOnTouchOutside(false);


        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A ColorDrawable with no color is transparent, so only the layout's own background shows
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    // 同意协议回调
    private void onAgreeClick(ActionCallback<Boolean> callback, View view) {
        // Dismisses before the callback runs, so the callback can show other UI without this
        // dialog on top.
        dismiss();
        callback.call(true);
    }

    private void onDisagreeClick(ActionCallback<Boolean> callback, View view) {
        dismiss();
        callback.call(false);
    }
}
