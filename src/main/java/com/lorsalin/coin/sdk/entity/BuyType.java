package com.lorsalin.coin.sdk.entity;

/** The buy type the server assigns; its ordinal is stored, so the order must stay. */
public enum BuyType {
    UNKNOWN, Y
}
