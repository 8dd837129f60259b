package ads.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * 广告的行为
 */
public interface AdProvider {

    /**
     * 显示广告
     *
     * @param activity    当前的Activity
     * @param container   存放广告视图的容器
     * @param placementId 广告位ID
     * @param listener    广告事件监听器
     * @return boolean值表示广告是否成功展示
     */
    <T extends ViewGroup> boolean showAd(Activity activity, T container, String placementId, AdListener listener);

    /**
     * 获取广告信息列表
     *
     * @param placementId 广告位ID
     */
    List<AdRecord> getAdInfos(String placementId);

    /**
     * 检查是否准备好展示广告
     *
     * @return 如果广告已准备就绪返回true，否则false.
     */
    boolean isReady();


    /**
     * 加载广告
     *
     * @param context  上下文
     * @param config   请求参数
     * @param listener 加载回调监听器
     */
    void loadAd(final Context context, final AdLoadRequest config, final AdLoadListener listener);


    /**
     * 销毁广告实例释放资源
     */
    void destroy();

    /**
     * 创建原生广告对象
     *
     * @param context 上下文
     * @return 原生广告对象
     */
    NativeAd createNativeAd(Context context);


    void pauseAd();
}
