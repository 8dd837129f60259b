/*
 * Puts CallbackWrapper layers in front of ad windows, records the touches they report, turns the
 * latest touch into a click event and later takes the wrappers out again. scheduleInstall waits
 * 100 ms and then wraps either the tracked activity's window callback, for full-screen and reward
 * slots, or, for interstitial slots, the callback of the last root view's window, found by
 * reflection. Wrappers feed recordTouch, which keeps one touchInfo slot; buildClickEvent reads and
 * then empties that slot. Two maps, guarded by the wrappersByTarget lock, link each ad object to
 * its wrapper and each wrapper to its activity or window, and removeCallback or restoreCallback
 * use them to undo an install.
 */
package app.window;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ads.core.SlotDescriptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import logging.Logger;

/**
 * Window 点击回调监听
 * 1 全屏的点击回调，通过 activity 的 window 拦截做
 * 2 插屏的点击回调，通过 window 全局拦截做
 */
public class WindowHookManager {
    // 单例
    public static volatile WindowHookManager instance;
    /**
     * Same lazily built, double-checked singleton as ActivityTracker.
     */
    public static WindowHookManager getInstance() {
        if (instance == null) {
            synchronized (WindowHookManager.class) {
                if (instance == null) {
                    instance = new WindowHookManager();
                }
            }
        }
        return instance;
    }

    // 广告回调对象 -> 包装后的 callback
    public final HashMap<Object, CallbackWrapper> wrappersByTarget = new HashMap<>();
    // 暂存点击信息
    public TouchInfo touchInfo;
    // 包装后的 callback -> 对应的 activity 或 window
    public final HashMap<CallbackWrapper, Object> targetsByWrapper = new HashMap<>();

    /**
     * Each DOWN starts a fresh record so values from the previous gesture cannot leak in; a null
     * slot, e.g. just after buildClickEvent, also gets a new record, so a lone UP yields one with
     * only up fields set.
     */
    public void recordTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || touchInfo == null) {
            touchInfo = new TouchInfo();
        }
        TouchRecorder.recordTouchEvent(event, touchInfo);
    }

    /**
     * 延迟安装 hook
     * @param object 广告回调对象
     * @param adPlan 广告请求信息
     */
    public void scheduleInstall(Object object, SlotDescriptor adPlan) {
        // The no-argument Handler binds to the calling thread's Looper, so the caller needs one;
        // the install runs 100 ms later, and the activity it reads is whichever is current then.
        new Handler().postDelayed(
                () -> {
                    installCallback(adPlan, object);
                },
                100L);
    }

    /**
     * 安装 hook
     */
    private void installCallback(SlotDescriptor adRequest, Object object) {
        // Full-screen and reward slots share the activity path; slot types other than these and
        // interstitial install nothing.
        if (adRequest.getSlotType() == SlotDescriptor.AdSlotType.FULL_SCREEN || adRequest.getSlotType() == SlotDescriptor.AdSlotType.REWARD) {
            Activity activity = ActivityTracker.getInstance().getActivity();

            if (activity != null) {

                Window.Callback callback = activity.getWindow().getCallback();

                // Without a callback nothing is installed and no map entry is made, so a later
                // removeCallback finds nothing to undo.
                if (callback != null) {
                    // 再包装一层我们的 Window.Callback
                    CallbackWrapper wrapper = new CallbackWrapper(callback);
                    // The new wrapper becomes outermost; if a wrapper was already there it becomes
                    // this one's delegate, forming a chain.
                    activity.getWindow().setCallback(wrapper);

                    // Both maps change under one lock; a second install for the same object
                    // replaces its entry, so only the newest wrapper is reachable from that
                    // object.
                    synchronized (wrappersByTarget) {
                        wrappersByTarget.put(object, wrapper);
                        targetsByWrapper.put(wrapper, activity);
                    }
                }
            }

        } else if (adRequest.getSlotType() == SlotDescriptor.AdSlotType.INTERSTITIAL) {
            Activity activity = ActivityTracker.getInstance().getActivity();
            if (activity != null) {
                try {
                    WindowManager manager = activity.getWindowManager();
                    // getDeclaredField searches only the runtime class itself, so a missing field
                    // throws and is caught below; mViews is read as the list of root views.
                    Field mGlobal = manager.getClass().getDeclaredField("mGlobal");
                    mGlobal.setAccessible(true);
                    Object windowManagerGlobal = mGlobal.get(manager);
                    if (windowManagerGlobal != null) {
                        Field mViewsField = windowManagerGlobal.getClass().getDeclaredField("mViews");
                        mViewsField.setAccessible(true);
                        ArrayList<View> views = (ArrayList<View>) mViewsField.get(windowManagerGlobal);

                        // 取最后一个 view
                        View view = views.get(views.size() - 1);

                        // The last root view in the list is taken as the newest window; an empty
                        // list throws an index exception, caught below.
                        Field mWindowField = view.getClass().getDeclaredField("mWindow");
                        mWindowField.setAccessible(true);
                        Object mWindow = mWindowField.get(view);

                        if (mWindow != null) {
                            // getCallback / setCallback 通过反射在 Window 类上调用，需沿父类往上找到 Window
                            Class<? extends Window> windowClazz = findWindowClass(mWindow.getClass());
                            // findWindowClass returns null when no Window ancestor is found, which
                            // makes this call throw; the catch then logs it.
                            Method getCallbackMethod = windowClazz.getDeclaredMethod("getCallback");
                            getCallbackMethod.setAccessible(true);
                            Window.Callback windowCallback = (Window.Callback) getCallbackMethod.invoke(mWindow);

                            if (windowCallback != null) {
                                CallbackWrapper callbackWrapper = new CallbackWrapper(windowCallback);
                                // 也是 Window 的方法
                                Method setCallbackMethod = windowClazz.getDeclaredMethod("setCallback", Window.Callback.class);
                                setCallbackMethod.setAccessible(true);
                                // The window object, not an activity, is stored as the target,
                                // which is how removeCallback tells this case from the activity
                                // one.
                                setCallbackMethod.invoke(mWindow, callbackWrapper);

                                synchronized (wrappersByTarget) {
                                    wrappersByTarget.put(object, callbackWrapper);
                                    targetsByWrapper.put(callbackWrapper, mWindow);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any reflection failure leaves the window unwrapped and the maps unchanged.
                    Logger.exception(e);
                }
            }
        }
    }

    /**
     * 沿父类向上查找 android.view.Window
     */
    public Class<? extends Window> findWindowClass(Class<?> current) {
        // The search starts at the superclass, so passing Window itself gives null; a subclass one
        // level below Window yields Window, deeper ones recurse until Object's null superclass.
        if (current == null) {
            return null;
        }
        Class<?> superClass = current.getSuperclass();
        if (superClass == null) {
            return null;
        }
        String superClassName = superClass.getCanonicalName();
        if (TextUtils.isEmpty(superClassName)) {
            return null;
        }
        // Compared by canonical name rather than class identity.
        if (superClassName.equals("android.view.Window")) {
            return (Class<? extends android.view.Window>) superClass;
        }
        return findWindowClass(superClass);
    }

    /**
     * 支持工具各个广告平台的事件上报
     * @param platformName 广告平台名称
     * @param adType ad 广告类型
     * @return object list
     */
    public Object[] buildClickEvent(String platformName, String adType) {
        // Returns a two-element array of event name and JSON payload, or null when no touch is
        // stored or building fails.
        if (touchInfo != null) {
            try {
                JSONObject clickEvent = new JSONObject();
                clickEvent.put("type", touchInfo.type);
                clickEvent.put("caseType", adType);
                clickEvent.put("actionDownX", touchInfo.downX);
                clickEvent.put("actionDownY", touchInfo.downY);
                clickEvent.put("actionDownRawX", touchInfo.downRawX);
                clickEvent.put("actionDownRawY", touchInfo.downRawY);
                // Only for this platform name and when no UP was recorded (upTime 0) are up fields
                // filled from the down data, changing touchInfo before it is dropped.
                if ("csjInterstitial2".equals(platformName) && touchInfo.upTime == 0) {
                    fillTouchDefaults(touchInfo);
                }
                clickEvent.put("actionUpX", touchInfo.upX);
                clickEvent.put("actionUpY", touchInfo.upY);
                clickEvent.put("actionUpRawX", touchInfo.upRawX);
                clickEvent.put("actionUpRawY", touchInfo.upRawY);
                clickEvent.put("actionDownTs", touchInfo.downTime);
                clickEvent.put("actionUpTs", touchInfo.upTime);
                // Pressure, size, tool type, source and device id come from the UP values only.
                clickEvent.put("pressure", touchInfo.upPressure);
                clickEvent.put("size", touchInfo.upSize);
                clickEvent.put("toolType", touchInfo.upToolType);
                clickEvent.put("source", touchInfo.upSource);
                clickEvent.put("deviceId", touchInfo.upDeviceId);
                // TouchRecorder never sets these origin fields, so they carry whatever TouchInfo
                // holds.
                clickEvent.put("viewOriginRawX", touchInfo.viewOriginRawX);
                clickEvent.put("viewOriginRawY", touchInfo.viewOriginRawY);
                // 补充 decorView 的宽高
                Activity activity = ActivityTracker.getInstance().getActivity();
                // Decor view measured size is added only when an activity is tracked; otherwise
                // the keys are omitted.
                if(activity != null){
                    View decorView = activity.getWindow().getDecorView();
                    clickEvent.put("viewWidth",  decorView.getMeasuredWidth());
                    clickEvent.put("viewHeight", decorView.getMeasuredHeight());
                }
                clickEvent.put("ext", "");
                Object[] objects = new Object[2];
                objects[0] = "ad_clk_event";
                objects[1] = clickEvent;
                // 清空
                touchInfo = null;
                // Only the success path empties the slot; after an exception touchInfo stays, so a
                // later call can retry with the same data.
                Logger.debug("clear info : %s ", touchInfo);
                return objects;
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        return null;
    }

    /**
     * 补全 up 数据：up 时间取当前时间，up 的坐标、尺寸、压力等未赋值时用 down 的数据补上
     * @param info info
     */
    public final void fillTouchDefaults(TouchInfo info) {
        // upTime is always replaced with the current time, even if it was set.
        info.upTime = System.currentTimeMillis();

        // 如果为 0 就用 down 的数据补满以下所有数据
        if (info.upX == 0) {
            // A zero test cannot tell a missing value from a real zero, so an UP at x 0 with downX
            // 120.5 becomes 120.5.
            info.upX = info.downX;
        }

        if (info.upY == 0) {
            info.upY = info.downY;
        }

        if (info.upRawX == 0) {
            info.upRawX = info.downRawX;
        }

        if (info.upRawY == 0) {
            info.upRawY = info.downRawY;
        }

        if (info.upPressure == 0) {
            info.upPressure = info.downPressure;
        }

        if (info.upSize == 0) {
            info.upSize = info.downSize;
        }

        // Zero is itself a tool type constant, so only a negative value is replaced.
        if (info.upToolType < 0) {
            info.upToolType = info.downToolType;
        }

        if (info.upDeviceId == 0) {
            info.upDeviceId = info.downDeviceId;
        }

        if (info.upSource == 0) {
            info.upSource = info.downSource;
        }
    }

    /**
     * 结束回调监听，恢复原始 callback 并清除保存的对象
     */
    public void removeCallback(Object cbObject, SlotDescriptor adRequest) {
        // Activity targets are unlinked from the window's callback chain; interstitial window
        // targets are reset by reflection.
        if (adRequest.getSlotType() == SlotDescriptor.AdSlotType.FULL_SCREEN ||
            adRequest.getSlotType() == SlotDescriptor.AdSlotType.REWARD) {
            if (cbObject != null) {
                synchronized (wrappersByTarget) {
                    CallbackWrapper callbackWrapper = wrappersByTarget.get(cbObject);
                    // 清空
                    wrappersByTarget.remove(cbObject);
                    if (callbackWrapper != null) {
                        Object targetObj = targetsByWrapper.get(callbackWrapper);
                        // targetObj 为 activity 场景下 恢复原本的 callback
                        if (targetObj instanceof Activity) {
                            try {
                                Window.Callback delegateCallback = callbackWrapper.getDelegate();
                                if (delegateCallback != null) {
                                    // 被后装的 wrapper 包在里面时，只把本层从链中摘掉
                                    Window.Callback outer = ((Activity) targetObj).getWindow().getCallback();
                                    while (outer instanceof CallbackWrapper && outer != callbackWrapper
                                            && ((CallbackWrapper) outer).getDelegate() != callbackWrapper) {
                                        outer = ((CallbackWrapper) outer).getDelegate();
                                    }
                                    // If the walk stopped at this wrapper or at a non-wrapper
                                    // callback, the window's callback is set straight to this
                                    // wrapper's delegate.
                                    if (outer instanceof CallbackWrapper && outer != callbackWrapper) {
                                        ((CallbackWrapper) outer).delegate = delegateCallback;
                                    } else {
                                        ((Activity) targetObj).getWindow().setCallback(delegateCallback);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.exception(e);
                            }
                        }
                        // 清除
                        callbackWrapper.clearDelegate();
                        // Cleared and dropped even if restoring failed, so a wrapper left in a
                        // chain forwards nothing.
                        targetsByWrapper.remove(callbackWrapper);
                    }
                }
            }
        } else if (adRequest.getSlotType() == SlotDescriptor.AdSlotType.INTERSTITIAL) {
            // The interstitial branch sets the window's callback to the delegate directly, without
            // walking any chain.
            if (cbObject != null) {
                synchronized (wrappersByTarget) {
                    CallbackWrapper callbackWrapper = wrappersByTarget.get(cbObject);
                    wrappersByTarget.remove(cbObject);
                    if (callbackWrapper != null) {
                        Object targetObj = targetsByWrapper.get(callbackWrapper);
                        // targetObj 为 window 场景下 恢复原本的 callback
                        if (targetObj != null && !(targetObj instanceof Activity)) {
                            Window.Callback delegateCallback = callbackWrapper.getDelegate();
                            if (delegateCallback != null) {
                                try {
                                    Class<? extends Window> windowClazz = findWindowClass(targetObj.getClass());
                                    Method setCallbackMethod = windowClazz.getDeclaredMethod("setCallback", Window.Callback.class);
                                    setCallbackMethod.setAccessible(true);
                                    setCallbackMethod.invoke(targetObj, delegateCallback);
                                } catch (Exception e) {
                                    Logger.exception(e);
                                }

                            }
                        }
                        // 清除
                        callbackWrapper.clearDelegate();
                        // Same cleanup as the activity branch, done whether or not the restore
                        // succeeded.
                        targetsByWrapper.remove(callbackWrapper);
                    }
                }
            }
        }
    }

    /**
     * 恢复原始的 callback
     * @param activity target activity
     */
    public void restoreCallback(Activity activity) {
        // Unwraps only the outermost wrapper on the activity's window; an inner wrapper stays in
        // the chain.
        if (activity != null) {
            Window.Callback currentCallback = activity.getWindow().getCallback();
            if (currentCallback instanceof CallbackWrapper) {
                try {
                    Window.Callback delegateCallback = ((CallbackWrapper) currentCallback).getDelegate();
                    if (delegateCallback != null) {
                        activity.getWindow().setCallback(delegateCallback);
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }

                // 清除
                ((CallbackWrapper) currentCallback).clearDelegate();
                synchronized (wrappersByTarget) {
                    // Only the reverse entry goes; the ad object's entry stays, so a later
                    // removeCallback finds no target, skips restoring and just clears it.
                    targetsByWrapper.remove(currentCallback);
                }
            }
        }
    }

}
