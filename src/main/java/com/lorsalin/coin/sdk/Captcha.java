package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.os.Bundle;

import app.mirevel.CaptchaListener;
import app.mirevel.CaptchaSession;

/**
 * The reward captcha. CoinSdk.verifyCaptcha starts CaptchaActivity when the server asked for a
 * captcha; the activity closes on the first result.
 */
public class Captcha {

    public static CaptchaCallback callback;

    public interface CaptchaCallback {
    }

    public static class CaptchaActivity extends Activity {

        public interface CaptchaHost extends CaptchaListener {
            void onResult(int code, String desc);
        }

        private CaptchaSession session;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            session = new CaptchaSession(this, (code, desc) -> finish());
            session.start();
        }

        @Override
        protected void onDestroy() {
            session.destroyed = true;
            session.cleanup();
            super.onDestroy();
        }
    }
}
