package com.ralbevik.sdk;

import com.ralbevik.balls.R;

/*
 * 控件Id
 */
public final class ViewIds {

    // 由代码 setId / 作为 setTag 的 key
    public static final int bannerLayoutId = R.id.bannerLayoutId;
    public static final int nativeLayoutId = R.id.nativeLayoutId;
    public static final int featuredTagKey = R.id.featuredTagKey;
    public static final int downloadListenerTag = R.id.downloadListenerTag;

    // 弹窗与页面
    public static final int close = R.id.close;
    public static final int closeButton = R.id.closeButton;
    public static final int splash_ad = R.id.splash_ad;
    public static final int progress_bar = R.id.progress_bar;
    public static final int app_icon = R.id.app_icon;
    public static final int agreement = R.id.agreement;
    public static final int agree_checkbox = R.id.agree_checkbox;
    public static final int login_button = R.id.login_button;
    public static final int PERMISSION_OVERLAY = R.id.PERMISSION_OVERLAY;
    public static final int PERMISSION_MESSAGE = R.id.PERMISSION_MESSAGE;
    public static final int WEBVIEW_BACK = R.id.WEBVIEW_BACK;
    public static final int WEBVIEW_PROGRESS = R.id.WEBVIEW_PROGRESS;
    public static final int WEBVIEW_CONTAINER = R.id.WEBVIEW_CONTAINER;
    public static final int WEBVIEW_TITLE = R.id.WEBVIEW_TITLE;
    public static final int disagreeButton = R.id.disagreeButton;
    public static final int agreeButton = R.id.agreeButton;
    public static final int agreementText = R.id.agreementText;
    public static final int DIALOG_CLOSE = R.id.DIALOG_CLOSE;
    public static final int DIALOG_TITLE = R.id.DIALOG_TITLE;
    public static final int DIALOG_MESSAGE = R.id.DIALOG_MESSAGE;
    public static final int DIALOG_PRIMARY_BUTTON = R.id.DIALOG_PRIMARY_BUTTON;
    public static final int DIALOG_SINGLE_BUTTON = R.id.DIALOG_SINGLE_BUTTON;

    // 信息流广告
    public static final int nativeRoot = R.id.nativeRoot;
    public static final int nativeTitle = R.id.nativeTitle;
    public static final int nativeMedia = R.id.nativeMedia;
    public static final int nativeDesc = R.id.nativeDesc;
    public static final int nativeAction = R.id.nativeAction;
    public static final int nativeIcon = R.id.nativeIcon;
    public static final int nativeLogo = R.id.nativeLogo;

    // 应用推荐
    public static final int feedProgress = R.id.feedProgress;
    public static final int feedContent = R.id.feedContent;
    public static final int feedContainer = R.id.feedContainer;
    public static final int featuredIcon = R.id.featuredIcon;
    public static final int featuredName = R.id.featuredName;
    public static final int featuredDesc = R.id.featuredDesc;
    public static final int featuredAction = R.id.featuredAction;
    public static final int itemIcon = R.id.itemIcon;
    public static final int itemName = R.id.itemName;
    public static final int itemDesc = R.id.itemDesc;
    public static final int itemAction = R.id.itemAction;

    // 新人现金
    public static final int cash_amount = R.id.cash_amount;
    public static final int cash_progress = R.id.cash_progress;
    public static final int task_list = R.id.task_list;
    public static final int day_title = R.id.day_title;
    public static final int task_title_1 = R.id.task_title_1;
    public static final int task_progress_1 = R.id.task_progress_1;
    public static final int task_reward_1 = R.id.task_reward_1;
    public static final int task_button_1 = R.id.task_button_1;
    public static final int task_bar_1 = R.id.task_bar_1;
    public static final int task_icon_1 = R.id.task_icon_1;
    public static final int task_title_2 = R.id.task_title_2;
    public static final int task_progress_2 = R.id.task_progress_2;
    public static final int task_reward_2 = R.id.task_reward_2;
    public static final int task_button_2 = R.id.task_button_2;
    public static final int task_bar_2 = R.id.task_bar_2;
    public static final int task_icon_2 = R.id.task_icon_2;
    public static final int task_title_3 = R.id.task_title_3;
    public static final int task_progress_3 = R.id.task_progress_3;
    public static final int task_reward_3 = R.id.task_reward_3;
    public static final int task_button_3 = R.id.task_button_3;
    public static final int task_bar_3 = R.id.task_bar_3;
    public static final int task_icon_3 = R.id.task_icon_3;
    public static final int task_group_3 = R.id.task_group_3;
    public static final int reward_value = R.id.reward_value;

    // 奖励弹窗
    public static final int watchAdButton = R.id.watchAdButton;
    public static final int adContainer = R.id.adContainer;
    public static final int claimButton = R.id.claimButton;
    public static final int balanceText = R.id.balanceText;
    public static final int dialogBackground = R.id.dialogBackground;
    public static final int dialogContent = R.id.dialogContent;
    public static final int dialogMainButton = R.id.dialogMainButton;
    public static final int valueText = R.id.valueText;
    public static final int amountText = R.id.amountText;

    // 提现
    public static final int tv_remain = R.id.tv_remain;
    public static final int rv_list = R.id.rv_list;
    public static final int btn_confirm = R.id.btn_confirm;
    public static final int back = R.id.back;
    public static final int withdrawal_record = R.id.withdrawal_record;
    public static final int withdrawal_coin = R.id.withdrawal_coin;
    public static final int get_more_coin = R.id.get_more_coin;
    public static final int coin_recycler_view = R.id.coin_recycler_view;
    public static final int total = R.id.total;
    public static final int total_yuan = R.id.total_yuan;
    public static final int qq_tv = R.id.qq_tv;
    public static final int level_tv = R.id.level_tv;
    public static final int iv_back = R.id.iv_back;
    public static final int tv_no_data = R.id.tv_no_data;
    public static final int tv_method = R.id.tv_method;
    public static final int tv_note = R.id.tv_note;
    public static final int tv_amount = R.id.tv_amount;
    public static final int tv_time = R.id.tv_time;
    public static final int tv_extra = R.id.tv_extra;
}
