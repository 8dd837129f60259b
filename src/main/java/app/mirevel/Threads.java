package app.mirevel;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler of the captcha flow.
 */
public class Threads {

    public static Handler handler = new Handler(Looper.getMainLooper());
}
