/*
 * Collects layout resource ids from the generated R class, for SDK classes such as
 * AgreementDialog, BottomNativeAdView and RewardDialogs to read.
 */
package com.ralbevik.sdk;

import com.ralbevik.balls.R;

/*
 * 布局Id
 */
public final class LayoutIds {

    public static final int SPLASH_LAYOUT = R.layout.splash_layout;
    public static final int activity_login = R.layout.activity_login;
    public static final int PERMISSION_LAYOUT = R.layout.permission_layout;
    public static final int WEBVIEW_LAYOUT = R.layout.webview_layout;
    /**
     * Inflated by AgreementDialog.
     */
    public static final int dialogAgreement = R.layout.dialog_agreement;
    public static final int CONFIRM_DIALOG_LAYOUT = R.layout.confirm_dialog_layout;
    /**
     * Inflated by BottomNativeAdView through getLayoutId.
     */
    public static final int nativeAdBottom = R.layout.native_ad_bottom;
    public static final int dialog_new_cash = R.layout.dialog_new_cash;
    public static final int item_new_cash_day = R.layout.item_new_cash_day;
    public static final int toast_reward = R.layout.toast_reward;
    /**
     * Used by RewardDialogs.RewardPromptDialog.
     */
    public static final int dialogRewardPrompt = R.layout.dialog_reward_prompt;
    /**
     * Used by RewardDialogs.BalanceDialog; the layout must contain the claim, watch-ad, balance
     * text and ad container ids.
     */
    public static final int dialogBalance = R.layout.dialog_balance;
    public static final int messageDialog = R.layout.message_dialog;
    public static final int itemLayout = R.layout.item_layout;
    public static final int dialog_fake_withdrawal = R.layout.dialog_fake_withdrawal;
    public static final int activity_withdrawal = R.layout.activity_withdrawal;
    public static final int activity_withdrawal_record = R.layout.activity_withdrawal_record;
    public static final int withdrawal_record_item = R.layout.withdrawal_record_item;
}
