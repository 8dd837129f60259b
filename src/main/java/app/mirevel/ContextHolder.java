package app.mirevel;

import android.content.Context;

import mirevel.TuringStatusListener;

/**
 * 上下文持有者，封装一个 Context 供内部使用
 */
public class ContextHolder implements TuringStatusListener {

    public final Context context;

    /**
     * 构造一个上下文持有者
     *
     * @param context Android 应用上下文
     */
    public ContextHolder(Context context)
    {
        this.context = context;
    }
}
