package com.ralbevik.sdk;

import com.ralbevik.balls.R;

/*
 * 文本Id
 */
public final class StringIds {

    public static final int appName = R.string.app_name;
    public static final int caseType = R.string.caseType;
    public static final int appId = R.string.appId;
    public static final int appKey = R.string.appKey;

    // 广告位, empty turns the slot off
    public static final int game_splash_sid = R.string.game_splash_sid;
    public static final int game_interstitial_sid = R.string.game_interstitial_sid;
    public static final int game_native_sid = R.string.game_native_sid;
    public static final int rewardVideoCode = R.string.rewardVideoCode;
    public static final int fullscreenCode = R.string.fullscreenCode;
    public static final int bannerCode = R.string.bannerCode;

    // 登录与协议
    public static final int login_agreement = R.string.login_agreement;
    public static final int user_agreement_title = R.string.user_agreement_title;
    public static final int game_user_agreement_url = R.string.game_user_agreement_url;
    public static final int privacy_policy_title = R.string.privacy_policy_title;
    public static final int game_privacy_policy_url = R.string.game_privacy_policy_url;
    public static final int please_agree_tos_privacy = R.string.please_agree_tos_privacy;
    public static final int agreementPrefix = R.string.agreementPrefix;
    public static final int agreementLinks = R.string.agreementLinks;
    public static final int agreementSuffix = R.string.agreementSuffix;
    public static final int confirmText = R.string.confirmText;
    public static final int loginFailMessage = R.string.loginFailMessage;
    public static final int forbiddenMessage = R.string.forbiddenMessage;
    public static final int authFailMessage = R.string.authFailMessage;
    public static final int calendarDenied = R.string.calendarDenied;
    public static final int PERMISSION_PHONE_MSG = R.string.PERMISSION_PHONE_MSG;
    public static final int PERMISSION_STORAGE_MSG = R.string.PERMISSION_STORAGE_MSG;

    // 应用推荐与信息流广告
    public static final int statusOpen = R.string.statusOpen;
    public static final int statusInstall = R.string.statusInstall;
    public static final int statusDownload = R.string.statusDownload;
    public static final int downloadInProgress = R.string.downloadInProgress;
    public static final int actionDownload = R.string.actionDownload;
    public static final int actionDial = R.string.actionDial;
    public static final int actionView = R.string.actionView;
    public static final int actionInstall = R.string.actionInstall;
    public static final int actionOpen = R.string.actionOpen;
    public static final int downloading = R.string.downloading;
    public static final int downloadProgress = R.string.downloadProgress;

    // 奖励与提现
    public static final int REWARD_HINT_TEXT = R.string.REWARD_HINT_TEXT;
    public static final int grsdk_ad_failed = R.string.grsdk_ad_failed;
    public static final int task_locked = R.string.task_locked;
    public static final int final_task_tip = R.string.final_task_tip;
    public static final int quantityFormat = R.string.quantityFormat;
    public static final int noQuantity = R.string.noQuantity;
    public static final int withdraw_failed = R.string.withdraw_failed;
    public static final int withdraw_count_required = R.string.withdraw_count_required;
    public static final int withdraw_limit = R.string.withdraw_limit;
    public static final int grsdk_withdrawal_qq = R.string.grsdk_withdrawal_qq;
    public static final int grsdk_copied = R.string.grsdk_copied;
    public static final int grsdk_coin_not_enough = R.string.grsdk_coin_not_enough;
    public static final int grsdk_withdrawal_lower_first = R.string.grsdk_withdrawal_lower_first;
    public static final int grsdk_withdrawal_out_of_stock = R.string.grsdk_withdrawal_out_of_stock;
    public static final int grsdk_withdrawal_ad_tip = R.string.grsdk_withdrawal_ad_tip;
    public static final int grsdk_withdrawal_error_limit = R.string.grsdk_withdrawal_error_limit;
    public static final int grsdk_withdrawal_error_wx_limit = R.string.grsdk_withdrawal_error_wx_limit;
    public static final int grsdk_unknown_error = R.string.grsdk_unknown_error;
    public static final int wechat = R.string.wechat;
    public static final int alipay = R.string.alipay;
}
