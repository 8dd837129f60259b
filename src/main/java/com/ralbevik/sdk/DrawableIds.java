package com.ralbevik.sdk;

import com.ralbevik.balls.R;

/*
 * 图片Id
 */
public final class DrawableIds {

    public static final int loadingIcon = R.mipmap.com_loading;

    // 应用推荐按钮, the Featured ones are for the featured app
    public static final int btnOpen = R.drawable.btn_open;
    public static final int btnOpenFeatured = R.drawable.btn_open_featured;
    public static final int btnInstall = R.drawable.btn_install;
    public static final int btnInstallFeatured = R.drawable.btn_install_featured;
    public static final int btnDownload = R.drawable.btn_download;
    public static final int btnDownloadFeatured = R.drawable.btn_download_featured;
    public static final int btnProgress = R.drawable.btn_progress;
    public static final int btnProgressFeatured = R.drawable.btn_progress_featured;

    // 广告来源
    public static final int logoCsj = R.drawable.logo_csj;
    public static final int logoCsjCompact = R.drawable.logo_csj_compact;
    public static final int logoKs = R.drawable.logo_ks;
    public static final int logoKsCompact = R.drawable.logo_ks_compact;
    public static final int logoBaidu = R.drawable.logo_baidu;
    public static final int logoBaiduCompact = R.drawable.logo_baidu_compact;
    public static final int logoDefault = R.drawable.logo_default;
    public static final int logoDefaultCompact = R.drawable.logo_default_compact;

    // 新人现金任务
    public static final int ic_day_locked = R.drawable.ic_day_locked;
    public static final int bg_task_locked = R.drawable.bg_task_locked;
    public static final int bg_task_doing = R.drawable.bg_task_doing;
    public static final int bg_task_claimable = R.drawable.bg_task_claimable;
    public static final int bg_task_claimed = R.drawable.bg_task_claimed;
    public static final int ic_task_unfinished = R.drawable.ic_task_unfinished;
    public static final int ic_task_finished = R.drawable.ic_task_finished;

    // 提现
    public static final int quantityTagBackground = R.drawable.quantity_tag_background;
    public static final int emptyTagBackground = R.drawable.empty_tag_background;
    public static final int btn_get_coin = R.drawable.btn_get_coin;
    public static final int btn_ok = R.drawable.btn_ok;
    public static final int bg_withdrawal_success = R.drawable.bg_withdrawal_success;
}
