/*
 * Copies the fields of a DOWN or UP event into the matching down or up fields of a TouchInfo; any
 * other action leaves it unchanged. Times are wall-clock milliseconds taken when recorded, not the
 * event's own timestamps.
 */
package app.window;

import android.view.MotionEvent;

public class TouchRecorder {

    /**
     * 处理点击相关事件
     */
    public static void recordTouchEvent(MotionEvent event, TouchInfo touchInfo) {
        // The raw action is used, so multi-touch pointer actions do not match either case.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Wall-clock time at recording, which can differ from the event's own time.
                touchInfo.downTime = System.currentTimeMillis();
                touchInfo.downX = event.getX();
                touchInfo.downY = event.getY();
                touchInfo.downRawX = event.getRawX();
                touchInfo.downRawY = event.getRawY();
                touchInfo.downPressure = event.getPressure();
                touchInfo.downSize = event.getSize();
                // Tool type is read for pointer index 0 only.
                touchInfo.downToolType = event.getToolType(0);
                touchInfo.downDeviceId = event.getDeviceId();
                touchInfo.downSource = event.getSource();
                break;
            case MotionEvent.ACTION_UP:
                // UP fields are written independently, so an UP without a prior DOWN leaves the
                // down fields untouched.
                touchInfo.upTime = System.currentTimeMillis();
                touchInfo.upX = event.getX();
                touchInfo.upY = event.getY();
                touchInfo.upRawX = event.getRawX();
                touchInfo.upRawY = event.getRawY();
                touchInfo.upPressure = event.getPressure();
                touchInfo.upSize = event.getSize();
                touchInfo.upToolType = event.getToolType(0);
                touchInfo.upDeviceId = event.getDeviceId();
                touchInfo.upSource = event.getSource();
            break;
        }
    }
}
