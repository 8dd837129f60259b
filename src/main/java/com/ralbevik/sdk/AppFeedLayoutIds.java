package com.ralbevik.sdk;

import com.ralbevik.balls.R;

/*
 * 应用推荐弹窗的布局Id
 */
public final class AppFeedLayoutIds {

    public static final int dialogAppFeed = R.layout.dialog_app_feed;
    public static final int itemAppFeed = R.layout.item_app_feed;
}
