package com.lorsalin.coin.sdk.entity;

/** The app type the server assigns; its ordinal is stored, so the order must stay. */
public enum AppType {
    UNKNOWN, N, Y
}
