/*
 * Runnable that saves a prepared map through DeviceConfigStore.saveAll, used for writes posted to
 * a handler.
 */
package app.mirevel;

import android.content.Context;

import java.util.Map;

/**
 * 配置写入任务，将配置数据异步写入持久存储
 */
public class ConfigWriteTask implements Runnable {

    public final Map map;

    public final Context context;

    public ConfigWriteTask(Context context, Map map)
    {
        this.context = context;
        this.map = map;
    }

    @Override
    public void run() {
        DeviceConfigStore.saveAll(context, map);
    }
}
