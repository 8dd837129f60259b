package com.lorsalin.coin.sdk.entity;

/** Which customer-service contact to show: the default one or the one for out channels. */
public enum CustomerServiceType {
    DEFAULT, OUT
}
