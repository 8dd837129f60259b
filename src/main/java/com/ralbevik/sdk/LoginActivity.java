/*
 * Full-screen login page: the user must tick the agreement box before the login button asks
 * RewardSdkManager to load user info. The result comes back through the login callback registered
 * in onCreate, where success opens the Unity player activity and closes this page, and failure
 * shows a confirm dialog. Two clickable spans in the agreement text open the user agreement and
 * privacy policy in WebViewActivity.
 */
package com.ralbevik.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import api.ErrorInfo;

public class LoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar and keeps it hidden, with edge swipes only revealing it
        // briefly.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        setContentView(LayoutIds.activity_login);

        findViewById(ViewIds.close).setOnClickListener(this::onCloseClick);
        ImageView logo = findViewById(ViewIds.app_icon);
        // Shows the app's own launcher icon; if the package lookup fails the logo keeps whatever
        // the layout set.
        try {
            logo.setImageDrawable(getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS)
                    .applicationInfo
                    .loadIcon(getPackageManager()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView agreement = findViewById(ViewIds.agreement);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(StringIds.login_agreement));
        // Span offsets are fixed: characters 0 to 5 link to the user agreement and index 7 to the
        // end links to the privacy policy, so the login_agreement text must be worded to fit those
        // positions in every locale.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewActivity.open(LoginActivity.this, getString(StringIds.user_agreement_title), getString(StringIds.game_user_agreement_url));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the link colour after super has applied the default link styling,
                // keeping its underline.
                ds.setColor(ContextCompat.getColor(LoginActivity.this, ColorIds.link));
            }
        }, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewActivity.open(LoginActivity.this, getString(StringIds.privacy_policy_title), getString(StringIds.game_privacy_policy_url));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LoginActivity.this, ColorIds.link));
            }
        }, 7, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(stringBuilder);
        // Without LinkMovementMethod the spans would draw but not receive taps.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());

        CheckBox checkbox = findViewById(ViewIds.agree_checkbox);
        findViewById(ViewIds.login_button).setOnClickListener(v -> onAgreeClick(checkbox, v));

        // onAgreeClick starts the load without a callback of its own; success and failure are
        // handled here.
        RewardSdkManager.getInstance().setLoginCallback(new StringResultCallback() {
            @Override
            public void onSuccess(String data) {
                returnToGame();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                showErrorDialog(errorInfo.message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback from onCreate, since it refers to this activity.
        RewardSdkManager.getInstance().setLoginCallback(null);
        super.onDestroy();
    }

    private void returnToGame() {
        try {
            Intent intent = new Intent();
            // Launched by class name, so no compile-time dependency on the Unity player is needed;
            // a launch failure is caught and the page still finishes.
            intent.setClassName(getPackageName(), "com.unity3d.player.UnityPlayerActivity");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onAgreeClick(CheckBox checkbox, View view) {
        if (!checkbox.isChecked()) {
            Toast.makeText(this, getString(StringIds.please_agree_tos_privacy), Toast.LENGTH_LONG).show();
            return;
        }
        RewardSdkManager.getInstance().loadUserInfo();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including the close button and returnToGame, disabling the exit
        // animation.
        overridePendingTransition(0, 0);
    }

    public void showErrorDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog
                .setTitleText(TextUtils.isEmpty(msg) ? getString(StringIds.loginFailMessage) : msg)
                .setSingleButton(getString(StringIds.confirmText), Dialog::dismiss)
                .show();
    }

}
