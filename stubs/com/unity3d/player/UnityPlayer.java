// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer, Unity Android runtime).
// There is no engine here: the player is a plain black view, and UnitySendMessage writes one log
// line (tag "Unity") so a run can read what the game was sent.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private boolean destroyed;

    /** The stand-in never unloads or quits on its own, so the lifecycle callbacks are not called. */
    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + methodName + ": " + message);
    }

    public View getView() {
        return this;
    }

    // No engine to pause, resume, notify or free memory in.
    public void pause() {
    }

    public void resume() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void lowMemory() {
    }

    public void newIntent(Intent intent) {
    }

    public void configurationChanged(Configuration newConfig) {
        requestLayout();
    }

    /** Events go to the player's own view; true when it handled them. */
    public boolean injectEvent(KeyEvent event) {
        return !destroyed && super.dispatchKeyEvent(event);
    }

    public boolean injectEvent(MotionEvent event) {
        return !destroyed && super.dispatchGenericMotionEvent(event);
    }

    /** Takes the player off screen; events are no longer taken after this. */
    public void destroy() {
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
