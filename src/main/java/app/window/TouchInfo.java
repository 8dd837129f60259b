package app.window;

/**
 * One recorded tap (DOWN and UP data) on a hooked ad window, read by WindowHookManager.buildClickEvent.
 * Tool types start at -1 (nothing recorded), so fillTouchDefaults can tell a missing UP tool type
 * from MotionEvent.TOOL_TYPE_UNKNOWN (0).
 */
public class TouchInfo {
    public int type;
    public long downTime;
    public long upTime;
    public float downX;
    public float downY;
    public float downRawX;
    public float downRawY;
    public float upX;
    public float upY;
    public float upRawX;
    public float upRawY;
    public float downPressure;
    public float upPressure;
    public float downSize;
    public float upSize;
    public int downToolType = -1;
    public int upToolType = -1;
    public int downDeviceId;
    public int upDeviceId;
    public int downSource;
    public int upSource;
    public float viewOriginRawX;
    public float viewOriginRawY;
}
