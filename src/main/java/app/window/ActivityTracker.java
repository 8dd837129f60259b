/*
 * Keeps a weak reference to the activity most recently resumed, so other code can fetch the
 * current activity without holding it in memory. onActivityResumed sets the reference and
 * onActivityDestroyed drops it only if the destroyed activity is the one held. The other lifecycle
 * callbacks do nothing. One shared instance is reached through getInstance.
 */
package app.window;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import logging.Logger;

/**
 * 持有当前 activity 的弱引用
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    // 单例
    public static volatile ActivityTracker instance;
    /**
     * Lazily built with double-checked locking; the volatile field makes the finished instance
     * visible to other threads that skip the lock.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Null before the first resume and after the held activity is destroyed; the referent may also
     * be collected, so getActivity can return null in either case.
     */
    public WeakReference<Activity> activityRef;

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * 传入的 activity 为当前缓存的 activity 时清除引用
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityRef == null) {
            return;
        }
        Activity refActivity = activityRef.get();
        // Only the held activity clears the reference: with A resumed, then B resumed, destroying
        // A leaves B in place.
        if (refActivity == activity) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * 缓存传入的 activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            Logger.error("Error, resume activ null");
            return;
        }
        // Resuming the activity already held keeps the existing reference instead of allocating a
        // new one.
        if (activityRef != null) {
            Activity refActivity = activityRef.get();
            if (refActivity == activity) {
                Logger.debug("resume activity had cached");
                return;
            }
        }
        // A different activity replaces the reference, so it always tracks the last resumed
        // activity.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
