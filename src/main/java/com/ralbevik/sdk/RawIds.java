package com.ralbevik.sdk;

import com.ralbevik.balls.R;

public final class RawIds {

    /**
     * Withdrawal-percent config handed to the game as JSON text.
     */
    public static final int configJson = R.raw.config_json;
}
