/*
 * Wraps an existing Window.Callback and forwards every call to it, so it can be placed in front of
 * a window's own callback without changing behaviour. dispatchTouchEvent also hands DOWN and UP
 * events to WindowHookManager.recordTouch before forwarding. After clearDelegate, each method does
 * nothing: boolean methods return false and the view and action-mode methods return null.
 */
package app.window;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.Logger;

/**
 * 自定义 Window.Callback，拦截 dispatchTouchEvent 记录点击事件
 */
public class CallbackWrapper implements Window.Callback{

    /**
     * Public and mutable so WindowHookManager.removeCallback can splice a wrapper out of a chain
     * by assigning it; null means this wrapper is detached.
     */
    public Window.Callback delegate;

    public CallbackWrapper(Window.Callback delegate) {
        this.delegate = delegate;
    }

    public Window.Callback getDelegate() {
        return delegate;
    }

    /**
     * Used when the wrapper is removed; it may still sit in a window's chain, and from then on it
     * consumes nothing and forwards nothing.
     */
    public void clearDelegate() {
        delegate = null;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (delegate != null) {
            return delegate.dispatchGenericMotionEvent(event);
        }
        // Without a delegate the event is reported as not consumed.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (delegate != null) {
            return delegate.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (delegate != null) {
            return delegate.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (delegate != null) {
            return delegate.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recording is wrapped in try so that a failure while logging or recording can never stop
        // the event from reaching the delegate below.
        Logger.trace();
        boolean handled = false;
        // 解析记录事件
        try {
            int action = event.getAction();
            // getAction is not masked, so only the exact DOWN and UP values match; MOVE, CANCEL
            // and pointer down or up events for extra fingers are ignored.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                Logger.debug("dispatchTouchEvent callback : %s, type : %s, event : %s / %s ", delegate, event.getAction(), event.getX(), event.getY());
                // Recording happens before forwarding, so the touch is stored even if the delegate
                // later throws or consumes the event.
                WindowHookManager.getInstance().recordTouch(event);
            }
        } catch (Exception exception) {
            Logger.exception(exception);
        }

        // 把事件分发给原始 callback
        if (delegate != null) {
            // The delegate's answer is the result; with no delegate the event counts as unhandled.
            handled = delegate.dispatchTouchEvent(event);
        }
        return handled;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (delegate != null) {
            return delegate.dispatchTrackballEvent(event);
        }
        return false;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (delegate != null) {
            delegate.onActionModeFinished(mode);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (delegate != null) {
            delegate.onActionModeStarted(mode);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (delegate != null) {
            delegate.onAttachedToWindow();
        }
    }

    @Override
    public void onContentChanged() {
        if (delegate != null) {
            delegate.onContentChanged();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
        if (delegate != null) {
            return delegate.onCreatePanelMenu(featureId, menu);
        }
        // As with the other boolean methods, false is the answer when detached.
        return false;
    }

    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {
        if (delegate != null) {
            return delegate.onCreatePanelView(featureId);
        }
        // No panel view is supplied once the delegate is cleared.
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        if (delegate != null) {
            delegate.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
        if (delegate != null) {
            return delegate.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
        if (delegate != null) {
            return delegate.onMenuOpened(featureId, menu);
        }
        return false;
    }

    @Override
    public void onPanelClosed(int featureId, @NonNull Menu menu) {
        if (delegate != null) {
            delegate.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, @Nullable View v, @NonNull Menu menu) {
        if (delegate != null) {
            return delegate.onPreparePanel(featureId, v, menu);
        }
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        if (delegate != null) {
            return delegate.onSearchRequested();
        }
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        if (delegate != null) {
            // The SearchEvent overload is forwarded only on API 23 and above; on older versions it
            // returns false even with a delegate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return delegate.onSearchRequested(searchEvent);
            }
        }
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (delegate != null) {
            delegate.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (delegate != null) {
            delegate.onWindowFocusChanged(hasFocus);
        }
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        if (delegate != null) {
            return delegate.onWindowStartingActionMode(callback);
        }
        return null;
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (delegate != null) {
            // The typed overload is forwarded only on API 23 and above; below that it returns null
            // even with a delegate present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return delegate.onWindowStartingActionMode(callback, type);
            }
        }
        return null;
    }
}
